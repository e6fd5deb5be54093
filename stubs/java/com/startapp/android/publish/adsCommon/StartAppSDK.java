// Stand-in for StartApp's ad SDK, which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}
