/*
 * A plain holder that Gson fills from the configuration JSON by matching field names, since it has
 * no setters or annotations. Any key missing from the JSON leaves its field null. StartActivity
 * treats an empty ad value as switching that network off.
 */
package info.tvonline.m3u.w3u.m3u8.blackmesa;

public class Configuration {

    //Ads
    private String admobInterstitial;
    private String admobBanner;

    private String facebookInterstitial;
    private String facebookBanner;

    /**
     * StartActivity checks only whether this is non-empty. The StartApp ID it uses comes from a
     * resource.
     */
    private String startapp;

    private String appnext;

    private String crossTitle;
    private String crossSubtitle;
    private String crossImage;

    /**
     * A non-empty value makes StartActivity show the cross-promotion dialog. It is used as the
     * store package id.
     */
    private String crossPackage;
    private String urlServer;
    private String urlHelp;

    public String getCrossPackage() {
        return crossPackage;
    }

    public String getCrossImage() {
        return crossImage;
    }

    public String getUrlHelp() {
        return urlHelp;
    }

    public String getCrossSubtitle() {
        return crossSubtitle;
    }

    public String getCrossTitle() {
        return crossTitle;
    }

    public String getFacebookBanner() {
        return facebookBanner;
    }

    public String getFacebookInterstitial() {
        return facebookInterstitial;
    }

    public String getAdmobBanner() {
        return admobBanner;
    }

    public String getAdmobInterstitial() {
        return admobInterstitial;
    }

    public String getStartapp() {
        return startapp;
    }

    public String getAppnext() {
        return appnext;
    }
}
