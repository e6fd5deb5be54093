// Stand-in for StartApp's ad SDK, which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.startapp.android.publish.adsCommon.adListeners;

import com.startapp.android.publish.adsCommon.Ad;

public interface AdEventListener {
    void onReceiveAd(Ad ad);

    void onFailedToReceiveAd(Ad ad);
}
