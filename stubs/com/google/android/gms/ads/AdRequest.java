// Stand-in for the ad service's AdRequest: the ad service can't be reached here, so a request
// carries nothing and no ad ever loads.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
