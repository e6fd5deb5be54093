// Stand-in for StartApp's ad SDK, which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.view.View;

public class Banner extends View {
    public Banner(Context context) {
        super(context);
    }

    public void setBannerListener(BannerListener listener) {
    }

    public void loadAd() {
    }
}
