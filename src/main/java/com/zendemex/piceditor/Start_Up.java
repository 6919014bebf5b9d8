/*
 * Home screen that requests storage and camera permissions, clears editing flags held in Utils,
 * fills a banner container and loads gallery albums through MediaGalleryController. It offers
 * three routes: the album list, a camera capture whose result opens Make_Crop_Of_Image, and
 * GalleryActivity. onActivityResult picks the camera or gallery branch by camera_pressed. A Timer
 * posts a Runnable to the main thread every 6 s until onDestroy cancels it. onResume and onDestroy
 * toggle Util.checkFullscreen, which decides whether the interstitial requested on Back is shown.
 */
package com.zendemex.piceditor;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zendemex.piceditor.galleryactivity.GalleryActivity;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Start_Up extends AppCompatActivity {
    /**
     * RESULT_LOAD_IMAGE and REQUEST_CAMERA are both 1, so onActivityResult tells the two routes
     * apart by camera_pressed, not by requestCode.
     */
    private final int RESULT_LOAD_IMAGE = 1;
    private final int REQUEST_CAMERA = 1;
    public int currentimageindex = 0;
    /**
     * Set by the camera button and read in onActivityResult to choose the camera branch.
     */
    public boolean camera_pressed = false;
    public boolean gallery_pressed = false;
    File[] listFile;
    DisplayImageOptions options;
    String picturePath;
    LinearLayout gallery;
    LinearLayout camera;
    LinearLayout my_studio;
    LinearLayout banner;
    TimerTask task;
    Timer timer;
    Bitmap mybits;
    ArrayList<String> sdcardPaths = new ArrayList<String>();
    private Boolean isPermission = false;
    private static final int MY_PERMISSIONS_CODE = 120;

    MediaGalleryController mediaController;
    ImageView imageView;
    static Bitmap bmOut;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_start);
        marshmallowPermision();
        banner = findViewById(R.id.banner);

        // Fills the banner container with an ad view; Util hides the container again if the ad
        // fails to load.
        Util.BannerAdLoad(0, banner, getApplicationContext());
        // Utils fields are process-wide statics, so these flags would keep values from an earlier
        // edit unless they are cleared here.
        Utils.isformedt = false;
        Utils.isEdit = false;
        Utils.isclrset = false;
        Utils.isstart = false;
        // Restores the same default that Utils.colorPosition starts with.
        Utils.colorPosition = 36;

        // Loads albums once at start; the gallery button loads them again before opening the album
        // list.
        loadMedia();
        final Handler mHandler = new Handler();

        // Create runnable for posting
        final Runnable mUpdateResults = new Runnable() {
            public void run() {
            }
        };

        // The Timer thread fires after 1 s and then every 6 s until onDestroy cancels it. Work goes
        // through mHandler so it runs on the main thread.
        int delay = 1000; // delay for 1 sec.
        int period = 6000; // repeat every 6 sec.
        timer = new Timer();

        // scheduleAtFixedRate catches up on missed ticks, so a delayed timer thread can post
        // several runs in a row.
        timer.scheduleAtFixedRate(new TimerTask() {

            public void run() {
                mHandler.post(mUpdateResults);
            }

        }, delay, period);

        gallery = findViewById(R.id.gallery);
        camera = findViewById(R.id.camera);
        my_studio = findViewById(R.id.my_studio);

        gallery.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMedia();
                gallery_pressed = true;
                Intent galleryintent = new Intent(Start_Up.this, Gallery_AlbumList.class);

                startActivity(galleryintent);

                Utils.gallery = true;

            }
        });

        camera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The result returns to onActivityResult with REQUEST_CAMERA. Utils.camr marks the
                // camera route for later screens. The camera writes the photo to temp.jpg, which
                // the crop screen reads.
                camera_pressed = true;
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The authority string must match the FileProvider declared for the app, and
                // getUriForFile throws IllegalArgumentException if the file lies outside its
                // configured paths.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(Start_Up.this,
                        "com.zendemex.piceditor.fileprovider",
                        new File(Environment.getExternalStorageDirectory(), Utils.TEMP_FILE_NAME)));
                // Lets the camera app write through the content Uri it receives.
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                Utils.camr = true;
            }


        });

        my_studio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent MyStudio_Intent = new Intent(getApplicationContext(), GalleryActivity.class);
                startActivity(MyStudio_Intent);
            }
        });

    }

    /**
     * Each call replaces mediaController with a new instance, so only the latest load is
     * referenced here.
     */
    private void loadMedia() {
        mediaController = new MediaGalleryController();
        mediaController.loadGalleryPhotosAlbums(getApplicationContext());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (camera_pressed) {
            if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
                // Cleared so that a Uri left from an earlier gallery pick does not go along with
                // the camera route.
                Utils.selectedImageUri = null;

                Intent camIntent = new Intent(this, Make_Crop_Of_Image.class);
                camIntent.putExtra("isFromMain", true);
                camIntent.putExtra("camera", "cameraimage");
                startActivity(camIntent);
            }
        } // camera_pressed - ends
        else {
            // A result without data, or with any code other than RESULT_OK, is ignored.
            if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
                Uri galleryuri = data.getData();

                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(galleryuri, filePathColumn, null, null, null);
                // Only the first row is read; the DATA column holds the image's file path, kept in
                // Utils.pth beside the content Uri.
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                Utils.pth = cursor.getString(columnIndex);
                Utils.selectedImageUri = galleryuri;

                cursor.close();

                Intent galIntent = new Intent(this, Make_Crop_Of_Image.class);
                galIntent.putExtra("isFromMain", true);
                galIntent.putExtra("camera", "gallery");
                startActivity(galIntent);
            }
        }

    }


    /**
     * NORM_PRIORITY is 5, so loader threads run at priority 3. LIFO order loads the most recently
     * requested image first, and the disk cache names files by an MD5 of the image URI. Must run
     * once before ImageLoader.getInstance() displays anything.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns the absolute paths of the entries in the splashColor folder at the root of external
     * storage; if that is not a directory, the list comes back unchanged. Each call appends to
     * sdcardPaths, so a second call lists every entry twice.
     */
    public ArrayList<String> getFromSdcard() {
        final File f = new File(android.os.Environment.getExternalStorageDirectory(), "splashColor");

        if (f.isDirectory()) {
            listFile = f.listFiles();

            for (int i = 0; i < listFile.length; i++) {

                sdcardPaths.add(listFile[i].getAbsolutePath());
            }
        }

        return sdcardPaths;
    }

    /**
     * Asks for three permissions, one fewer than the splash: phone state is not requested here.
     */
    private void marshmallowPermision() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
            isPermission = true;
        } else {
            // Asked for whether or not they were denied before; a rationale alone grants nothing.
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,

                    }, MY_PERMISSIONS_CODE);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_CODE:
                // Only grantResults[0], WRITE_EXTERNAL_STORAGE, decides the outcome, and unlike
                // the splash, a final denial leaves this screen open.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//Allowed.
                    isPermission = true;
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Asked again only while the system still shows the dialog, not once it is
                    // denied for good.
                    isPermission = false;
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,

                            }, MY_PERMISSIONS_CODE);
                } else {
                    isPermission = false;
                }
        }
    }

    public void onBackPressed() {
        // super finishes the screen first; the interstitial then loads in the background and is
        // shown only if Util.checkFullscreen is still true when loading ends.
        super.onBackPressed();
        Utils.allPhotosCount = 0;
        Util.Fullscreen(0, getApplicationContext());
    }

    private void fixMediaDirForKitkat() {
        File mediaStorageDir = Environment.getExternalStorageDirectory();
        if (mediaStorageDir != null) {
            // mkdirs also creates DCIM when it is missing; its result is not checked.
            File fix = new File(mediaStorageDir, "DCIM/Camera");
            if (!fix.exists()) {
                fix.mkdirs();
            }
        }
    }

    public void onResume() {
        // Marks that an interstitial may show; Util.Fullscreen clears this flag once it shows one.
        Util.checkFullscreen = true;
        super.onResume();
    }

    public void onDestroy() {
        Util.checkFullscreen = false;
        // Stops the timer thread so it no longer posts to mHandler after the screen is gone.
        timer.cancel();
        super.onDestroy();
    }

}
