// Stand-in for Google's AdMob SDK (play-services-ads), which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * An empty View; AdMob's AdView is a ViewGroup.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }
}
