// Stand-in for Google Mobile Ads, whose served versions lack this API: called members only, it delivers no ad.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
    int getAmount();

    String getType();
}
