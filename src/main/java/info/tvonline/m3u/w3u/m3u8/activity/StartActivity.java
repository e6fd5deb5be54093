/*
 * A splash screen that, when the device is online and Connectivity.isBlocked() returns false,
 * decrypts a host address from string resources and downloads a configuration page on a background
 * AsyncTask. The JSON after a "#CAT#" marker is kept as raw text and parsed by Gson into a
 * Configuration. On the UI thread it then starts loading interstitials for each ad network whose
 * configured value is non-empty. After a 1.5 second pause it either shows a cross-promotion dialog
 * or shows the first loaded interstitial, and then opens MainActivity with the raw JSON as an
 * extra. The configuration and configString fields are written on the worker thread and read
 * afterwards on the UI thread. Each launch also adds one to a counter in shared preferences.
 */
package info.tvonline.m3u.w3u.m3u8.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.squareup.picasso.Picasso;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import org.jsoup.Jsoup;

import info.tvonline.m3u.w3u.m3u8.R;
import info.tvonline.m3u.w3u.m3u8.util.AesDecryptor;
import info.tvonline.m3u.w3u.m3u8.util.Connectivity;
import info.tvonline.m3u.w3u.m3u8.blackmesa.Configuration;

import java.lang.reflect.Type;

public class StartActivity extends Activity {

    /**
     * Set inside doInBackground only after Gson returns, so it stays null if the download, the
     * marker split or the parse throws first.
     */
    private Configuration configuration;
    /**
     * Raw JSON text handed unchanged to MainActivity under the "configuracion" extra. It is set
     * before parsing, so it can hold text that Gson then rejects.
     */
    private String configString;

    //Facebook
    private InterstitialAd facebookInterstitial;
    //Admob
    private com.google.android.gms.ads.InterstitialAd admobInterstitial;
    //Startapp
    private StartAppAd startAppAd;

    //Appnext
    private com.appnext.ads.interstitial.Interstitial appnextInterstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // The configuration load starts only under both conditions. Any exception from decrypting
        // the host or starting the task is swallowed, and in that case no load runs.
        if (Connectivity.isConnected(this) && !Connectivity.isBlocked()) {
            try {
                // One string resource supplies the AES key and another the Base64 ciphertext of
                // the host address; see AesDecryptor.
                String stationHost = new AesDecryptor(getString(R.string.merinutria)).decryptToString(getString(R.string.meristationhost));
                new LoadConfigTask().execute(stationHost);
            } catch (Exception e) {}
        }

        // This runs on every onCreate, whether or not the configuration load started.
        incrementLaunchCount();
    }

    @SuppressLint("ApplySharedPref")
    private void incrementLaunchCount() {
        // "rate_key" counts launches and starts from 0 when absent, so the first launch stores 1.
        // commit() writes synchronously, which is what the lint suppression above allows.
        SharedPreferences p = getSharedPreferences(getString(R.string.preference_file), MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        editor.putInt("rate_key", p.getInt("rate_key", 0) + 1);
        editor.commit();
    }

    /**
     * Networks are tried in a fixed priority: Facebook, then AdMob, then Appnext, then StartApp.
     * Only the first loaded one is shown, and its close callback opens MainActivity. If none is
     * loaded, or showing throws, MainActivity opens at once.
     */
    private void showAdThenOpenMain() {
        try {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                admobInterstitial.show();
            } else if (appnextInterstitial != null && appnextInterstitial.isAdLoaded()) {
                appnextInterstitial.showAd();
            } else if (startAppAd != null && startAppAd.isReady()) {
                // StartApp gets its display listener here, not at load time; adHidden or
                // adNotDisplayed continues.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        openMainActivity();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        openMainActivity();
                    }
                });
            } else {
                openMainActivity();
            }
        } catch (Exception e) {
            openMainActivity();
        }
    }

    private void openMainActivity() {
        // configString may be null here when the download failed before it was assigned.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("configuracion", configString);
        startActivity(intent);
        // Finishing the splash means Back from MainActivity does not return here.
        finish();
    }

    /**
     * Takes the configuration URL as urls[0] and returns the parsed Configuration, or null on any
     * failure.
     */
    class LoadConfigTask extends AsyncTask<String, Void, Configuration> {
        @Override
        protected Configuration doInBackground(String... urls) {
            // The 7999 ms timeout bounds the fetch, and ignoreContentType lets non-HTML bodies
            // through. Index 1 of the split is the text between the first and second "#CAT#", or
            // up to the end. With no marker that index throws and the catch returns null.
            try {
                // the configuration JSON follows the #CAT# marker in the page body
                String codigo = Jsoup.connect(urls[0])
                        .ignoreContentType(true).timeout(7999).execute().body().split("#CAT#")[1];

                Type cargarJson = new TypeToken<Configuration>() {}.getType();
                Gson gson = new Gson();
                configString = codigo;
                configuration = gson.fromJson(codigo, cargarJson);
                return configuration;
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Configuration configuration) {
            // onPostExecute runs on the UI thread, so the ad SDKs and dialogs below are created
            // there.
            onConfigurationLoaded(configuration);
        }

        protected void onConfigurationLoaded(Configuration configuration) {
            super.onPostExecute(configuration);

            try {
                // initAds reads the activity's configuration field. When that is null, or a getter
                // returns null, the exception stops ad setup at that network and is swallowed, and
                // the delayed step below still runs.
                initAds();
            } catch (Exception e) {}

            // The sleep runs on a separate thread so the UI thread stays free. Ad loads started
            // above get 1.5 s before readiness is checked.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500);
                    } catch (Exception e) {}
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Once the user has left this screen, nothing more is shown or opened.
                            if (isFinishing()) {
                                return;
                            }
                            // The dialog appears only for a non-null, non-empty crossPackage; on
                            // success this field is the same object as the task's result.
                            if (StartActivity.this.configuration != null && StartActivity.this.configuration.getCrossPackage() != null && StartActivity.this.configuration.getCrossPackage().length() > 0) {
                                showCrossPromoDialog();
                            } else {
                                showAdThenOpenMain();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * The order is fixed. An exception in one initializer skips every initializer after it,
     * because the caller catches it.
     */
    private void initAds() {
        initAdmob();
        initFacebookAds();
        initStartApp();
        initAppnext();
    }

    private void initAdmob() {
        // An empty string disables this network, while a null value throws here.
        if (configuration.getAdmobInterstitial().length() > 0) {
            admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            admobInterstitial.setAdUnitId(configuration.getAdmobInterstitial());
            // loadAd is called before setAdListener. Of the callbacks, only onAdClosed moves on.
            admobInterstitial.loadAd(new AdRequest.Builder().build());
            // Only onAdClosed continues to MainActivity.
            admobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    openMainActivity();
                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }
            });
        }
    }

    private void initFacebookAds() {
        if (configuration.getFacebookInterstitial().length() > 0) {
            // The Audience Network SDK is initialized before the interstitial is created.
            AudienceNetworkAds.initialize(getApplicationContext());
            facebookInterstitial = new InterstitialAd(this, configuration.getFacebookInterstitial());
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    openMainActivity();
                }
            });
            // Here the listener is attached before loading. Only onInterstitialDismissed
            // continues.
            facebookInterstitial.loadAd();
        }
    }

    private void initStartApp() {
        // Only the emptiness of the configuration value is checked. The app ID passed to init
        // comes from a string resource.
        if (configuration.getStartapp().length() > 0) {
            StartAppSDK.init(this, getString(R.string.startapp), true);
            // Turns off StartApp's own splash ad so that it does not compete with this screen.
            StartAppAd.disableSplash();
            startAppAd = new StartAppAd(this);
            // The load callbacks do nothing; readiness is checked later through isReady() in
            // showAdThenOpenMain.
            startAppAd.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {

                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {

                }
            });
        }
    }

    private void initAppnext() {
        if (configuration.getAppnext().length() > 0) {
            appnextInterstitial = new com.appnext.ads.interstitial.Interstitial(this, configuration.getAppnext());
            // loadAd starts before the callbacks are registered. Of those callbacks, only the
            // closed callback continues.
            appnextInterstitial.loadAd();
            appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String s) {

                }
            });
            appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    openMainActivity();
                }
            });
            appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {

                }
            });
            appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String s) {

                }
            });
        }
    }

    /**
     * Any way of closing the dialog, installing or backing out, continues to showAdThenOpenMain,
     * once: backing out dismisses the dialog too.
     */
    private void showCrossPromoDialog() {
        final Dialog crossPromoDialog = new Dialog(this, R.style.DialogTheme);
        crossPromoDialog.setContentView(R.layout.dialog_cross_in_app);
        // Cancelable, so Back dismisses the dialog, and that dismissal runs the listener set
        // below.
        crossPromoDialog.setCancelable(true);

        ((Button)crossPromoDialog.findViewById(R.id.buttonInstallApp)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The market scheme is tried first. When no activity handles it, startActivity
                    // throws and the web store URL is opened instead.
                    Uri uri = Uri.parse("market://details?id=" + configuration.getCrossPackage());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ex) {
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + configuration.getCrossPackage());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                // Dismissing fires onDismiss, which carries on to the ad step.
                crossPromoDialog.dismiss();
            }
        });
        ((TextView)crossPromoDialog.findViewById(R.id.textViewCrossTitle)).setText(configuration.getCrossTitle());
        ((TextView)crossPromoDialog.findViewById(R.id.textViewCrossDescription)).setText(configuration.getCrossSubtitle());

        ImageView imageViewCrossImage = (ImageView) crossPromoDialog.findViewById(R.id.imageViewCrossLogo);
        // Picasso fetches the logo asynchronously and fills the view once it arrives.
        Picasso.with(this).load(configuration.getCrossImage()).into(imageViewCrossImage);
        // The listener is registered before show(), so every dismissal path is covered.
        crossPromoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showAdThenOpenMain();
            }
        });
        crossPromoDialog.show();
    }
}
