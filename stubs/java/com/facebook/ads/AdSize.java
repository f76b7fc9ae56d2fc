// Stand-in for the Facebook Audience Network SDK, which is not served here: called members only, it delivers no ad.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
