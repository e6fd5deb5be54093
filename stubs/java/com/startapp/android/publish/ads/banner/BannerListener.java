// Stand-in for StartApp's ad SDK, which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.startapp.android.publish.ads.banner;

import android.view.View;

public interface BannerListener {
    void onReceiveAd(View view);

    void onFailedToReceiveAd(View view);

    void onClick(View view);
}
