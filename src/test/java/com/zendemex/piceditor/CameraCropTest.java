/*
 * Drives the camera path from end to end under Robolectric. Start_Up's camera button is tapped, a
 * fake capture is written where the intent asks, and Make_Crop_Of_Image then shows the photo and
 * passes a crop on to Text_Swag_Act. The tests also check the back button and Bitsadjuster's
 * sampling and turning. tearDown resets Utils.camr and Utils.bits, the static state this flow
 * leaves behind, so one test does not see another's crop.
 */
package com.zendemex.piceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CameraCropTest {

    @After
    public void tearDown() {
        // Statics live on from test to test in the same process, so they are cleared after each
        // test.
        Utils.camr = false;
        Utils.bits = null;
    }

    /**
     * Takes a photo as the camera app would: an 80x60 JPEG whose EXIF says to turn it 90 degrees,
     * written to the output that the capture intent names.
     */
    static Intent takePhoto(Start_Up home) throws IOException {
        home.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo is 80 wide by 60 high; the ROTATE_90 tag should make it appear 60 by 80 once
        // turned.
        File photo = GalleryPickTest.writeJpeg(new File(home.getCacheDir(), "shot.jpg"), 80, 60, Color.YELLOW);
        ExifInterface exif = new ExifInterface(photo.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The bytes go through the content resolver to the output uri, as a camera app writes
        // them, not to a file path.
        try (OutputStream out = home.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(photo.toPath()));
        }
        // RESULT_OK is sent with no data intent, so the photo can only be found through
        // EXTRA_OUTPUT.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        // Returns the screen started in answer to the result, which the callers expect to be the
        // crop screen.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void capturedPhotoIsShownTurnedAndSkipHandsTheCropOn() throws IOException {
        Intent cropIntent = takePhoto(StartUpTest.openHome());
        assertEquals(Make_Crop_Of_Image.class.getName(), cropIntent.getComponent().getClassName());

        Make_Crop_Of_Image crop = Robolectric.buildActivity(Make_Crop_Of_Image.class, cropIntent).setup().visible().get();
        Bitmap shown = ((BitmapDrawable) ((ImageView) crop.findViewById(R.id.ImageView_image)).getDrawable()).getBitmap();
        // An 80x60 photo turned by 90 degrees swaps its sides to 60 wide by 80 high.
        assertEquals(60, shown.getWidth());
        assertEquals(80, shown.getHeight());

        // Lets delayed main-thread work of up to one second run before skip is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        crop.findViewById(R.id.skip).performClick();
        assertNotNull(Utils.bits);
        // The crop lies within the turned 60x80 image and keeps a portrait shape, taller than it
        // is wide.
        assertTrue(Utils.bits.getWidth() > 0 && Utils.bits.getWidth() <= 60);
        assertTrue(Utils.bits.getHeight() > Utils.bits.getWidth() && Utils.bits.getHeight() <= 80);
        assertEquals(Text_Swag_Act.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void backFromTheCropReopensHome() throws IOException {
        Make_Crop_Of_Image crop = Robolectric.buildActivity(Make_Crop_Of_Image.class, takePhoto(StartUpTest.openHome()))
                .setup().get();
        crop.findViewById(R.id.btnback).performClick();
        Intent home = shadowOf(crop).getNextStartedActivity();
        assertEquals(Start_Up.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings back the Start_Up already in the stack instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(crop.isFinishing());
    }

    @Test
    public void photosAreSampledToFitAndTurnedByTheirOrientation() throws IOException {
        File big = GalleryPickTest.writeJpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg"),
                2000, 1000, Color.RED);
        // For 2000x1000 fitted to 470 high by 320 wide: sample 2 leaves 1000x500, where 500 is
        // over 470; sample 4 leaves 500x250, where 500 is over 320; sample 8 gives 250x125, which
        // fits.
        Bitmap fitted = Bitsadjuster.decodeFile(big, 470, 320);
        assertEquals(250, fitted.getWidth());
        assertEquals(125, fitted.getHeight());

        // A quarter turn swaps the sides to 125 wide, a half turn keeps 250, and NORMAL takes the
        // default branch and returns the very same object.
        assertEquals(125, Bitsadjuster.rotateBitmap(fitted, ExifInterface.ORIENTATION_ROTATE_270).getWidth());
        assertEquals(250, Bitsadjuster.rotateBitmap(fitted, ExifInterface.ORIENTATION_ROTATE_180).getWidth());
        assertSame(fitted, Bitsadjuster.rotateBitmap(fitted, ExifInterface.ORIENTATION_NORMAL));

        // With 600 as the limit for both sides: sample 2 gives 1000x500, still over 600, and
        // sample 4 gives 500x250, so the width is 500.
        Bitmap viaUri = Bitsadjuster.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), Uri.fromFile(big), 600);
        assertEquals(500, viaUri.getWidth());
        try {
            // A missing file fails at the first openInputStream with FileNotFoundException, before
            // any decode; the catch accepts only that type.
            Bitsadjuster.getCorrectlyOrientedImage(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(big.getParent(), "none.jpg")), 600);
            throw new AssertionError("a missing photo must throw");
        } catch (FileNotFoundException expected) {
        }
    }
}
