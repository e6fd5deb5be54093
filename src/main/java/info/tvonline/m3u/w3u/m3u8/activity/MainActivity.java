/*
 * Shows the saved playlist entries (IPTVUrl rows stored through Sugar ORM), adds new ones by
 * downloading and parsing the typed address, and opens the channel list or favourites screen after
 * trying to show an interstitial ad. The configuration JSON passed in the launching intent
 * supplies the ad ids, and it is handed on to the next screens. When the auto-update preference is
 * on, every stored entry is downloaded again in the background; otherwise the stored rows are
 * shown as they are. nextScreen and selectedIndex hold the pending navigation until
 * showInterstitial or an ad's close callback calls openNextScreen. Banners are requested from up
 * to four networks, and about 1.5 seconds later the first one loaded, by a fixed priority, is
 * placed in the layout.
 */
package info.tvonline.m3u.w3u.m3u8.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.orm.SugarContext;
import com.orm.query.Select;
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
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import org.jsoup.Jsoup;

import info.tvonline.m3u.w3u.m3u8.R;
import info.tvonline.m3u.w3u.m3u8.adapter.IptvUrlAdapter;
import info.tvonline.m3u.w3u.m3u8.blackmesa.Configuration;
import info.tvonline.m3u.w3u.m3u8.blackmesa.IPTVUrl;
import info.tvonline.m3u.w3u.m3u8.util.PlaylistParser;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TextView noUrlsText;
    private Configuration configuration;
    /**
     * Rows shown in the list. Adapter indexes point into this list, and loadUrls replaces it with
     * a new query result.
     */
    private List<IPTVUrl> iptvUrls = new ArrayList<>();
    /**
     * Either "open_list" or "favs". openNextScreen reads it once the ad step ends, and any other
     * value opens nothing.
     */
    private String nextScreen = "open_list";
    /**
     * Index into iptvUrls of the tapped entry. It is read only when nextScreen is "open_list".
     */
    private int selectedIndex;
    /**
     * Raw configuration text, kept so it can be passed on unchanged to the channel list,
     * favourites and help screens.
     */
    private String configJson;

    //region InterticialAds
    private InterstitialAd facebookInterstitial;
    /**
     * Each interstitial field is assigned only when its configured id is non-empty, so a network
     * that is turned off keeps whatever value it had (null at first).
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private StartAppAd startAppInterstitial;
    private Interstitial appnextInterstitial;
    //endregion InterticialAds

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //region Obtener la configuración
        configJson = getIntent().getExtras().getString("configuracion");
        // Every ad id from the parsed configuration must be a non-null string, because the loaders
        // call length() on it. An empty string turns that network off.
        Type configType = new TypeToken<Configuration>() {
        }.getType();
        configuration = new Gson().fromJson(configJson, configType);
        //endregion

        SugarContext.init(this);

        // The default is true, so auto-update stays on until the user turns it off in preferences.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        boolean autoUpdate = preferences.getBoolean(getString(R.string.key_auto_update), true);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewIptvUrl);
        // A span count of 1 gives a single column.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        noUrlsText = (TextView) findViewById(R.id.textViewNoIptvUrls);

        // With auto-update on, the list is filled only as each background download is saved,
        // through loadUrls and showUrlList. With no stored entries, nothing updates the views.
        if (autoUpdate) {
            new ReloadUrlsTask().execute();
        } else {
            // loadUrls must run first because showUrlList reads iptvUrls.
            loadUrls();
            showUrlList();
        }

        //region Boton para agregar nuevas urls
        FloatingActionButton addButton = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddUrlDialog();
            }
        });
        //endregion Boton para agregar nuevas urls

        try {
            // bannerLayout has to be assigned before BannerDelayTask posts addBannerToLayout.
            // Exceptions are swallowed so an ad failure cannot stop the screen from opening.
            bannerLayout = findViewById(R.id.layoutBanner);
            loadBanners();
            //Esperar 1.5 segundos para mostrar el banner
            new BannerDelayTask().execute();
        } catch (Exception e) {
        }


        //region Publicidad inersticial
        try {
            // Interstitials are requested here and again after each navigation, so a fresh one can
            // be ready for the next tap.
            initAds();
        } catch (Exception e) {
        }
        //endregion Publicidad interticial

        //Dialogo para recomendar que se valore la aplicación
        showRateDialog();
    }

    //region IIersticialAds
    private void initAds() {
        // Each loader returns without doing anything when its network's configured id is empty.
        loadAdMobInterstitial();
        loadFacebookInterstitial();
        loadStartAppInterstitial();
        loadAppnextInterstitial();
    }

    /**
     * Checks the networks in a fixed order: Facebook, AdMob, Appnext, then StartApp. Only the
     * first ready one is shown, and its close callback performs the navigation. If none is ready,
     * or any call throws, openNextScreen runs at once, so a tap always leads somewhere. Example:
     * Facebook not loaded and AdMob loaded means AdMob shows, and its onAdClosed opens the pending
     * screen.
     */
    private void showInterstitial() {
        try {
            if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                facebookInterstitial.show();
            } else {
                if (adMobInterstitial != null && adMobInterstitial.isLoaded()) {
                    adMobInterstitial.show();
                } else {
                    if (appnextInterstitial != null && appnextInterstitial.isAdLoaded()) {
                        appnextInterstitial.showAd();
                    } else {
                        if (startAppInterstitial != null && startAppInterstitial.isReady()) {
                            startAppInterstitial.showAd(new AdDisplayListener() {
                                @Override
                                public void adHidden(Ad ad) {
                                    openNextScreen();
                                }

                                @Override
                                public void adDisplayed(Ad ad) {
                                }

                                @Override
                                public void adClicked(Ad ad) {
                                }

                                @Override
                                public void adNotDisplayed(Ad ad) {
                                    // A StartApp ad that fails to display still navigates, so the
                                    // user is not left waiting.
                                    openNextScreen();
                                }
                            });

                        } else {
                            openNextScreen();
                        }
                    }
                }
            }
        } catch (Exception e) {
            openNextScreen();
        }
    }

    private void loadAdMobInterstitial() {
        // Each call builds a new AdMob interstitial and starts loading it. Readiness is checked
        // later through isLoaded rather than through onAdLoaded.
        if (configuration.getAdmobInterstitial().length() > 0) {
            adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
            adMobInterstitial.setAdUnitId(configuration.getAdmobInterstitial());
            AdRequest cReq = new AdRequest.Builder().build();
            adMobInterstitial.loadAd(cReq);
            // Only closing the ad leads on to the next screen. Load failures are ignored, and
            // showInterstitial then skips this network.
            adMobInterstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    // Cuando el usuario cierra el interticial
                    openNextScreen();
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

    /**
     * Runs after an ad closes or when no ad could be shown. For "open_list" it passes the selected
     * entry's stored channels JSON, so selectedIndex must still point at a valid row.
     */
    private void openNextScreen() {
        if (nextScreen.equals("open_list")) {
            Intent intent = new Intent(getApplicationContext(), ChannelListActivity.class);
            intent.putExtra("channel_list", iptvUrls.get(selectedIndex).getChannelsJson());
            intent.putExtra("configuracion", configJson);
            startActivity(intent);
        } else if (nextScreen.equals("favs")) {
            Intent i = new Intent(this, FavoriteChannelsActivity.class);
            i.putExtra("configuracion", configJson);
            startActivity(i);
        }

        //Para recargar los interticial que no se usaron
        initAds();
    }


    private void loadFacebookInterstitial() {
        if (configuration.getFacebookInterstitial().length() > 0) {
            // The Audience Network SDK is initialised before the ad object is created. Each call
            // repeats this and replaces the previous interstitial.
            AudienceNetworkAds.initialize(getApplicationContext());
            facebookInterstitial = new InterstitialAd(this, configuration.getFacebookInterstitial());
            facebookInterstitial.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDismissed(com.facebook.ads.Ad ad) {
                    openNextScreen();
                }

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
            });

            // Loading starts after the listener is attached, so the dismiss callback is in place
            // before the ad can appear.
            facebookInterstitial.loadAd();
        }
    }

    private void loadStartAppInterstitial() {
        if (configuration.getStartapp().length() > 0) {
            // The SDK id used here comes from a string resource; the configured StartApp value
            // only decides whether to load at all.
            StartAppSDK.init(this, getString(R.string.startapp), true);
            StartAppAd.disableSplash();
            startAppInterstitial = new StartAppAd(this);
            // Both load callbacks are empty; readiness is checked later with isReady in
            // showInterstitial.
            startAppInterstitial.loadAd(new AdEventListener() {
                @Override
                public void onReceiveAd(Ad ad) {

                }

                @Override
                public void onFailedToReceiveAd(Ad ad) {

                }
            });
        }
    }

    private void loadAppnextInterstitial() {
        if (configuration.getAppnext().length() > 0) {
            // The same configured Appnext id is used as the placement for both this interstitial
            // and the banner.
            appnextInterstitial = new Interstitial(this, configuration.getAppnext());
            appnextInterstitial.loadAd();
            appnextInterstitial.setOnAdErrorCallback(new OnAdError() {
                @Override
                public void adError(String error) {

                }
            });
            appnextInterstitial.setOnAdClosedCallback(new OnAdClosed() {
                @Override
                public void onAdClosed() {
                    // Closing the Appnext ad is the only callback that moves on to the next
                    // screen.
                    openNextScreen();
                }
            });
            appnextInterstitial.setOnAdClickedCallback(new OnAdClicked() {
                @Override
                public void adClicked() {

                }
            });
            appnextInterstitial.setOnAdLoadedCallback(new OnAdLoaded() {
                @Override
                public void adLoaded(String bannerID) {

                }
            });
        }
    }
    //endregion InterticialAds


    @Override
    protected void onDestroy() {
        // Pairs with SugarContext.init in onCreate, so database access ends with the activity.
        SugarContext.terminate();
        super.onDestroy();
    }


    /**
     * Replaces iptvUrls with every stored row. On a database error the previous list stays, which
     * is empty on first use.
     */
    private void loadUrls() {
        try {
            iptvUrls = Select.from(IPTVUrl.class).list();
        } catch (SQLiteException ex) {

        }
    }

    /**
     * Builds a new adapter over iptvUrls on every call. An empty list hides the grid and shows the
     * "no URLs" text instead.
     */
    private void showUrlList() {
        if (iptvUrls.size() > 0) {
            try {
                recyclerView.setVisibility(View.VISIBLE);
                noUrlsText.setVisibility(View.GONE);
                IptvUrlAdapter adapter = new IptvUrlAdapter(iptvUrls, this);
                adapter.notifyDataSetChanged();
                adapter.setOnItemClickListener(new IptvUrlAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(final int index, View view) {
                        //Mostrar intersticial
                        nextScreen = "open_list";
                        // selectedIndex is set before showInterstitial, because openNextScreen may
                        // run at once when no ad is ready.
                        selectedIndex = index;
                        showInterstitial();
                    }

                    @Override
                    public void onDeleteClick(int index, View view) {
                        //Borrar item
                        IPTVUrl iptvUrl = iptvUrls.get(index);
                        iptvUrl.delete();
                        iptvUrls.remove(index);
                        showUrlList();
                    }
                });
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
            }
        } else {
            recyclerView.setVisibility(View.GONE);
            noUrlsText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Downloads a playlist on the background thread, then parses and saves it on the UI thread. It
     * is used both for entries typed in the dialog and for reloading stored entries.
     */
    class AddUrlTask extends AsyncTask<IPTVUrl, Void, String> {
        /**
         * Filled on the background thread from the request and read on the UI thread after the
         * download. This way the saved entry keeps the name and address the user typed, and a
         * stored entry that is downloaded again keeps its id, so saving replaces it.
         */
        private String iptvName, iptvUrl;
        /**
         * Null for an entry typed in the dialog, so saving stores a new row.
         */
        private Long iptvId;

        @Override
        protected String doInBackground(IPTVUrl... iptvUrls) {
            return downloadPlaylist(iptvUrls);
        }

        @Override
        protected void onPostExecute(String s) {
            saveDownloadedUrl(s);
        }

        /**
         * Only the first argument is used. ignoreContentType lets Jsoup accept non-HTML playlist
         * bodies, and the 10000 ms timeout bounds the request. Any failure returns null, which the
         * save step then receives.
         */
        protected String downloadPlaylist(IPTVUrl... iptvUrls) {
            try {
                iptvName = iptvUrls[0].getName();
                iptvUrl = iptvUrls[0].getUrl();
                iptvId = iptvUrls[0].getId();
                return Jsoup.connect(iptvUrls[0].getUrl()).ignoreContentType(true).timeout(10000).execute().body();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Parsing or saving failures of any kind end in the error toast, and nothing is saved. The
         * list is refreshed only after a successful save.
         */
        protected void saveDownloadedUrl(String s) {
            super.onPostExecute(s);
            try {
                // The parser builds a new entry from the downloaded text. Name, address and id are
                // then overwritten with the values captured from the request.
                IPTVUrl iptvUrl = parseUrl(s);
                iptvUrl.setName(iptvName);
                iptvUrl.setUrl(this.iptvUrl);
                iptvUrl.setId(iptvId);
                iptvUrl.save();
                //Obtengo todas las urls de nuevo
                loadUrls();
                showUrlList();
            } catch (Exception ex) {
                Toast.makeText(MainActivity.this, getString(R.string.iptvurl_error_adding), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs the reload off the UI thread: it reads the stored rows there and starts one AddUrlTask
     * for each.
     */
    class ReloadUrlsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return reloadAllUrls(voids);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            finishReload(aVoid);
        }

        /**
         * Each stored entry is queued for a fresh download, which replaces it once it is parsed and
         * saved. An entry whose download or save fails stays as stored. The screen refreshes as
         * each AddUrlTask finishes, not here.
         */
        protected Void reloadAllUrls(Void... voids) {
            try {
                // A local query result, separate from the iptvUrls field shown on screen.
                List<IPTVUrl> iptvUrls = Select.from(IPTVUrl.class).list();
                for (IPTVUrl iptvUrl : iptvUrls) {
                    new AddUrlTask().execute(iptvUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void finishReload(Void v) {
            super.onPostExecute(v);
        }
    }

    /**
     * A new PlaylistParser is created for every call; the result is whatever it returns for the
     * downloaded text.
     */
    private IPTVUrl parseUrl(String s) {
        PlaylistParser m3uParser = new PlaylistParser();
        return m3uParser.parse(s);
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap; only its two buttons close it.
     */
    private void showAddUrlDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_add_iptvurl);
        dialog.setCancelable(false);
        final Button addButton = (Button) dialog.findViewById(R.id.buttonAdd);
        final Button cancelButton = dialog.findViewById(R.id.buttonCancel);
        final EditText urlEditText = dialog.findViewById(R.id.editTextIptvUrl);
        final EditText nameEditText = dialog.findViewById(R.id.editTextIptvName);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and address are passed exactly as typed. A bad address fails in the
                // download, and the save step then shows the error toast.
                IPTVUrl iptvUrl = new IPTVUrl();
                iptvUrl.setName(nameEditText.getText().toString());
                iptvUrl.setUrl(urlEditText.getText().toString());
                // The dialog closes right away; the new entry appears only once the download and
                // save finish.
                new MainActivity.AddUrlTask().execute(iptvUrl);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Infla el menu del action bar
        getMenuInflater().inflate(R.menu.action_bar_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manejar los botones del action bar
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent i = new Intent(MainActivity.this, PreferencesActivity.class);
            startActivity(i);
            return true;
        } else if (id == R.id.action_help) {
            Intent i = new Intent(MainActivity.this, HelpActivity.class);
            i.putExtra("configuracion", configJson);
            startActivity(i);
            return true;
        } else if (id == R.id.action_favorite) {
            // Favourites go through the same ad step as a list tap, and the screen opens from
            // openNextScreen. This branch does not return true, so the superclass call below still
            // runs.
            nextScreen = "favs";
            showInterstitial();
        }

        return super.onOptionsItemSelected(item);
    }

    private void showRateDialog() {
        // The counter is read from a named preference file under "rate_key", defaulting to 0, and
        // this method never changes it.
        SharedPreferences preferences = getSharedPreferences(getString(R.string.preference_file), MODE_PRIVATE);
        int rateTimes = preferences.getInt("rate_key", 0);

        //Se muestra cuando el contador guardado vale 2, 10 o 20
        if (rateTimes == 2 || rateTimes == 10 || rateTimes == 20) {
            final Dialog rateDialog = new Dialog(this);
            rateDialog.setContentView(R.layout.dialog_rateus);
            rateDialog.setCancelable(false);
            Button yesButton = rateDialog.findViewById(R.id.buttonYesRate);
            Button noButton = (Button) rateDialog.findViewById(R.id.buttonNoRate);
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rateDialog.dismiss();
                }
            });

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // If no app handles the market: URI, startActivity throws, and the web
                        // store address is opened instead. The Yes button does not dismiss the
                        // dialog.
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
            });

            rateDialog.show();
        }
    }

    /**
     * Container for the single banner chosen in addBannerToLayout.
     */
    private RelativeLayout bannerLayout;
    private com.google.android.gms.ads.AdView adMobBanner;
    private AdView facebookBanner;
    private BannerView appnextBanner;
    private Banner startAppBanner;
    /**
     * Each flag is set by its network's load callback and read once, when the delayed
     * addBannerToLayout runs.
     */
    private boolean facebookBannerLoaded = false,
            appnextBannerLoaded = false,
            startAppBannerLoaded = false,
            adMobBannerLoaded = false;

    /**
     * The order of requests does not decide which banner is shown; addBannerToLayout applies its
     * own priority.
     */
    private void loadBanners() {
        loadAdMobBanner();
        loadAppnextBanner();
        loadFacebookBanner();
        loadStartAppBanner();
    }

    /**
     * Adds at most one banner, by priority Facebook, AdMob, Appnext, StartApp. It runs only once,
     * from BannerDelayTask, so a banner that loads after the 1.5 second wait is never shown.
     */
    private void addBannerToLayout() {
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

    private void loadFacebookBanner() {
        if (configuration.getFacebookBanner().length() > 0) {
            // Uses the fixed 50 dp high Facebook banner size.
            facebookBanner = new AdView(this, configuration.getFacebookBanner(), AdSize.BANNER_HEIGHT_50);
            facebookBanner.setAdListener(new AdListener() {
                @Override
                public void onError(com.facebook.ads.Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(com.facebook.ads.Ad ad) {
                    facebookBannerLoaded = true;
                }

                @Override
                public void onAdClicked(com.facebook.ads.Ad ad) {

                }

                @Override
                public void onLoggingImpression(com.facebook.ads.Ad ad) {

                }
            });
            facebookBanner.loadAd();
        }
    }

    private void loadAppnextBanner() {
        // Shares the configured Appnext id with the interstitial placement.
        if (configuration.getAppnext().length() > 0) {
            appnextBanner = new BannerView(this);
            appnextBanner.setPlacementId(configuration.getAppnext());
            appnextBanner.setBannerSize(BannerSize.BANNER);
            appnextBanner.setBannerListener(new BannerListener(){
                @Override
                public void onError(AppnextError error) {
                    super.onError(error);
                }

                @Override
                public void onAdLoaded(String bannerID) {
                    super.onAdLoaded(bannerID);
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
            BannerAdRequest bannerAdRequest = new BannerAdRequest();
            appnextBanner.loadAd(bannerAdRequest);
        }
    }

    private void loadStartAppBanner() {
        if (configuration.getStartapp().length() > 0) {
            // Unlike the interstitial loader, this initialises the StartApp SDK with the
            // configured value.
            StartAppSDK.init(this, configuration.getStartapp(), true);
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
        if (configuration.getAdmobBanner().length() > 0) {
            adMobBanner = new com.google.android.gms.ads.AdView(this);
            // SMART_BANNER lets the ad size itself to the screen width.
            adMobBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
            adMobBanner.setAdUnitId(configuration.getAdmobBanner());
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
            AdRequest adRequest = new AdRequest.Builder().build();
            adMobBanner.loadAd(adRequest);
        }
    }

    /**
     * doInBackground only starts a separate thread and returns at once. That thread sleeps 1500 ms
     * and then posts addBannerToLayout to the UI thread, where views may be changed. If the sleep
     * is interrupted, the banner is added immediately.
     */
    @SuppressLint("StaticFieldLeak")
    private class BannerDelayTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return startBannerDelay(voids);
        }

        protected String startBannerDelay(Void... voids) {
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1500);
                    } catch (Exception e) {
                    }

                    //esperar un instante antes de mostrar el banner
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            addBannerToLayout();
                        }
                    });
                }
            });
            t.start();
            return null;
        }
    }
}
