/*
 * Loads ads for the screens. BannerAdLoad puts a banner into a given container and hides the
 * container when the ad fails or closes. Fullscreen loads an interstitial and shows it only if
 * checkFullscreen is true when loading ends. checkFullscreen is shared state set by screens such
 * as Start_Up, and showing an interstitial clears it.
 */
package com.zendemex.piceditor;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Util {
    public static int count;
    public static volatile Boolean checkFullscreen = false;
    private static volatile boolean isTimerLoaded = false;
    public static int radomValue;


    public static void BannerAdLoad(int count_val, final LinearLayout llytLoadAd1, Context context) {
        try {

            // Removing old views first keeps a single banner in the container when this runs again
            // for it.
            llytLoadAd1.removeAllViews();

            AdRequest adRequest = new AdRequest.Builder().build();

            final AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);

            adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");


            adView.loadAd(adRequest);
            // The container is shown before the result is known; onAdFailedToLoad and onAdClosed
            // hide it with GONE, which also frees its space.
            llytLoadAd1.setVisibility(View.VISIBLE);
            llytLoadAd1.addView(adView);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                    llytLoadAd1.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {

                    llytLoadAd1.setVisibility(View.GONE);
                    super.onAdFailedToLoad(i);

                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();

                }

                @Override
                public void onAdClosed() {
                    llytLoadAd1.setVisibility(View.GONE);
                    super.onAdClosed();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Fullscreen(int count_val, Context context) {

        try {
            final InterstitialAd interstitial = new InterstitialAd(context);

            interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            AdRequest adRequest = new AdRequest.Builder().build();

            interstitial.loadAd(adRequest);
            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    isTimerLoaded = true;
                    // isTimerLoaded was just set, so only checkFullscreen decides whether the ad
                    // shows; an ad that loads while it is false is never shown by this listener.
                    if (isTimerLoaded && checkFullscreen) {
                        // call the inter ad

                        interstitial.show();
                        isTimerLoaded = false;
                        // Clearing both flags means the next interstitial waits until a screen
                        // sets checkFullscreen true again, as Start_Up.onResume does.
                        checkFullscreen = false;

                    }
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
