/*
 * Launches the app the way the launcher would and walks from the splash to the home screen,
 * printing what it sees rather than asserting it. The single test resolves the launcher activity
 * from the manifest, answers the splash's permission request, and advances the main looper clock
 * so the splash's next step runs. Only then does it build the home activity from the intent the
 * splash started. The words helper flattens each entry's view tree into its text for the printout.
 */
package com.zendemex.piceditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host as a user does: the launcher's intent opens the splash, the user taps
 * Allow, and after the splash the home screen shows. Prints each screen and the words on its entries.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Collects the text of every TextView under the view, depth first, with no separator between
     * them; views that are neither text nor a group add an empty string, so an entry holding only
     * an icon prints as empty.
     */
    static String words(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder words = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                words.append(words(((ViewGroup) view).getChildAt(i)));
            }
        }
        return words.toString();
    }

    @Test
    public void start() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity, so a wrong launcher fails here rather than later.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // The cast ties this run to SplashScreenActivity being the launcher; any other launcher
        // class throws ClassCastException.
        SplashScreenActivity splash = (SplashScreenActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Screen: " + splash.getLocalClassName() + ", asking for permissions");

        SplashScreenActivityTest.answerPermissionDialog(splash, PackageManager.PERMISSION_GRANTED);
        System.out.println("Permissions: Allow");
        // Moves the paused main looper clock forward two seconds so tasks posted with a delay up
        // to that length run; the next started activity is read only after this.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches the window so the entries are laid out before their text is read.
        Start_Up home = Robolectric.buildActivity(Start_Up.class, next).setup().visible().get();
        System.out.println("Screen: " + home.getLocalClassName() + (splash.isFinishing() ? " (splash closed)" : ""));
        for (int id : new int[]{R.id.gallery, R.id.camera, R.id.my_studio}) {
            System.out.println("  entry " + home.getResources().getResourceEntryName(id) + ": " + words(home.findViewById(id)));
        }
    }
}
