/*
 * Pairs a Path with the Paint used to draw it.
 */
package com.zendemex.piceditor;

import android.graphics.Paint;
import android.graphics.Path;

public class New_Path {

    public Path path;
    public Paint p;

    public New_Path(Path path, Paint p) {

        this.path = path;
        this.p = p;

    }
}
