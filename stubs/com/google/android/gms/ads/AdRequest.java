// Stand-in for Google Play services (ads: AdRequest): what an ad view is asked to load; nothing in it.
package com.google.android.gms.ads;

public class AdRequest {

    AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
