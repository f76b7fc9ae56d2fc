// Stand-in for the Facebook Audience Network SDK, which is not served here: called members only, it delivers no ad.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
