/*
 * Checks the splash screen's runtime-permission flow under Robolectric. The request shows up as a
 * started ACTION_REQUEST_PERMISSIONS intent and is answered by feeding a result back, as the
 * system dialog would. When permission is granted, the screen opens Start_Up after two seconds and
 * finishes. When it is denied, the screen asks again while the rationale flag allows, and finishes
 * once that flag is false. Holding only some of the permissions, or having one denied earlier,
 * still leads to a request.
 */
package com.zendemex.piceditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    /**
     * Answers the permission dialog that the screen opened, as the system does, with one result
     * for all, and returns the next screen it starts, left for getNextStartedActivity.
     */
    static Intent answerPermissionDialog(Activity splash, int result) {
        // Under Robolectric the permission dialog appears as an ordinary started activity.
        Intent dialog = shadowOf(splash).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        // Request code 120 ties the answer back to this screen's request.
        assertEquals(120, shadowOf(splash).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, result);
        // The grant is made on the application as well, so that later permission checks see the
        // permissions as granted.
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        }
        // The names and results go in the extras that the platform's request dialog returns them
        // in.
        shadowOf(splash).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        // Uses peek, not get, so the screen started in reply stays queued for the caller's
        // getNextStartedActivity.
        return shadowOf(splash).peekNextStartedActivity();
    }

    @Test
    public void grantedPermissionOpensStartUpAfterTwoSeconds() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // Null: a grant starts nothing at once, because Start_Up waits on a delayed post.
        assertNull(answerPermissionDialog(splash, PackageManager.PERMISSION_GRANTED));

        // 1900 ms is not yet enough; another 100 ms reaches 2000 ms, and Start_Up starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Start_Up.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /**
     * Sets what shouldShowRequestPermissionRationale returns: true means the user may be asked
     * again, and false means denied for good.
     */
    static void denied(boolean askAgain, String... permissions) {
        for (String permission : permissions) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(permission, askAgain);
        }
    }

    @Test
    public void deniedPermissionsAreAskedAgainUntilDeniedForGood() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        denied(true, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the rationale flag true, the screen asks again at once.
        Intent again = answerPermissionDialog(splash, PackageManager.PERMISSION_DENIED);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, again.getAction());

        // Three seconds pass without the screen finishing, so a denial does not fall through to
        // the two-second timer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isFinishing());
        denied(false, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the rationale flag false, no new request is made and the screen finishes.
        assertNull(answerPermissionDialog(splash, PackageManager.PERMISSION_DENIED));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void oneGrantOrAnEarlierDenialStillAsksForAll() {
        // Holding CAMERA alone is not enough; the screen still makes a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(Robolectric.setupActivity(SplashScreenActivity.class)).getNextStartedActivity().getAction());

        // CAMERA denied earlier, with the rationale flag true for all four permissions, still
        // leads to a request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        denied(true, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(Robolectric.setupActivity(SplashScreenActivity.class)).getNextStartedActivity().getAction());
    }
}
