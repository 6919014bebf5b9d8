/*
 * Image view that is always as tall as it is wide: it measures normally, then copies the measured
 * width into the height.
 */
package com.zendemex.piceditor;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int width, int height) {
        super.onMeasure(width, height);
        int s = getMeasuredWidth();
        setMeasuredDimension(s, s);
    }
}
