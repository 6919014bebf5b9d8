/*
 * Full-screen splash that keeps the screen on, checks four permissions and, once they are in
 * place, moves to Start_Up after SPLASH_TIME_OUT. If all four are already granted, onCreate
 * schedules the move at once. Otherwise the request goes out, and onRequestPermissionsResult
 * schedules the move on a grant, asks again or closes. The move is a Runnable posted on
 * splashHandler, which onDestroy clears, and isPermission records the outcome.
 */
package com.zendemex.piceditor;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class SplashScreenActivity extends Activity {

    /**
     * Delay in milliseconds before Start_Up opens: 2000 ms, two seconds.
     */
    private static int SPLASH_TIME_OUT = 2000;
    private static final int MY_PERMISSIONS_CODE = 120;
    /**
     * Set true only when every permission checks as granted at start or the first request result
     * is a grant.
     */
    private Boolean isPermission = false;
    /**
     * Created on the main thread together with the activity, so the posted move runs there and can
     * start activities.
     */
    private final Handler splashHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.lay_mainsplash_screen);
        marshmallowPermision();
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // When permissions are missing the request is already pending, and the move is scheduled
        // from onRequestPermissionsResult instead.
        if (isPermission) {
            splashServiceCall();
        }

    }

    @Override
    protected void onStop() {
        Window w = getWindow();
        // Leaving the screen lets it sleep again; onCreate does not add the flag back when the
        // activity returns from stop.
        w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    public void onBackPressed() {
        finish();
        // System.exit(0) ends the whole process after finish, so no pending move to Start_Up runs.
        System.exit(0);
    }

    @Override
    protected void onDestroy() {
        System.gc();
        // A pending move to Start_Up is dropped; a recreated splash posts its own.
        splashHandler.removeCallbacksAndMessages(null);

        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onDestroy();
    }

    //////////////     Marshmallow Permission     ////////////////////////////////////////////////////////////////////////

    private void marshmallowPermision() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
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
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                    }, MY_PERMISSIONS_CODE);

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Only the first result, WRITE_EXTERNAL_STORAGE, is checked. A denial asks again
            // straight away while the system still shows the dialog, so the splash does not
            // advance until that one is granted; once it is denied for good, the splash closes.
            case MY_PERMISSIONS_CODE:
                // grantResults is empty when the request is interrupted; the length check sends
                // that case to the else branches.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {//Allowed.
                    isPermission = true;
                    splashServiceCall();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    isPermission = false;
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                            }, MY_PERMISSIONS_CODE);
                } else {
                    isPermission = false;
                    // Closes without scheduling the move, so nothing opens from here.
                    finish();
                }
        }
    }

    //////////////////// end MashMellow Permission/////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void splashServiceCall() {
        // Runs the move SPLASH_TIME_OUT ms later on the main thread, unless onDestroy removes it
        // first.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent splashIntent = new Intent(SplashScreenActivity.this, Start_Up.class);
                startActivity(splashIntent);
                // Finishing the splash keeps it out of the back stack, so Back from Start_Up does
                // not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }

}
