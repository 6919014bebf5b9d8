/*
 * Tests the text-overlay screen and the show screen that saves, shares and trims the edited image.
 * Each test goes through static fields of Utils: bits is the input picture, colorPosition the
 * selected colour, and ex_bit the result handed from the text screen to the show screen. setUp
 * resets these fields and reports OpenGL ES 2 support before any activity is built. Both screens
 * are made visible and the main looper is idled so layout and posted work finish before views are
 * read.
 */
package com.zendemex.piceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TextSaveShareTest {

    @Before
    public void setUp() {
        // GPUImage checks that the device has OpenGL ES 2.
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so this value means OpenGL
        // ES 2.0.
        gles2.reqGlEsVersion = 0x20000;
        ActivityManager activityManager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setDeviceConfigurationInfo(gles2);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Position 36 starts out selected, and a 100×80 blue bitmap is the picture under the text;
        // the tests below rely on both values.
        Utils.colorPosition = 36;
        Utils.bits = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        Utils.bits.eraseColor(Color.BLUE);
    }

    /**
     * Builds a fresh item view from the adapter; its first child is a circle whose
     * GradientDrawable colour is the colour offered at that position.
     */
    static int circleColor(GridView grid, int position) {
        View circle = ((ViewGroup) grid.getAdapter().getView(position, null, grid)).getChildAt(0);
        return ((GradientDrawable) circle.getBackground()).getColor().getDefaultColor();
    }

    /**
     * An item counts as selected when its second child, the check mark, is VISIBLE.
     */
    static boolean checked(GridView grid, int position) {
        return ((ViewGroup) grid.getAdapter().getView(position, null, grid)).getChildAt(1).getVisibility() == View.VISIBLE;
    }

    static Image_View_Show_Activity showScreen() {
        Image_View_Show_Activity show = Robolectric.buildActivity(Image_View_Show_Activity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return show;
    }

    @Test
    public void typedTextInAPickedColourReachesTheShowScreen() {
        Text_Swag_Act text = Robolectric.buildActivity(Text_Swag_Act.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView grid = text.findViewById(R.id.color_grid);
        // The grid must hold more than 36 colours for the preset position to exist.
        assertTrue(grid.getAdapter().getCount() > 36);
        assertTrue(checked(grid, 36));
        assertEquals(0xFFF44336, circleColor(grid, 2));
        assertEquals(Color.BLACK, circleColor(grid, 1));

        ((EditText) text.findViewById(R.id.edit_text)).setText("Hello");
        // Clicking position 2 must recolour the overlay text, store 2 in Utils.colorPosition and
        // move the check mark off 36.
        grid.performItemClick(grid, 2, 2);
        TextView over = text.findViewById(R.id.text_over);
        assertEquals("Hello", over.getText().toString());
        assertEquals(circleColor(grid, 2), over.getCurrentTextColor());
        assertEquals(2, Utils.colorPosition);
        assertTrue(checked(grid, 2));
        assertTrue(!checked(grid, 36));

        text.findViewById(R.id.done).performClick();
        Intent next = shadowOf(text).getNextStartedActivity();
        assertEquals(Image_View_Show_Activity.class.getName(), next.getComponent().getClassName());
        View frame = text.findViewById(R.id.frame);
        // The result is cut to the frame's size, and the blue pixel at (1,1) shows the picture is
        // drawn beneath the text.
        assertEquals(frame.getWidth(), Utils.ex_bit.getWidth());
        assertEquals(frame.getHeight(), Utils.ex_bit.getHeight());
        assertEquals(Color.BLUE, Utils.ex_bit.getPixel(1, 1));
    }

    @Test
    public void withoutTextTheCropGoesOnUnchanged() {
        Text_Swag_Act text = Robolectric.buildActivity(Text_Swag_Act.class).setup().visible().get();
        text.findViewById(R.id.done).performClick();
        // With no text typed, Done passes the input bitmap on as the result.
        assertEquals(Utils.bits, Utils.ex_bit);
    }

    @Test
    public void saveWritesTheFrameCutToItsImage() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Pic Editor");
        folder.mkdirs();
        // Images 0 to 9998 already exist, so the save must pick the next free name,
        // Image-9999.jpg, which the toast then names.
        for (int i = 0; i < 9999; i++) {
            new File(folder, "Image-" + i + ".jpg").createNewFile();
        }
        Utils.ex_bit = Utils.bits;
        Image_View_Show_Activity show = showScreen();
        show.findViewById(R.id.imgSaveImage).performClick();

        String toast = ShadowToast.getTextOfLatestToast();
        assertEquals("Image-9999.jpg is stored in Pic Editor", toast);
        // The toast's first word is the file name, so the saved file is found from it.
        File saved = new File(Environment.getExternalStorageDirectory(), "Pic Editor/" + toast.split(" ")[0]);
        Bitmap written = BitmapFactory.decodeFile(saved.getAbsolutePath());
        assertNotNull(written);
        View image = show.findViewById(R.id.displayimage);
        // The written image is smaller than the view in at least one dimension, so the view's
        // empty margin was cut off.
        assertTrue(written.getWidth() < image.getWidth() || written.getHeight() < image.getHeight());
        // The 100:80 shape of the input is kept to within one pixel: for example, a height of 80
        // gives a width of 100.
        assertEquals(100 * written.getHeight() / 80, written.getWidth(), 1);
    }

    @Test
    public void shareWritesANewMediaStoreRowAndOffersIt() {
        MediaStoreProvider media = MediaStoreProvider.register();
        Utils.ex_bit = Utils.bits;
        Image_View_Show_Activity show = showScreen();
        show.findViewById(R.id.imgShareImage).performClick();

        // Sharing inserts exactly one MediaStore row and offers its URI through a chooser.
        assertEquals(1, media.inserted.size());
        Intent chooser = shadowOf(show).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("media", stream.getAuthority());
        assertNotNull(BitmapFactory.decodeFile(media.fileOf(stream).getAbsolutePath()));
    }

    @Test
    public void cropBitmapTransparencyKeepsTheOpaqueBounds() {
        Image_View_Show_Activity show = showScreen();
        Bitmap source = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        // A fully transparent bitmap has no opaque bounds, so the cut returns null.
        assertNull(show.CropBitmapTransparency(source));

        // Red fills x 10–19 and y 5–7, so the cut must be 10×3 with red at both opposite corners.
        for (int x = 10; x < 20; x++) {
            for (int y = 5; y < 8; y++) {
                source.setPixel(x, y, Color.RED);
            }
        }
        Bitmap cut = show.CropBitmapTransparency(source);
        assertEquals(10, cut.getWidth());
        assertEquals(3, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(0, 0));
        assertEquals(Color.RED, cut.getPixel(9, 2));
    }
}
