// Stand-in for Google's AdMob SDK (play-services-ads), which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
