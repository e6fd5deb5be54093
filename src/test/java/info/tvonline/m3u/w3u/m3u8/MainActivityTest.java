/*
 * Checks the playlists screen: adding, listing, deleting and opening playlists, downloading them
 * again at launch when auto-update is on, the settings switch, the menu, and the rate dialog.
 * Stored playlists are read straight from the database through the ORM's Select, so each assertion
 * sees what the app stored, not just what it shows.
 */
package info.tvonline.m3u.w3u.m3u8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.orm.query.Select;

import info.tvonline.m3u.w3u.m3u8.activity.ChannelListActivity;
import info.tvonline.m3u.w3u.m3u8.activity.FavoriteChannelsActivity;
import info.tvonline.m3u.w3u.m3u8.activity.HelpActivity;
import info.tvonline.m3u.w3u.m3u8.activity.MainActivity;
import info.tvonline.m3u.w3u.m3u8.activity.PreferencesActivity;
import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVUrl;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends AppTest {

    private static List<IPTVUrl> saved() {
        // Every stored playlist; tests that add one read it at index 0.
        return Select.from(IPTVUrl.class).list();
    }

    private void setAutoUpdate(boolean on) {
        // commit() writes synchronously, so the next launch reads the new value.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.key_auto_update), on).commit();
    }

    @Test
    public void addedPlaylistIsSavedAndListedAndTheBannerSlotStaysEmpty() throws Exception {
        serve("news.m3u", PLAYLIST);
        MainActivity main = startMain();
        // With no playlists yet, the empty text shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewNoIptvUrls).getVisibility());

        addPlaylist(main, url("news.m3u"));
        IPTVUrl playlist = saved().get(0);
        assertEquals("My list", playlist.getName());
        assertEquals(url("news.m3u"), playlist.getUrl());
        // The downloaded playlist is stored as channel JSON alongside its name and address.
        assertTrue(playlist.getChannelsJson().contains("World Report"));
        assertEquals(View.GONE, main.findViewById(R.id.textViewNoIptvUrls).getVisibility());
        assertEquals("My list", ((TextView) row(main, R.id.recyclerViewIptvUrl, 0)
                .findViewById(R.id.textViewIptvName)).getText().toString());

        // Waits past the app's 1.5 s banner delay; the banner slot still has no child views.
        runFor(1600);
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.layoutBanner)).getChildCount());
    }

    @Test
    public void failedDownloadShowsTheErrorAndSavesNothing() throws Exception {
        MainActivity main = startMain();
        // The server has no such file, so the download fails.
        addPlaylist(main, url("missing.m3u"));
        // A failed download shows the adding error toast and stores nothing.
        assertEquals(app.getString(R.string.iptvurl_error_adding), ShadowToast.getTextOfLatestToast());
        assertTrue(saved().isEmpty());
    }

    @Test
    public void deletingTheRowRemovesThePlaylist() throws Exception {
        serve("news.m3u", PLAYLIST);
        MainActivity main = startMain();
        addPlaylist(main, url("news.m3u"));
        // The delete button removes both the stored playlist and its row, bringing back the empty
        // text.
        row(main, R.id.recyclerViewIptvUrl, 0).findViewById(R.id.buttonDelete).performClick();
        assertTrue(saved().isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.textViewNoIptvUrls).getVisibility());
    }

    @Test
    public void tappingAPlaylistOpensItsChannels() throws Exception {
        serve("news.m3u", PLAYLIST);
        MainActivity main = startMain();
        addPlaylist(main, url("news.m3u"));
        row(main, R.id.recyclerViewIptvUrl, 0).performClick();

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ChannelListActivity.class.getName(), intent.getComponent().getClassName());
        // The stored JSON is passed on unchanged as the channel_list extra.
        assertEquals(saved().get(0).getChannelsJson(), intent.getStringExtra("channel_list"));
    }

    @Test
    public void savedPlaylistsAreDownloadedAgainOnlyWithAutoUpdateOn() throws Exception {
        serve("news.m3u", PLAYLIST);
        addPlaylist(startMain(), url("news.m3u"));
        // The served file is changed after the first save, so a new download shows up in the
        // channel names.
        serve("news.m3u", PLAYLIST.replace("World Report", "Evening News"));

        // With auto-update off, a new launch keeps the old channels even after 500 ms.
        setAutoUpdate(false);
        startMain();
        runFor(500);
        assertTrue(saved().get(0).getChannelsJson().contains("World Report"));

        setAutoUpdate(true);
        startMain();
        // With auto-update on, the launch replaces the channels but keeps the name and a single
        // record; World Report becomes Evening News.
        waitUntil(() -> saved().size() == 1 && saved().get(0).getChannelsJson().contains("Evening News"));
        assertEquals("My list", saved().get(0).getName());

        // With the file gone, the refresh fails: a toast shows and the stored playlist is left
        // unchanged.
        new java.io.File(www.getRoot(), "news.m3u").delete();
        final int toasts = ShadowToast.shownToastCount();
        startMain();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(1, saved().size());
        assertTrue(saved().get(0).getChannelsJson().contains("Evening News"));
    }

    @Test
    public void settingsKeepAutoUpdateOnByDefault() {
        // Built from the XML defaults, the switch starts checked although nothing stored it.
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        SwitchPreference autoUpdate = (SwitchPreference) settings.findPreference(app.getString(R.string.key_auto_update));
        assertTrue(autoUpdate.isChecked());
        // The switch writes to the default shared preferences. Reading false with a default of
        // true proves a value was stored.
        autoUpdate.setChecked(false);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app)
                .getBoolean(app.getString(R.string.key_auto_update), true));
    }

    @Test
    public void eachMenuItemOpensItsScreen() throws Exception {
        MainActivity main = startMain();
        // Each menu item queues one intent, read back in order.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        assertEquals(PreferencesActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(main).clickMenuItem(R.id.action_help);
        Intent help = shadowOf(app).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        // Help gets the same configuration extra that MainActivity was started with.
        assertEquals(config(""), help.getStringExtra("configuracion"));
        shadowOf(main).clickMenuItem(R.id.action_favorite);
        assertEquals(FavoriteChannelsActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private void setLaunchCount(int count) {
        // Writes the launch counter that the app keeps under rate_key in its own preference file.
        app.getSharedPreferences(app.getString(R.string.preference_file), Context.MODE_PRIVATE).edit().putInt("rate_key", count).commit();
    }

    @Test
    public void rateDialogShowsOnTheSecondLaunchOnly() throws Exception {
        // MainActivity reads the counter with no splash launch in between: a stored 3 gives no
        // dialog, while a stored 2 shows it.
        setLaunchCount(3);
        startMain();
        assertNull(ShadowDialog.getLatestDialog());

        setLaunchCount(2);
        startMain();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        rate.findViewById(R.id.buttonYesRate).performClick();
        // Yes opens the store app's details link for this package.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        // No closes the dialog.
        rate.findViewById(R.id.buttonNoRate).performClick();
        assertFalse(rate.isShowing());
    }

    @Test
    public void rateFallsBackToTheWebStoreWithoutAStoreApp() throws Exception {
        setLaunchCount(2);
        startMain();
        String web = "https://play.google.com/store/apps/details?id=" + app.getPackageName();
        // Only the web address resolves, and checkActivities makes starting an unresolved intent
        // fail. The market link therefore cannot start, and the web page is opened instead.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(web)), new ResolveInfo());
        shadowOf(app).checkActivities(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonYesRate).performClick();
        assertEquals(web, shadowOf(app).getNextStartedActivity().getDataString());
    }
}
