// Stand-in for Google's AdMob SDK (play-services-ads), which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.google.android.gms.ads;

public class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void f() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
