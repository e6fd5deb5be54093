/*
 * Shows the user's saved favorite channels in a one-column list and opens the player for a tapped
 * channel, usually after an interstitial ad. onCreate parses a Configuration from the JSON extra
 * "configuracion", reads every IPTVChannelFavorite row from the local database, renders the list,
 * then asks each ad network for a banner and an interstitial, but only for networks whose id in
 * the config is non-empty. Banner load callbacks set flags, and after a 1.5 second delay the first
 * loaded banner in a fixed priority order is added to the layout. A tap stores the position and
 * tries an interstitial; the player opens from that ad's close callback, or at once when no ad is
 * ready. Returning from the player (request code 104) requests fresh interstitials for the next
 * tap.
 */
package info.tvonline.m3u.w3u.m3u8.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerListener;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.core.AppnextError;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.android.gms.ads.AdRequest;
import com.orm.query.Select;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import info.tvonline.m3u.w3u.m3u8.R;
import info.tvonline.m3u.w3u.m3u8.adapter.FavoriteChannelsAdapter;
import info.tvonline.m3u.w3u.m3u8.blackmesa.Configuration;
import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVChannelFavorite;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavoriteChannelsActivity extends AppCompatActivity {
    private Configuration config;
    /**
     * Index into favorites of the last tapped row. It is kept as a field because openPlayer runs
     * later, from whichever ad callback fires, not from the click itself.
     */
    int selectedPosition;
    private AdView facebookBanner;
    private BannerView appnextBanner;
    private Banner startAppBanner;
    private com.google.android.gms.ads.AdView adMobBanner;
    private InterstitialAd facebookInterstitial;
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private Interstitial appnextInterstitial;
    private StartAppAd startAppInterstitial;
    private String configJson;
    private RecyclerView channelsRecyclerView;
    private TextView noChannelsText;
    /**
     * Replaced with an empty list whenever the database query throws; loadFavorites treats an
     * empty list as "show the no-channels text".
     */
    private List<IPTVChannelFavorite> favorites;
    private RelativeLayout bannerLayout;
    /**
     * Each flag is set only by its network's load callback and read once by showLoadedBanner; a
     * banner that loads after that read is never shown.
     */
    private boolean facebookBannerLoaded = false;
    private boolean appnextBannerLoaded = false;
    private boolean startAppBannerLoaded = false;
    private boolean adMobBannerLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_favorites);

        //Create the toolbar
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.action_favorite);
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
        // Every ad loader reads its ids from config, so this parse must finish before
        // loadAllBanners and loadInterstitials run further down.
        configJson = extras.getString("configuracion");
        Type configType = new TypeToken<Configuration>() {
        }.getType();
        Gson gson = new Gson();
        config = gson.fromJson(configJson, configType);

        //Load favorites
        try {
            // Reads all favorite rows; if the query throws, the screen shows the empty-state text
            // instead of crashing.
            Select favoriteQuery = Select.from(IPTVChannelFavorite.class);
            favorites = favoriteQuery.list();
        } catch (Exception e) {
            favorites = new ArrayList<>();
        }

        //Load recyclerview
        channelsRecyclerView = (RecyclerView) findViewById(R.id.recyclerViewChannels);
        // A span count of 1 makes the grid a single vertical column.
        channelsRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        noChannelsText = (TextView) findViewById(R.id.textViewNoChannels);

        //Render channels in recycler view
        loadFavorites();

        //Load advertisements
        try {
            bannerLayout = (RelativeLayout) findViewById(R.id.layoutBanner);
            loadAllBanners();
            loadInterstitials();
            // Banners are not shown as they load; this task waits 1.5 seconds and then picks
            // whichever one has loaded by then.
            new ShowBannerTask().execute();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 104 is the request code openPlayer uses, so coming back from the player replaces the
        // interstitials, since the one just shown has been used.
        if (requestCode == 104) {
            loadInterstitials();
        }
    }

    private void loadFavorites() {
        // Each call builds a new adapter from the current list, so it is also used to refresh the
        // screen after favorites change.
        if (favorites.size() > 0) {
            channelsRecyclerView.setVisibility(View.VISIBLE);
            noChannelsText.setVisibility(View.GONE);
            FavoriteChannelsAdapter adapter = new FavoriteChannelsAdapter(favorites, this);
            adapter.notifyDataSetChanged();
            adapter.setClickListener(new FavoriteChannelsAdapter.ClickListener() {
                @Override
                public void onItemClick(int position, View v) {
                    // Showing an interstitial comes first; the player is opened from that ad's
                    // dismissal, or directly if none is ready.
                    selectedPosition = position;
                    showInterstitial();
                }

                // After a favorite is added or removed, the table is read again and loadFavorites
                // runs again; if the last favorite was removed, the list hides and the empty-state
                // text appears.
                @Override
                public void onFavoritesChanged(int position, View v) {
                    //Reload favorite database
                    try {
                        Select favoriteQuery = Select.from(IPTVChannelFavorite.class);
                        favorites = favoriteQuery.list();
                    } catch (Exception e) {
                        favorites = new ArrayList<>();
                    }
                    //Reload recycler view
                    loadFavorites();
                }
            });
            channelsRecyclerView.setAdapter(adapter);
        } else {
            channelsRecyclerView.setVisibility(View.GONE);
            noChannelsText.setVisibility(View.VISIBLE);
        }
    }

    private void loadFacebookBanner() {
        // An empty id skips this network entirely, leaving facebookBanner null and its flag false.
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
            // The SDK is initialised with the config's id before the banner view is created, and
            // its splash ad is turned off.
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
        // Request order here does not decide which banner is shown; showLoadedBanner applies its
        // own priority.
        loadAdMobBanner();
        loadAppnextBanner();
        loadFacebookBanner();
        loadStartAppBanner();
    }

    /**
     * Priority is Facebook, then AdMob, then Appnext, then StartApp; only the first loaded banner
     * is added. If none has loaded, the layout stays empty.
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

    //Show Loaded Interstitial
    private void showInterstitial() {
        // Uses the first ready interstitial in the order Facebook, AdMob, Appnext, StartApp. For
        // the first three, the player is opened by the close callbacks registered in their load
        // methods; for StartApp, by adHidden below. When none is ready, or any call throws, the
        // player opens directly, so a tap still reaches the channel.
        try {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
            } else if (appnextInterstitial != null && appnextInterstitial.isAdLoaded()) {
                appnextInterstitial.showAd();
            } else if (startAppInterstitial != null && startAppInterstitial.isReady()) {
                startAppInterstitial.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(com.startapp.android.publish.adsCommon.Ad ad) {
                        openPlayer();
                    }

                    @Override
                    public void adDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    @Override
                    public void adClicked(com.startapp.android.publish.adsCommon.Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(com.startapp.android.publish.adsCommon.Ad ad) {
                    }
                });
            } else {
                openPlayer();
            }
        } catch (Exception e) {
            openPlayer();
        }
    }

    /**
     * Each call creates new interstitial objects and replaces the previous ones; it runs in
     * onCreate and again after each return from the player.
     */
    private void loadInterstitials() {
        loadAdMobInterstitial();
        loadFacebookInterstitial();
        loadStartAppInterstitial();
        loadAppnextInterstitial();
    }

    private void loadAdMobInterstitial() {
        if (config.getAdmobInterstitial().length() > 0) {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId(config.getAdmobInterstitial());
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            adMobInterstitial.loadAd(adRequest);
            // Of these callbacks, only onAdClosed opens the player. The listener is attached after
            // the load request is made.
            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    // The player opens only once the ad is dismissed, so the channel starts after
                    // the user closes it.
                    openPlayer();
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

                @Override
                public void onAdLoaded() {

                }
            });
        }
    }

    private void loadFacebookInterstitial() {
        if (config.getFacebookInterstitial().length() > 0) {
            // The Audience Network SDK is initialised before the interstitial object is created.
            AudienceNetworkAds.initialize(getApplicationContext());
            facebookInterstitial = new InterstitialAd(this, config.getFacebookInterstitial());
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Dismissal opens the player for the row stored in selectedPosition.
                    openPlayer();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            facebookInterstitial.loadAd();
        }
    }

    private void loadStartAppInterstitial() {
        if (config.getStartapp().length() > 0) {
            StartAppSDK.init(this, getString(R.string.startapp), true);
            StartAppAd.disableSplash();
            startAppInterstitial = new StartAppAd(this);
            // This load listener ignores the result; showInterstitial checks isReady and opens the
            // player from adHidden.
            startAppInterstitial.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                }

                @Override
                public void onFailedToReceiveAd(com.startapp.android.publish.adsCommon.Ad ad) {

                }
            });
        }
    }

    private void loadAppnextInterstitial() {
        if (config.getAppnext().length() > 0) {
            appnextInterstitial = new Interstitial(this, config.getAppnext());
            // Callbacks are registered after the load request; of them, only the close callback
            // acts, by opening the player.
            appnextInterstitial.loadAd();
            appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String s) {

                }
            });

            appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    openPlayer();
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
     * doInBackground only starts a second thread and returns null at once. That thread sleeps 1500
     * ms and then posts showLoadedBanner to the UI thread, which is required because it adds views
     * to the layout.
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

    private void openPlayer() {
        // The stream URL of the row at selectedPosition is passed under "url_key". The activity is
        // started for result with code 104 so that onActivityResult reloads the interstitials.
        Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
        intent.putExtra("url_key", favorites.get(selectedPosition).getUrl());
        startActivityForResult(intent, 104);
    }
}
