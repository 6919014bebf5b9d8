package com.zendemex.piceditor;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application: keeps the application context for classes that have no other, and sets up
 * the image loader once for the whole process.
 */
public class ApplicationLoader extends Application {
    public static volatile Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = getApplicationContext();
        Start_Up.initImageLoader(applicationContext);
    }
}
