// Stand-in for StartApp's ad SDK, which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public static void disableSplash() {
    }

    public boolean loadAd(AdEventListener listener) {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Never shows; StartApp shows a loaded ad, returning true.
     */
    public boolean showAd(AdDisplayListener listener) {
        return false;
    }
}
