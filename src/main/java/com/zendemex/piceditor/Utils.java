/*
 * Static fields shared by the app's screens to hand images, selections and flags between
 * activities alongside intent extras. The values last for the process and carry across screens
 * until something resets them, as Start_Up and PhotoListAdapter do for some.
 */
package com.zendemex.piceditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;

public class Utils {
    /**
     * Name of the file at the external storage root that Start_Up asks the camera to write.
     */
    public static final String TEMP_FILE_NAME = "temp.jpg";
    public static final String TEMP_FILE_NAME2 = "temp2.jpg";
    public static int width;
    public static int height;
    public static Float den;
    public static Bitmap bits;
    public static String nam;
    public static int se;
    public static int pos;
    public static boolean isfromcolo;
    public static Uri selectedImageUri;

    public static String[] buckname;
    public static int[] buckedid;
    public static String buckname1;
    public static boolean gallery;
    public static boolean camr;
    public static String camera;
    public static String cameraa;
    public static int selected;
    public static boolean isclrset;
    public static int brushsize = 30;
    public static int newsize = 40;
    public static int oldsize;
    public static Bitmap bitImg;
    public static Bitmap ex_bit;
    public static boolean isformedt;
    public static boolean isstart;
    public static boolean isEdit;
    /**
     * Default 36, which Start_Up sets again each time it is created.
     */
    public static int colorPosition = 36;
    public static int f1, f2, f3, f4, f5, f6, f7;
    public static int h, w, ii;
    public static int positiomn1;
    public static String name;
    public static byte[] byst;
    public static int position;
    public static String imgPath;
    public static int img1, img2, img3, img5;
    public static Uri selectedPh;
    public static Activity main;
    public static String pth;
    public static Uri seleImageUri;
    public static Uri selectedImageUri2;
    public static int imagePo;
    public static int totalimg;
    public static int[] imgPo;
    public static int noofImage;
    public static int allPhotosCount;
    public static Uri image;
    public static int fono = 100;
    public static boolean isMultiSelect;
    public static boolean isMinSelect;
    /**
     * When true, the photo adapter collects up to 10 Uris in uri; when false, a single pick goes
     * straight to the crop screen.
     */
    public static boolean isMaxSelect;

    public static ArrayList<Uri> uri = new ArrayList<Uri>();
    public static ArrayList<String> path = new ArrayList<String>();
    /**
     * Changed by the adapter only in capped mode and compared against 10 there.
     */
    public static int uriCount = 0;
    public static int index = 0;
}
