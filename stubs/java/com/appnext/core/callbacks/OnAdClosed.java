// Stand-in for Appnext's ad SDK, which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.appnext.core.callbacks;

public interface OnAdClosed {
    void onAdClosed();
}
