// Stand-in for Facebook's Audience Network SDK, which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd() {
    }
}
