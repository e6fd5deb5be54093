/*
 * Base for the screen tests. Each test gets a Robolectric application and a local HTTP server that
 * serves files written into a temporary folder. serve writes a file, start or startMain launches
 * an activity, and waitUntil pumps the main looper while the app's background downloads run, so
 * later steps see their results. addPlaylist and openChannelList chain these into the usual path
 * from the playlists screen to a channel list.
 */
package info.tvonline.m3u.w3u.m3u8;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import configserver.ConfigServer;
import info.tvonline.m3u.w3u.m3u8.activity.ChannelListActivity;
import info.tvonline.m3u.w3u.m3u8.activity.MainActivity;
import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVUrl;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the configuration server from stubs/, serving this
 * test's own files.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A two-channel playlist whose logo and stream addresses point at the local server; only the
     * first channel has a logo. Tests check rows against it, for example World Report at position
     * 1.
     */
    protected static final String PLAYLIST = "#EXTM3U #PLAYLIST:News\n"
            + "#EXTINF:-1 tvg-logo=\"" + url("logo.png") + "\",News One\n" + url("news-one.m3u8") + "\n"
            + "#EXTINF:-1,World Report\n" + url("world-report.m3u8") + "\n";

    /**
     * A new folder per test, so files served by one test do not reach the next.
     */
    @Rule
    public TemporaryFolder www = new TemporaryFolder();
    protected Application app;
    private HttpServer server;

    @Before
    public void startServer() throws IOException {
        app = RuntimeEnvironment.getApplication();
        // Started before each test on one fixed port, so url() can build addresses statically.
        server = ConfigServer.start(www.getRoot(), ConfigServer.PORT);
    }

    @After
    public void stopServer() {
        // A delay of 0 stops at once, freeing the port for the next test.
        server.stop(0);
    }

    protected static String url(String name) {
        return "http://127.0.0.1:" + ConfigServer.PORT + "/" + name;
    }

    /** A configuration with every ad network on, as the served one has. */
    protected static String config(String crossPackage) {
        // Only crossPackage varies. The rest is fixed, so tests can compare the extra the app
        // passes on, as the help menu test does.
        return "{\"admobInterstitial\":\"a1\",\"admobBanner\":\"a2\",\"facebookInterstitial\":\"f1\","
                + "\"facebookBanner\":\"f2\",\"startapp\":\"s1\",\"appnext\":\"n1\",\"crossTitle\":\"Other app\","
                + "\"crossSubtitle\":\"Try it\",\"crossImage\":\"" + url("cross.png") + "\",\"crossPackage\":\""
                + crossPackage + "\",\"urlServer\":\"\",\"urlHelp\":\"help.html\"}";
    }

    protected void serve(String name, String text) throws IOException {
        // Overwrites any earlier file of that name, which tests use to change a playlist between
        // launches.
        Files.write(new File(www.getRoot(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper while background work goes on, until the condition holds. */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        // Allows 8 s in all. Each round idles the looper 20 ms of virtual time and sleeps 20 ms of
        // real time, so background threads can progress and their posted results run.
        long end = System.currentTimeMillis() + 8000;
        while (!condition.call()) {
            // Fails the test rather than looping forever when the condition never holds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, as the app waits 1.5 s before ads and banners. */
    protected void runFor(long millis) throws Exception {
        final long end = System.currentTimeMillis() + millis;
        // Reuses waitUntil's loop so queued main-thread work keeps running during the wait; for
        // example, runFor(1600) passes that delay with 100 ms to spare.
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    protected Intent waitForStartedActivity() throws Exception {
        final Intent[] started = new Intent[1];
        // The one-slot array lets the lambda hand out the intent it took. getNextStartedActivity
        // removes it from the queue, so each call yields the next start.
        waitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Starts the activity that an intent names, as the host does. */
    protected <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() creates, starts, resumes and shows the activity, so its views are laid out when
        // this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected MainActivity startMain() throws ClassNotFoundException {
        // Goes straight to MainActivity with the configuration extra that StartActivity would
        // pass, skipping the splash download.
        return start(new Intent(app, MainActivity.class).putExtra("configuracion", config("")));
    }

    /** Adds a playlist through the + button and its dialog, and waits for the download. */
    protected void addPlaylist(MainActivity main, String address) throws Exception {
        // Counts are taken first, so the wait ends on either a new stored playlist or a new toast,
        // such as the error one.
        final long saved = IPTVUrl.count(IPTVUrl.class);
        final int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.floatingActionButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTextIptvName)).setText("My list");
        ((EditText) dialog.findViewById(R.id.editTextIptvUrl)).setText(address);
        dialog.findViewById(R.id.buttonAdd).performClick();
        // The add button closes the dialog before the download has finished.
        assertTrue(!dialog.isShowing());
        waitUntil(() -> IPTVUrl.count(IPTVUrl.class) > saved || ShadowToast.shownToastCount() > toasts);
        // Lets the main thread apply the result, such as drawing the new row, after the save is
        // seen.
        runFor(100);
    }

    protected static View row(Activity activity, int recyclerViewId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerViewId);
        // Returns null, and so throws here, if the row has no view holder yet; callers run the
        // looper first.
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The channel list of a served playlist, opened from the playlists screen. */
    protected ChannelListActivity openChannelList() throws Exception {
        serve("news.m3u", PLAYLIST);
        MainActivity main = startMain();
        addPlaylist(main, url("news.m3u"));
        // Tapping the first playlist only queues the ChannelListActivity intent. It is taken from
        // the queue and started by hand.
        row(main, R.id.recyclerViewIptvUrl, 0).performClick();
        return start(waitForStartedActivity());
    }
}
