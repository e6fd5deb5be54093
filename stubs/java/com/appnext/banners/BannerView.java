// Stand-in for Appnext's ad SDK, which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.appnext.banners;

import android.content.Context;
import android.view.View;

public class BannerView extends View {
    public BannerView(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerSize(BannerSize bannerSize) {
    }

    public void setBannerListener(BannerListener listener) {
    }

    public void loadAd(BannerAdRequest request) {
    }
}
