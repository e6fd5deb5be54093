// Stand-in for Facebook's Audience Network SDK, which is not served here.
// No ad server can be reached: no ad ever loads and no callback fires.
package com.facebook.ads;

public class AdError {
}
