/*
 * Tests the saved-images screen, reached from the home screen's My Studio entry, and the preview
 * it opens. Images are JPEGs written into the Pic Editor folder on external storage, with set
 * modification times that decide their order. openNewest checks that both images are listed,
 * clicks the first one and builds the preview from the intent this starts. The preview's share and
 * delete actions are then checked. Glide is torn down after each test so its state does not carry
 * between tests.
 */
package com.zendemex.piceditor.galleryactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zendemex.piceditor.GalleryPickTest;
import com.zendemex.piceditor.R;
import com.zendemex.piceditor.StartUpTest;
import com.zendemex.piceditor.Start_Up;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MyStudioTest {

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Goes through openHome, so each test also gets the FileProvider reset, mounted storage and
     * granted permissions; idle lets the screen's posted loading finish.
     */
    static GalleryActivity openMyStudio() {
        Start_Up home = StartUpTest.openHome();
        home.findViewById(R.id.my_studio).performClick();
        GalleryActivity studio = Robolectric.buildActivity(GalleryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return studio;
    }

    static File savedImage(String name, long modified) throws IOException {
        File file = GalleryPickTest.writeJpeg(new File(Environment.getExternalStorageDirectory(), "Pic Editor/" + name),
                40, 40, Color.GREEN);
        // The file order depends on these times, so a failed setLastModified stops the test here.
        assertTrue(file.setLastModified(modified));
        return file;
    }

    static GalleryPreviewActivity openNewest(File older, File newer) {
        GalleryActivity studio = openMyStudio();
        RecyclerView grid = studio.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(2, grid.getAdapter().getItemCount());
        // The first child must carry the newer path, so the list is expected to be sorted newest
        // first.
        grid.getChildAt(0).performClick();
        Intent preview = shadowOf(studio).getNextStartedActivity();
        assertEquals(newer.getAbsolutePath(), preview.getStringExtra("filepath"));
        return Robolectric.buildActivity(GalleryPreviewActivity.class, preview).setup().get();
    }

    @Test
    public void noSavedImagesShowsTheEmptyText() {
        GalleryActivity studio = openMyStudio();
        assertEquals(View.VISIBLE, studio.findViewById(R.id.txtNodata).getVisibility());
        assertEquals(View.GONE, studio.findViewById(R.id.recyclerView).getVisibility());
    }

    @Test
    public void newestOpensInThePreviewAndSharesThroughTheFileProvider() throws IOException {
        // Modification times are in milliseconds; the second file is 100,000,000,000 ms later, so
        // it is the newest.
        File older = savedImage("Image-1.jpg", 1_000_000_000_000L);
        File newer = savedImage("Image-2.jpg", 1_100_000_000_000L);
        GalleryPreviewActivity preview = openNewest(older, newer);

        preview.findViewById(R.id.imgShareImage).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.zendemex.piceditor.fileprovider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/Pic Editor/Image-2.jpg"));
        // The read grant lets the receiving app open the FileProvider URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deleteAsksThenYesDeletesAndNoKeeps() throws IOException {
        File older = savedImage("Image-1.jpg", 1_000_000_000_000L);
        File newer = savedImage("Image-2.jpg", 1_100_000_000_000L);

        GalleryPreviewActivity preview = openNewest(older, newer);
        preview.findViewById(R.id.imgDeleteImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(newer.exists());
        assertTrue(preview.isFinishing());

        // A new preview is opened because the first one has already finished.
        preview = openNewest(older, newer);
        preview.findViewById(R.id.imgDeleteImage).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Yes deletes only the previewed file, then starts the studio screen again and closes the
        // preview.
        assertFalse(newer.exists());
        assertTrue(older.exists());
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }
}
