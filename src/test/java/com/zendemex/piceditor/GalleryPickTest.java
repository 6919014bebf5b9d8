/*
 * Checks gallery loading and picking against MediaStoreProvider, which holds four rows added
 * newest first. Three rows point to real JPEGs in a Trip folder and a Camera folder, and one row
 * has no path. One test calls MediaGalleryController directly and checks the albums it builds. The
 * other walks from Start_Up's gallery button through the album grid and the photo list to the crop
 * screen. Loading runs on other threads, so both tests wait on Utils.allPhotosCount, which the
 * setup zeroes first.
 */
package com.zendemex.piceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryPickTest {
    MediaStoreProvider media;
    File trip1, camera1, trip2;

    /**
     * Writes a solid-colour JPEG at quality 100 so decoded pixels stay close to the colour,
     * creating the parent folders first; CameraCropTest uses it too.
     */
    public static File writeJpeg(File file, int width, int height, int color) throws IOException {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }

    @Before
    public void addPhotos() throws IOException {
        // Values carried over in statics from other tests would throw off the photo count and the
        // camera flag.
        Utils.camr = false;
        Utils.allPhotosCount = 0;
        File trip = new File(Environment.getExternalStorageDirectory(), "Pictures/Trip");
        trip1 = writeJpeg(new File(trip, "trip1.jpg"), 60, 40, Color.RED);
        camera1 = writeJpeg(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                "Camera/cam1.jpg"), 40, 60, Color.BLUE);
        trip2 = writeJpeg(new File(trip, "trip2.jpg"), 50, 50, Color.GREEN);
        media = MediaStoreProvider.register();
        media.addImage(3, 7, "Trip", trip1.getAbsolutePath(), 3000);
        media.addImage(2, 5, "Camera", camera1.getAbsolutePath(), 2000);
        // This row has a null path, the case the loader is expected to skip; its bucket gets no
        // album.
        media.addImage(4, 9, "Broken", null, 1500);
        // trip2 has the same bucket id 7 as trip1, so both land in one Trip album, with trip2 the
        // older photo at 1000.
        media.addImage(1, 7, "Trip", trip2.getAbsolutePath(), 1000);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
        MediaGalleryController.removeListener();
    }

    /**
     * Waits until the loading threads have counted the given number of photos in
     * Utils.allPhotosCount, then runs what they handed to the main thread.
     */
    static void awaitPhotosCounted(int count) throws InterruptedException {
        // Polls every 20 ms for up to 250 rounds, about five seconds, and stops early once the
        // count is reached.
        for (int i = 0; i < 250 && Utils.allPhotosCount < count; i++) {
            Thread.sleep(20);
        }
        // An extra pause so that work posted after the count was set reaches the main looper
        // before it is idled.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Fails if the threads counted more or fewer photos than expected, for example if the
        // path-less row were counted.
        assertEquals(count, Utils.allPhotosCount);
    }

    @Test
    public void albumsListAllPhotosFirstThenCameraAndSkipRowsWithoutPath() throws InterruptedException {
        // Keeps a handle on the list in place before loading, so the test can tell whether the
        // loader replaced the list or filled it in place.
        ArrayList<MediaGalleryController.AlbumEntry> shown = MediaGalleryController.photoAlbumsSorted = new ArrayList<>();
        new MediaGalleryController().loadGalleryPhotosAlbums(ApplicationLoader.applicationContext);
        awaitPhotosCounted(3);
        // The loader must publish a new list rather than fill the one that a screen may be
        // showing.
        assertTrue("the loading thread changed the list on screen", shown.isEmpty());

        List<String> names = new ArrayList<>();
        List<Integer> sizes = new ArrayList<>();
        for (MediaGalleryController.AlbumEntry album : MediaGalleryController.photoAlbumsSorted) {
            names.add(album.bucketName);
            sizes.add(album.photos.size());
        }
        // All Photos comes first, then Camera and Trip. All Photos holds the three photos that
        // have files, and Broken has no album.
        assertEquals(java.util.Arrays.asList("All Photos", "Camera", "Trip"), names);
        assertEquals(java.util.Arrays.asList(3, 1, 2), sizes);
        // Trip's cover is trip1, its newest photo, dated 3000 and added first.
        assertEquals(trip1.getAbsolutePath(), MediaGalleryController.photoAlbumsSorted.get(2).coverPhoto.path);
    }

    @Test
    public void pickedPhotoOpensInTheCropScreen() throws InterruptedException {
        Start_Up home = StartUpTest.openHome();
        awaitPhotosCounted(3);
        home.findViewById(R.id.gallery).performClick();
        Intent albumsIntent = shadowOf(home).getNextStartedActivity();
        Gallery_AlbumList albums = Robolectric.buildActivity(Gallery_AlbumList.class, albumsIntent).setup().get();
        // The count goes on from 3 to 6, so a second load of the same three photos ran after the
        // gallery was opened.
        awaitPhotosCounted(6);

        GridView grid = albums.findViewById(R.id.gridAlbums);
        new MyImageAdpter(albums, new ArrayList<>(java.util.Arrays.asList("a", "b", "c", "d")));
        // Three albums, the same All Photos, Camera and Trip as in the test above.
        assertEquals(3, grid.getAdapter().getCount());
        // Position 2 is Trip, and that index goes to FolderImageActivity as the extra.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        Intent folderIntent = shadowOf(albums).getNextStartedActivity();
        assertEquals(FolderImageActivity.class.getName(), folderIntent.getComponent().getClassName());

        FolderImageActivity folder = Robolectric.buildActivity(FolderImageActivity.class, folderIntent).setup().get();
        RecyclerView photos = folder.findViewById(R.id.recyclerView);
        // Trip holds two photos, trip1 and trip2.
        assertEquals(2, photos.getAdapter().getItemCount());
        // Measuring and laying out makes the RecyclerView create the child views the test taps.
        photos.measure(0, 0);
        photos.layout(0, 0, 480, 800);
        // The second cell holds trip2, picked by tapping its checkBox1.
        photos.getChildAt(1).findViewById(R.id.checkBox1).performClick();
        Intent cropIntent = shadowOf(folder).getNextStartedActivity();
        assertEquals(Make_Crop_Of_Image.class.getName(), cropIntent.getComponent().getClassName());
        assertTrue(folder.isFinishing());

        Make_Crop_Of_Image crop = Robolectric.buildActivity(Make_Crop_Of_Image.class, cropIntent).setup().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.ImageView_image)).getDrawable()).getBitmap();
        // trip2 was written 50x50 in green, so the size is unchanged and the centre pixel should
        // still read as green after JPEG.
        assertEquals(50, shown.getWidth());
        assertEquals(50, shown.getHeight());
        int pixel = shown.getPixel(25, 25);
        assertTrue(Color.green(pixel) > 200 && Color.red(pixel) < 50 && Color.blue(pixel) < 50);
    }
}
