/*
 * Loads one picture and shows it in a CropImageView; the skip button passes the cropped result on
 * to Text_Swag_Act through the static Utils.bits. The source depends on shared state in Utils. If
 * selectedImageUri is set, the gallery flag decodes it as a file path and applies EXIF rotation,
 * and the camr flag loads it through Bitsadjuster.getCorrectlyOrientedImage. Otherwise the picture
 * comes from the temp file Utils.TEMP_FILE_NAME. Each flag is cleared after use. The isFromMain
 * extra decides whether back returns to Start_Up or just closes the screen.
 */
package com.zendemex.piceditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class Make_Crop_Of_Image extends Activity {

    Bitmap bmp;
    ImageView btnDone, back, skip, imgback;
    CropImageView cropview;

    String ImagePath;
    /**
     * Screen size in pixels from the display metrics, used both as decode bounds and as the crop
     * aspect ratio.
     */
    int screenWidth;
    int screenHeight;

    Uri selected;

    TextView text;
    private File mFileTemp;
    Toolbar toolbar;

    LinearLayout banner;
    InterstitialAd mInterstitialAd;
    /**
     * Read from the "isFromMain" extra; true makes back relaunch Start_Up.
     */
    Boolean ismain=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.crop_imageview);
        // Views and click listeners are wired up before any bitmap is loaded; cropview gets its
        // bitmap at the end of onCreate.
        findById();
        toolbar = findViewById(R.id.toolbar);
        banner = findViewById(R.id.banner);
        Util.BannerAdLoad(0, banner, getApplicationContext());
        DisplayMetrics displayMetrics = getApplicationContext().getResources()
                .getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        text = findViewById(R.id.txt_top_crop);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
        text.setTypeface(font);
        ismain=getIntent().getBooleanExtra("isFromMain",false);
        // Stores the "camera" extra in a static field, so it stays set after this activity is
        // gone.
        Utils.camera = getIntent().getStringExtra("camera");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("asd");

        AdRequest adRequest = new AdRequest.Builder()

                .build();
        mInterstitialAd.loadAd(adRequest);
        // If both gallery and camr are set, the camera branch runs second and its bitmap replaces
        // the gallery one; if neither is set, bmp stays null.
        if (Utils.selectedImageUri != null) {
            selected = Utils.selectedImageUri;
            if (Utils.gallery) {
                ExifInterface exif = null;
                // The URI's string form is used directly as a file path for both ExifInterface and
                // decodeFile.
                String mCurrentPhotoPath = Utils.selectedImageUri.toString();

                try {
                    // If ExifInterface cannot be built, exif stays null and the image is decoded
                    // unturned.
                    exif = new ExifInterface(mCurrentPhotoPath);
                } catch (Exception e) {

                }
                try {
                    // Orientation defaults to ORIENTATION_UNDEFINED when the tag is absent; the
                    // image is decoded against the screen size, then rotated.
                    int orientation = exif == null ? ExifInterface.ORIENTATION_UNDEFINED
                            : exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

                    bmp = Bitsadjuster.decodeFile(new File(mCurrentPhotoPath), screenHeight, screenWidth);
                    bmp = Bitsadjuster.rotateBitmap(bmp, orientation);

                    // Reached only when decoding and rotation finish; an OutOfMemoryError or
                    // NullPointerException leaves Utils.gallery set.
                    Utils.gallery = false;
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }

            }
            if (Utils.camr) {

                try {
                    bmp = Bitsadjuster.getCorrectlyOrientedImage(
                            getApplicationContext(), selected, screenHeight);
                    // copy produces a mutable ARGB_8888 version of the loaded bitmap.
                    bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Cleared even when loading threw an IOException, so the next launch does not
                // retry the camera path.
                Utils.camr = false;
            }
        } else {
            // The temp file lives on external storage when it is mounted and in the app's private
            // files directory otherwise, so both places must use the same name.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                mFileTemp = new File(Environment.getExternalStorageDirectory(),
                        Utils.TEMP_FILE_NAME);

            } else {
                mFileTemp = new File(getFilesDir(), Utils.TEMP_FILE_NAME);
            }
            bmp = Bitsadjuster
                    .decodeFile(mFileTemp, screenHeight, screenWidth);
            // Orientation for the temp file is worked out from the file itself, not from an
            // ExifInterface built here.
            bmp = Bitsadjuster.adjustImageOrientation(mFileTemp, bmp);

            bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

        }
        cropview.setImageBitmap(bmp);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // From the main screen, back resets Utils.allPhotosCount and reopens Start_Up with
        // CLEAR_TOP and NEW_TASK.
        if (ismain) {
            finish();
            // The counter is reset before Start_Up is relaunched; CLEAR_TOP removes activities
            // above an existing Start_Up instance.
            Utils.allPhotosCount=0;

            Intent iHome = new Intent(this, Start_Up.class);
            iHome.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(iHome);
        } else {
            finish();
        }

    }

    void findById() {
        cropview = findViewById(R.id.cropImageView);
        // The crop frame starts free-form, and the delayed task below later sets the ratio.
        cropview.setFixedAspectRatio(false);
        skip = findViewById(R.id.skip);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
        TextView tsave = findViewById(R.id.txt_top_crop);
        tsave.setTypeface(font);
        Handler h = new Handler();
        // Handler() posts to the looper of the thread running onCreate, here the main thread;
        // after 500 ms the ratio is set to screen width by height, for example 1080 by 1920.
        h.postDelayed(new Runnable() {

            @Override
            public void run() {

                cropview.setAspectRatio(screenWidth, screenHeight);

            }
        }, 500);

        back = findViewById(R.id.btnback);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The crop is stored in a static field before finishing, so the bitmap outlives
                // this activity for the next screen.
                Utils.bits = cropview.getCroppedImage();
                finish();
                Intent i1 = new Intent(Make_Crop_Of_Image.this, Text_Swag_Act.class);
                startActivity(i1);
                Make_Crop_Of_Image.this.finish();
                Util.Fullscreen(0, getApplicationContext());

            }
        });

    }

    @Override
    protected void onDestroy() {
        Util.checkFullscreen = false;
        // Clearing FLAG_KEEP_SCREEN_ON on exit lets the display time out normally again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * Queries only the DATA column for the given content URI and returns its value from the first
     * row. The cursor is closed in the finally block even when getString or the column lookup
     * throws. An empty result leaves the cursor before the first row, and getString then throws.
     */
    public String getRealPathFromURI(Context ctxt, Uri contentUri)
    {
        Cursor cursor = null;
        try
        {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = ctxt.getContentResolver().query(
                    contentUri, proj, null,
                    null, null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally
        {
            if (cursor != null)
                cursor.close();
        }
    }
    @Override
    public void onResume() {
        Util.checkFullscreen = true;
        super.onResume();
    }

}
