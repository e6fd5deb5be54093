// Stand-in for Google's AdMob SDK (play-services-ads), which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
