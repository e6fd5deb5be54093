// Stand-in for ExoMedia, which is not served here. The platform's VideoView does the playing.
package com.devbrackets.android.exomedia.listener;

public interface OnPreparedListener {
    void onPrepared();
}
