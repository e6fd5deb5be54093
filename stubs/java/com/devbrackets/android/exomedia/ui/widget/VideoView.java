// Stand-in for ExoMedia, which is not served here. The platform's VideoView does the playing.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;

public class VideoView extends android.widget.VideoView {
    /**
     * Only this inflation constructor exists; ExoMedia's VideoView also takes a lone Context.
     */
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the platform's prepared callback on to the listener. */
    public void setOnPreparedListener(final OnPreparedListener listener) {
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                listener.onPrepared();
            }
        });
    }
}
