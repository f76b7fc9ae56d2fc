// Stand-in for Google Mobile Ads, whose served versions lack this API: called members only, it delivers no ad.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
