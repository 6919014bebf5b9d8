// Stand-in for the ad service's AdSize: the one size the app names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
