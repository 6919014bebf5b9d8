/*
 * Tests the home activity: its three entries each start the expected screen, and permission
 * handling and the timer follow its lifecycle. openHome is shared with other test classes. It
 * resets FileProvider's static roots, mounts external storage and grants the storage and camera
 * permissions before creating the activity, so onCreate sees them already held.
 */
package com.zendemex.piceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.zendemex.piceditor.galleryactivity.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * FileProvider keeps the roots it first read in a static map, while each test has its own
     * external storage folder: a test that shares files clears that map first.
     */
    static void clearFileProviderRoots() {
        try {
            // The field is looked up by name, so if FileProvider has no such field the test fails
            // with an AssertionError instead of silently sharing stale roots.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The order matters: roots must be cleared and storage mounted before any FileProvider URI is
     * built, and permissions granted before setupActivity runs onCreate.
     */
    public static Start_Up openHome() {
        clearFileProviderRoots();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        return Robolectric.setupActivity(Start_Up.class);
    }

    @Test
    public void entriesOpenTheirScreens() {
        Start_Up home = openHome();
        LinearLayout banner = home.findViewById(R.id.banner);
        // The ad view is expected as the banner's first child, added by the activity itself.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        home.findViewById(R.id.gallery).performClick();
        assertEquals(Gallery_AlbumList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.camera).performClick();
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera output is a content URI from the app's own FileProvider authority, pointing
        // at the shared temporary file name from Utils.
        assertEquals("com.zendemex.piceditor.fileprovider", output.getAuthority());
        assertTrue(output.getPath().endsWith("/" + Utils.TEMP_FILE_NAME));
        // The camera app needs the write grant to fill that URI, so the flag must be set on the
        // capture intent.
        assertTrue((capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);

        home.findViewById(R.id.my_studio).performClick();
        assertEquals(GalleryActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void missingPermissionsAreAskedUntilDeniedForGoodAndLeavingStopsTheTimer() {
        // Only CAMERA is granted here, so both storage permissions are still missing when the
        // activity starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Start_Up home = Robolectric.setupActivity(Start_Up.class);
        assertNull(SplashScreenActivityTest.answerPermissionDialog(home, PackageManager.PERMISSION_DENIED));

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        SplashScreenActivityTest.denied(true, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<Start_Up> controller = Robolectric.buildActivity(Start_Up.class).setup();
        // Robolectric records a permission request as a started activity with this action, which
        // shows the activity asked again after the denials set above.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(controller.get()).getNextStartedActivity().getAction());

        Timer timer = controller.get().timer;
        controller.destroy();
        // java.util.Timer throws IllegalStateException on schedule once cancelled, so this passes
        // only if destroying the activity cancelled its timer.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
    }
}
