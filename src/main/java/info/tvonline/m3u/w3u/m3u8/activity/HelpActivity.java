/*
 * Shows a help page from the app's bundled assets in a WebView, under a toolbar whose back icon
 * closes the screen. The asset path comes from the urlHelp field of a Configuration parsed from
 * the JSON extra "configuracion". That same configuration supplies the ad ids: a banner is
 * requested from each network with a non-empty id, load callbacks set flags, and after 1.5 seconds
 * the first loaded banner in a fixed priority order is added to the layout. No interstitials are
 * used here.
 */
package info.tvonline.m3u.w3u.m3u8.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.android.gms.ads.AdRequest;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import info.tvonline.m3u.w3u.m3u8.R;
import info.tvonline.m3u.w3u.m3u8.blackmesa.Configuration;

import java.lang.reflect.Type;

public class HelpActivity extends AppCompatActivity {
    /**
     * Parsed once in onCreate; all four banner loaders read their ids from it, so it must be set
     * before loadAllBanners.
     */
    private Configuration config;
    private String configJson;
    private AdView facebookBanner;
    private BannerView appnextBanner;
    private Banner startAppBanner;
    private com.google.android.gms.ads.AdView adMobBanner;
    private RelativeLayout bannerLayout;
    /**
     * Set only by the matching load callback and read once by showLoadedBanner after the delay.
     */
    private boolean facebookBannerLoaded = false;
    private boolean appnextBannerLoaded = false;
    private boolean startAppBannerLoaded = false;
    private boolean adMobBannerLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        //Create the toolbar
        try {
            // A failure anywhere in toolbar setup is swallowed; the page and ads still load
            // without a toolbar.
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.action_help);
            setSupportActionBar(toolbar);

            //Change back button icon using this
            toolbar.setNavigationIcon(R.drawable.baseline_arrow_back_white_24);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } catch (Exception e) {
        }

        //Get config
        Bundle extras = getIntent().getExtras();
        configJson = extras.getString("configuracion");
        Type configType = new TypeToken<Configuration>() {
        }.getType();
        Gson gson = new Gson();
        // The extra is required here: this parse sits outside any try block, unlike the help page
        // and ad steps after it.
        config = gson.fromJson(configJson, configType);

        //Get help html file from config key
        try {
            // Parses the same extra again into a local configuration just for the help path. Any
            // failure in this block leaves the WebView blank while the ads still load.
            Bundle bundle = getIntent().getExtras();
            String configuracionJSon = bundle.getString("configuracion");
            Type tipo = new TypeToken<Configuration>() {
            }.getType();
            Configuration config = gson.fromJson(configuracionJSon, tipo);
            WebView web = (WebView) findViewById(R.id.webView);
            web.loadUrl("file:///android_asset/" + config.getUrlHelp());
        } catch (Exception ex) {
        }

        //Load advertisements
        try {
            // Ad failures are swallowed so that they cannot stop the help page from showing.
            bannerLayout = (RelativeLayout) findViewById(R.id.layoutBanner);
            loadAllBanners();
            new ShowBannerTask().execute();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void loadFacebookBanner() {
        // An empty id skips the Facebook banner; its view stays null and its flag stays false.
        if (config.getFacebookBanner().length() > 0) {
            facebookBanner = new AdView(this, config.getFacebookBanner(), AdSize.BANNER_HEIGHT_50);
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    facebookBannerLoaded = true;
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            facebookBanner.loadAd();
        }
    }

    private void loadAppnextBanner() {
        if (config.getAppnext().length() > 0) {
            appnextBanner = new BannerView(this);
            appnextBanner.setPlacementId(config.getAppnext());
            appnextBanner.setBannerSize(BannerSize.BANNER);

            appnextBanner.setBannerListener(new BannerListener() {
                @Override
                public void onError(AppnextError appnextError) {
                    super.onError(appnextError);
                }

                @Override
                public void onAdLoaded(String s) {
                    super.onAdLoaded(s);
                    appnextBannerLoaded = true;
                }

                @Override
                public void adImpression() {
                    super.adImpression();
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }
            });
            appnextBanner.loadAd(new BannerAdRequest());
        }
    }

    private void loadStartAppBanner() {
        if (config.getStartapp().length() > 0) {
            // The StartApp SDK is initialised with the config's id and its splash ad is turned off
            // before the banner view is created.
            StartAppSDK.init(this, config.getStartapp(), true);
            StartAppAd.disableSplash();
            startAppBanner = new Banner(this);
            startAppBanner.setBannerListener(new com.startapp.android.publish.ads.banner.BannerListener() {
                @Override
                public void onReceiveAd(View view) {
                    startAppBannerLoaded = true;
                }

                @Override
                public void onFailedToReceiveAd(View view) {

                }

                @Override
                public void onClick(View view) {

                }
            });
            startAppBanner.loadAd();
        }
    }

    private void loadAdMobBanner() {
        // SMART_BANNER lets AdMob size the banner to the screen width; this is skipped when the id
        // is empty.
        if (config.getAdmobBanner().length() > 0) {
            adMobBanner = new com.google.android.gms.ads.AdView(this);
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adMobBanner.setAdUnitId(config.getAdmobBanner());

            adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdLeftApplication() {
                    super.onAdLeftApplication();
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adMobBannerLoaded = true;
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }
            });

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adMobBanner.loadAd(adRequest);
        }
    }

    private void loadAllBanners() {
        // Request order here does not set which banner appears; showLoadedBanner applies its own
        // priority.
        loadAdMobBanner();
        loadAppnextBanner();
        loadFacebookBanner();
        loadStartAppBanner();
    }

    /**
     * Priority is Facebook, AdMob, Appnext, then StartApp; only the first loaded banner is added.
     * With none loaded, the layout stays empty.
     */
    private void showLoadedBanner() {
        if (facebookBannerLoaded) {
            bannerLayout.addView(facebookBanner);
        } else if (adMobBannerLoaded) {
            bannerLayout.addView(adMobBanner);
        } else if (appnextBannerLoaded) {
            bannerLayout.addView(appnextBanner);
        } else if (startAppBannerLoaded) {
            bannerLayout.addView(startAppBanner);
        }
    }

    /**
     * doInBackground starts a plain thread and returns null straight away. That thread sleeps 1500
     * ms, then runs showLoadedBanner on the UI thread, since adding views must happen there.
     */
    private class ShowBannerTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return startDelayedShow(voids);
        }

        protected String startDelayedShow(Void... voids) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        Thread.sleep(1500);
                    } catch (Exception ignored) {
                    }
                    //Show banner after everything is loaded
                    runOnUiThread(new Runnable() {
                        public void run() {
                            showLoadedBanner();
                        }
                    });
                }
            }).start();
            return null;
        }
    }
}
