/*
 * Plays one stream full screen in an ExoMedia VideoView, using the address passed in the "url_key"
 * extra. Playback starts only once the player calls onPrepared.
 */
package info.tvonline.m3u.w3u.m3u8.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;

import info.tvonline.m3u.w3u.m3u8.R;

public class PlayerActivity extends AppCompatActivity
        implements OnPreparedListener {
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        //Ocultar la barra de notificaciones
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Bundle extras = getIntent().getExtras();

        videoView = (VideoView) findViewById(R.id.videoPlayer);
        videoView.setOnPreparedListener(this);
        // The extra must be present; a missing bundle makes this line throw before playback can
        // begin.
        videoView.setVideoURI(Uri.parse(extras.getString("url_key")));
    }

    @Override
    public void onPrepared() {
        // Starting here, not in onCreate, waits for the source to be ready.
        videoView.start();
    }
}
