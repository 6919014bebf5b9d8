/*
 * Displays the bitmap stored in Utils.ex_bit and lets the user save or share whatever the frame
 * layout fl currently draws. Both actions snapshot fl through its drawing cache into the field
 * icon, recycling the previous snapshot first. Sharing writes that snapshot as a JPEG into a new
 * MediaStore row and opens a chooser. Saving crops away fully transparent borders, writes a JPEG
 * file into a "Pic Editor" folder on external storage, then asks the media scanner and MediaStore
 * to index it. The lifecycle methods set Util.checkFullscreen while the screen is up, and going
 * back resets Utils.allPhotosCount.
 */
package com.zendemex.piceditor;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;

public class Image_View_Show_Activity extends Activity {

    FrameLayout fl;
    ImageView myimage;
    TextView text;
    TextView tsave;
    /**
     * icon holds the most recent snapshot of fl; save and share both replace it, and save replaces
     * it again with its cropped version.
     */
    Bitmap bmp, icon;
    FloatingActionButton imgSaveImage, imgShareImage;
    Bitmap gpubits, bokhbits;
    ImageView back, share;
    Toolbar toolbar;
    LinearLayout banner;
    GPUImage mGPUImage;
    GPUImageSoftLightBlendFilter bland;
    InterstitialAd mInterstitialAd;
    /**
     * Set to true only when save gets through writing and closing the file without an exception.
     */
    boolean isPhotosave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_save_dslr);
        toolbar = findViewById(R.id.toolbar);
        banner = findViewById(R.id.banner);
        Util.BannerAdLoad(0, banner, getApplicationContext());

        imgShareImage = findViewById(R.id.imgShareImage);
        imgSaveImage = findViewById(R.id.imgSaveImage);

        text = findViewById(R.id.txt_top_display);
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/AvenirLTStd-Medium.otf");
        text.setTypeface(font);
        back = findViewById(R.id.back);

        tsave = findViewById(R.id.t_Save);
        myimage = findViewById(R.id.displayimage);

        fl = findViewById(R.id.frame);

        mGPUImage = new GPUImage(Image_View_Show_Activity.this);

        // The displayed image is whatever Utils.ex_bit refers to when onCreate runs; later changes
        // to that field do not reach this view.
        myimage.setImageBitmap(Utils.ex_bit);

        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgSaveImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.Fullscreen(0, getApplicationContext());
                save();
            }
        });
        imgShareImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Util.Fullscreen(0, getApplicationContext());
                share();
            }
        });

    }

    private void share() {
        // Recycling the old snapshot before taking a new one keeps only one snapshot's pixel
        // memory alive across repeated shares and saves.
        if (icon != null) {
            icon.recycle();
            icon = null;
        }
        // Enabling and rebuilding the drawing cache makes getDrawingCache return fl as it looks
        // now, rather than a stale or missing bitmap.
        fl.setDrawingCacheEnabled(true);
        fl.refreshDrawableState();
        fl.buildDrawingCache();
        icon = Bitmap.createBitmap(fl.getDrawingCache());

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Every share inserts a new image row titled "title" with MIME type image/jpeg, so
        // repeated shares leave one gallery entry each.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "title");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values);

        OutputStream outstream;
        // A failure while inserting, opening or writing is printed, and no chooser opens.
        try {
            outstream = getContentResolver().openOutputStream(uri);
            // Quality 100 is the highest JPEG setting; the stream is closed before the URI is
            // handed to the chooser.
            icon.compress(Bitmap.CompressFormat.JPEG, 100, outstream);
            outstream.close();
        } catch (Exception e) {

            System.err.println(e.toString());
            return;
        }

        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share Image"));
        fl.setDrawingCacheEnabled(false);
    }

    /**
     * Finds the smallest rectangle containing every pixel with nonzero alpha and returns that
     * region as a new bitmap. The bounds start inverted (minX at the width, maxX at -1), so they
     * only become valid once an opaque pixel is found. For example, in a 10 by 10 bitmap whose
     * only visible pixels are at (2,3) and (5,7), the result is the 4 by 5 region starting at
     * (2,3). Each pixel is read with getPixel, so the cost grows with width times height.
     */
    public Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();

        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // In Android's packed ARGB colour int the alpha is the top byte, so shifting by 24
                // and masking with 255 gives 0 to 255.
                int alpha = ((sourceBitmap.getPixel(x, y) >> 24) & 255);

                if (alpha > 0) {
                    if (x < minX) {
                        minX = x;
                    }
                    if (x > maxX) {
                        maxX = x;
                    }
                    if (y < minY) {
                        minY = y;
                    }
                    if (y > maxY) {
                        maxY = y;
                    }
                }
            }
        }
        if ((maxX < minX) || (maxY < minY)) {
            return null; /* Bitmap is entirely transparent */
        }

        // Adding 1 turns inclusive pixel bounds into a width and height; a single visible pixel
        // gives a 1 by 1 bitmap.
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        // Going back from this screen zeroes the shared photo counter that the gallery loader adds
        // to.
        Utils.allPhotosCount = 0;
        finish();
    }

    private void save() {
        String filepath = Environment.getExternalStorageDirectory().toString();
        // The folder sits directly under the external storage root; mkdirs returns false when the
        // folder already exists, and that result is ignored.
        File file = new File(filepath + "/Pic Editor");
        file.mkdirs();

        Random rand = new Random();
        // Names run from Image-0.jpg to Image-9999.jpg; a number already taken is drawn again,
        // so no earlier save is replaced.
        String name;
        File imageFile;
        do {
            name = "Image-" + rand.nextInt(10000) + ".jpg";
            imageFile = new File(file, name);
        } while (imageFile.exists());
        try {
            if (icon != null) {
                icon.recycle();
                icon = null;
            }
            fl.setDrawingCacheEnabled(true);
            fl.refreshDrawableState();
            fl.buildDrawingCache();

            icon = Bitmap.createBitmap(fl.getDrawingCache());
            // CropBitmapTransparency returns null for a fully transparent layout; compress then
            // throws and the outer catch tells the user the image was not saved.
            icon = CropBitmapTransparency(icon);

            // A missing or unwritable folder makes this constructor throw, and control goes to the
            // outer catch, which shows "Image not saved".
            FileOutputStream out = new FileOutputStream(imageFile);
            icon.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // The scan callback only logs the path and the content URI the scanner assigned.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{imageFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Log.i("ExternalStorage", "Scanned " + path + ":");
                    Log.i("ExternalStorage", "-> uri=" + uri);
                }
            });
            Toast.makeText(getApplicationContext(), name + " is stored in Pic Editor", Toast.LENGTH_LONG).show();
            out.flush();
            out.close();
            fl.setDrawingCacheEnabled(false);

            isPhotosave = true;
            // Adds a MediaStore row that points at the file's absolute path, alongside the scanner
            // request and broadcast.
            addImageGallery(imageFile);

            try {
                // Exceptions from this legacy scan broadcast are ignored so they cannot turn a
                // successful save into the "not saved" toast.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                        Uri.fromFile(imageFile)));
            } catch (Exception e) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
        }
        try {
            // Runs after both success and failure, announcing the whole "Pic Editor" folder; any
            // exception is swallowed.
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://"
                            + Environment.getExternalStorageDirectory()
                            + "/Pic Editor")));
        } catch (Exception e) {
        }

    }

    /**
     * Registers the file in MediaStore through the DATA column with MIME type image/jpeg; any
     * failure is silently ignored.
     */
    private void addImageGallery(File file) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        // The flag is true while this screen is in the foreground and is cleared in onDestroy.
        Util.checkFullscreen = true;
        super.onResume();
    }

    @Override
    public void onDestroy() {
        Util.checkFullscreen = false;
        super.onDestroy();
    }

}
