/*
 * Checks the channel screens end to end: the channel list drawn from a served playlist, playing a
 * channel, starring it, and the favourites screen that lists, plays and removes stored channels.
 * The player and help screens are started directly with the extras the app passes them.
 */
package info.tvonline.m3u.w3u.m3u8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import info.tvonline.m3u.w3u.m3u8.activity.ChannelListActivity;
import info.tvonline.m3u.w3u.m3u8.activity.FavoriteChannelsActivity;
import info.tvonline.m3u.w3u.m3u8.activity.HelpActivity;
import info.tvonline.m3u.w3u.m3u8.activity.PlayerActivity;
import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVChannelFavorite;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

public class ChannelsTest extends AppTest {

    private Intent favouritesIntent() {
        // The favourites screen gets the same configuration extra as the other screens.
        return new Intent(app, FavoriteChannelsActivity.class).putExtra("configuracion", config(""));
    }

    @Test
    public void channelListShowsTheChannelsPlaysOneAndSavesAFavourite() throws Exception {
        ChannelListActivity channels = openChannelList();
        // Lets the list lay out so that its rows have view holders.
        runFor(100);
        View second = row(channels, R.id.recyclerViewChannels, 1);
        assertEquals("World Report", ((TextView) second.findViewById(R.id.textViewChannelName)).getText().toString());

        second.performClick();
        // The tap queues a PlayerActivity intent carrying the second channel's stream address.
        Intent player = shadowOf(app).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(url("world-report.m3u8"), player.getStringExtra("url_key"));

        second.findViewById(R.id.imageButtonFavorite).performClick();
        // The star click stores the record at once. It is the first record in the fresh database,
        // so it is read at index 0.
        assertEquals("World Report", IPTVChannelFavorite.listAll(IPTVChannelFavorite.class).get(0).getName());
    }

    @Test
    public void playerPlaysTheAddressOnceItIsPrepared() throws Exception {
        // The address under url_key is handed to the VideoView as its URI.
        PlayerActivity player = start(new Intent(app, PlayerActivity.class).putExtra("url_key", url("news-one.m3u8")));
        ShadowVideoView video = shadowOf((android.widget.VideoView) player.findViewById(R.id.videoPlayer));
        assertEquals(url("news-one.m3u8"), video.getVideoURIString());

        // Playback starts only from the prepared callback, which is invoked here by hand.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void favouritesListPlaysAndRemovesTheSavedChannels() throws Exception {
        ChannelListActivity channels = openChannelList();
        runFor(100);
        // Stars News One, the first channel, so the favourites screen has exactly one row.
        row(channels, R.id.recyclerViewChannels, 0).findViewById(R.id.imageButtonFavorite).performClick();

        FavoriteChannelsActivity favourites = start(favouritesIntent());
        runFor(100);
        View first = row(favourites, R.id.recyclerViewChannels, 0);
        first.performClick();
        assertEquals(url("news-one.m3u8"), shadowOf(app).getNextStartedActivity().getStringExtra("url_key"));

        // Unstarring on the favourites screen deletes the record. With none left, the screen shows
        // the empty text.
        first.findViewById(R.id.imageButtonFavorite).performClick();
        assertTrue(IPTVChannelFavorite.listAll(IPTVChannelFavorite.class).isEmpty());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.textViewNoChannels).getVisibility());
    }

    @Test
    public void emptyFavouritesShowTheNoChannelsText() throws Exception {
        startMain();
        FavoriteChannelsActivity favourites = start(favouritesIntent());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.textViewNoChannels).getVisibility());
        assertEquals(View.GONE, favourites.findViewById(R.id.recyclerViewChannels).getVisibility());
    }

    @Test
    public void helpShowsTheConfiguredPageAndGoesBack() throws Exception {
        HelpActivity help = start(new Intent(app, HelpActivity.class).putExtra("configuracion", config("")));
        // The configured name help.html is loaded from the app's assets.
        assertEquals("file:///android_asset/help.html", shadowOf((android.webkit.WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
        // Up navigation returns true and finishes the screen.
        assertTrue(help.onSupportNavigateUp());
        assertTrue(help.isFinishing());
    }
}
