// Stand-in for Appnext's ad SDK, which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.appnext.banners;

import com.appnext.core.AppnextError;

public class BannerListener {
    public void onError(AppnextError error) {
    }

    public void onAdLoaded(String bannerId) {
    }

    public void adImpression() {
    }

    public void onAdClicked() {
    }
}
