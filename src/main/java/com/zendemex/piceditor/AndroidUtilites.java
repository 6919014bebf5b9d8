package com.zendemex.piceditor;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread and display helpers.
 */
public class AndroidUtilites {
    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The display's width in pixels.
     */
    public static int getScreenWidth() {
        return ApplicationLoader.applicationContext.getResources().getDisplayMetrics().widthPixels;
    }
}
