/*
 * Checks the splash screen. It downloads config.txt from the local server, raises the launch
 * counter and hands the configuration to MainActivity, after a cross-promotion dialog when a
 * package is configured. It also checks that the splash stays in place with no network, with a
 * proxy property set, and when the user backs out before the download ends.
 */
package info.tvonline.m3u.w3u.m3u8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import info.tvonline.m3u.w3u.m3u8.activity.MainActivity;
import info.tvonline.m3u.w3u.m3u8.activity.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartActivityTest extends AppTest {

    private int launchCount() {
        // The counter StartActivity raises once per launch; 0 when never set.
        return app.getSharedPreferences(app.getString(R.string.preference_file), Context.MODE_PRIVATE).getInt("rate_key", 0);
    }

    @Test
    public void launchLoadsTheConfigurationAndOpensMainActivity() throws Exception {
        // crossPackage is removed entirely, and MainActivity then opens with no dialog in between.
        String withoutCrossPackage = config("").replace("\"crossPackage\":\"\",", "");
        // Text before #CAT# is dropped: the extra holds only the JSON after the marker.
        serve("config.txt", "<p>#CAT#" + withoutCrossPackage);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        Intent intent = waitForStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(withoutCrossPackage, intent.getStringExtra("configuracion"));
        assertTrue(start.isFinishing());
        // One launch, so the counter goes from 0 to 1.
        assertEquals(1, launchCount());
    }

    @Test
    public void noNetworkOrAProxyKeepsTheSplashScreen() throws Exception {
        serve("config.txt", "#CAT#" + config(""));
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network for the first launch; the network is restored right after it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(StartActivity.class).setup();
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // A proxy host stops the second launch too. It is cleared in finally so later tests run
        // without it.
        System.setProperty("http.proxyHost", "proxy.example");
        try {
            Robolectric.buildActivity(StartActivity.class).setup();
            runFor(2500);
        } finally {
            System.clearProperty("http.proxyHost");
        }
        // Neither launch opened a screen, yet both were counted.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, launchCount());
    }

    @Test
    public void leavingTheSplashScreenOpensNothingLater() throws Exception {
        serve("config.txt", "#CAT#" + config(""));
        // Back is pressed before the download ends, and 2.5 s later nothing has been started.
        Robolectric.buildActivity(StartActivity.class).setup().get().onBackPressed();
        runFor(2500);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void crossPromotionDialogOpensTheStoreThenMainActivity() throws Exception {
        serve("config.txt", "#CAT#" + config("com.example.other"));
        Robolectric.buildActivity(StartActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Other app", ((TextView) dialog.findViewById(R.id.textViewCrossTitle)).getText().toString());
        assertEquals("Try it", ((TextView) dialog.findViewById(R.id.textViewCrossDescription)).getText().toString());
        dialog.findViewById(R.id.buttonInstallApp).performClick();

        // Install opens the store link for the promoted package, and MainActivity follows it.
        assertEquals("market://details?id=com.example.other", waitForStartedActivity().getDataString());
        assertEquals(MainActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backingOutOfTheCrossPromotionOpensMainActivityOnce() throws Exception {
        serve("config.txt", "#CAT#" + config("com.example.other"));
        Robolectric.buildActivity(StartActivity.class).setup();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        // Cancelling the dialog opens MainActivity, and the 200 ms wait shows that no second start
        // follows.
        ShadowDialog.getLatestDialog().cancel();
        assertEquals(MainActivity.class.getName(), waitForStartedActivity().getComponent().getClassName());
        runFor(200);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
