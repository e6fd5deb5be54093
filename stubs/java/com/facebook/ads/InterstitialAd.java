// Stand-in for Facebook's Audience Network SDK, which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /**
     * Never shows anything; Audience Network shows loaded ads.
     */
    public boolean show() {
        return false;
    }
}
