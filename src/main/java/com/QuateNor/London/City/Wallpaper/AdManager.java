/*
 * Keeps one interstitial ad per process for the network chosen by setAdType (admob, facebook or
 * ironsource), held in static fields shared by every caller. setAdType must run before loadAd,
 * isAdLoaded or showLoadedAd, since each switches on adType. loadAd creates the ad, starts loading
 * it and installs listeners. These listeners reload the ad after it closes and, for admob and
 * facebook, add one to a per-day click counter in SharedPreferences that getTodayClickCount reads
 * back. showAdWithWait either shows the ad at once or goes through AdWaitActivity and the host's
 * onActivityResult to onAdActivityResult, which then shows it.
 */
package com.QuateNor.London.City.Wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.sql.Date;

public class AdManager {

    /**
     * Lower-cased network name, null until setAdType runs; switching on a null string throws,
     * which loadAd and isAdLoaded catch and destroyAd checks for up front.
     */
    private static String adType;
    private static com.google.android.gms.ads.InterstitialAd adMobAd;
    private static InterstitialAd facebookAd;
    private static AdRequest adMobRequest;
    /**
     * Counts loadAd calls since the last resetLoadCount; isAdLoaded reports false while it is 0,
     * and the ironsource branch initialises the SDK only when it is exactly 1.
     */
    private static int loadCount;
    /**
     * Activity from the latest loadAd; showAdWithWait starts AdWaitActivity from it, so that
     * activity receives the result.
     */
    private static Activity currentActivity;
    /**
     * Same object as currentActivity, kept for listeners that need SharedPreferences or a Toast
     * after loadAd has returned.
     */
    private static Context appContext;


    /**
     * Lower-casing lets a caller pass "AdMob" and still match the "admob" case.
     */
    public static void setAdType(String type) {
        adType = type.toLowerCase();
    }

    /* Reset load counter. */
    public static void resetLoadCount() {
        loadCount = 0;
    }

    /* Return how many ad clicks were counted today. */
    public static long getTodayClickCount(Activity activity) {
        // The key is a fixed prefix plus java.sql.Date's yyyy-mm-dd text with the dashes removed,
        // so each local calendar day has its own counter and the previous day's count is no longer
        // read.
        String today = "badal" + (new Date(System.currentTimeMillis()).toString()).replace("-", "");
        SharedPreferences prefs= activity.getSharedPreferences("raven", Context.MODE_PRIVATE);
        // A day with no recorded clicks yields the default 0.
        return prefs.getLong(today, 0);
    }

    /* Start loading ad for the given activity. */
    public static void loadAd(String adCode, Activity activity) {
        // Any exception is caught and only printed, so callers never see a failure and must check
        // isAdLoaded before showing.
        try {
            currentActivity = activity;
            appContext = activity;
            // Incremented before the switch, so even an unknown type counts as a load and
            // isAdLoaded then takes its default branch.
            loadCount++;
            switch (adType) {
                case "admob":
                    // Each call creates a new ad object and replaces the static reference.
                    adMobAd = new com.google.android.gms.ads.InterstitialAd(activity);
                    adMobAd.setAdUnitId(adCode);
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    adMobRequest = adRequestBuilder.build();
                    adMobAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed() {
                            // A fresh request is built for each reload after the ad closes, so the
                            // same ad object is ready for the next show.
                            adMobRequest = new AdRequest.Builder().build();
                            adMobAd.loadAd(adMobRequest);
                        }
                        @Override
                        public void onAdLoaded() {}
                        @Override
                        public void onAdFailedToLoad(int i) {}
                        @Override
                        public void onAdOpened() {}
                        @Override
                        public void onAdLeftApplication() {
                            // Leaving the app from an admob ad counts as a click: today's stored
                            // value is read, incremented and written back under the same per-day
                            // key.
                            String today = "badal" + (new Date(System.currentTimeMillis()).toString()).replace("-", "");
                            SharedPreferences prefs = appContext.getSharedPreferences("raven", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEdit = prefs.edit();
                            long todayVal = prefs.getLong(today, 0);
                            prefsEdit.putLong(today, ++todayVal);
                            prefsEdit.apply();
                        }
                    });
                    adMobAd.loadAd(adMobRequest);
                    break;
                case "facebook":
                    facebookAd = new InterstitialAd(activity, adCode);
                    facebookAd.setAdListener(new InterstitialAdListener(){
                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloading on dismissal keeps a facebook ad ready for the next
                            // showLoadedAd without another loadAd call.
                            facebookAd.loadAd();
                        }
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Errors appear as a long Toast shown through the context stored by
                            // loadAd.
                            Toast.makeText(appContext,"atkinson: "+adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                        @Override
                        public void onAdLoaded(Ad ad) {}
                        @Override
                        public void onAdClicked(Ad ad) {
                            // Same per-day key as getTodayClickCount; each facebook click adds one
                            // to today's count.
                            String today = "badal" + (new Date(System.currentTimeMillis()).toString()).replace("-", "");
                            SharedPreferences prefs = appContext.getSharedPreferences("raven", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEdit = prefs.edit();
                            long todayVal = prefs.getLong(today, 0);
                            prefsEdit.putLong(today, ++todayVal);
                            prefsEdit.apply();
                        }
                        @Override
                        public void onLoggingImpression(Ad ad) {}
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {}
                    });
                    facebookAd.loadAd();
                    break;
                case "ironsource":
                    // IronSource.init and its listener are set only on the first load after a
                    // reset; later calls just request another interstitial.
                    if (loadCount == 1) {
                        IronSource.init(activity, adCode);
                        IronSource.setInterstitialListener(new InterstitialListener(){
                            @Override
                            public void onInterstitialAdReady() {}
                            @Override
                            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {}
                            @Override
                            public void onInterstitialAdOpened() {}
                            @Override
                            public void onInterstitialAdClosed() {
                                // Requesting a new interstitial on close keeps one ready for the
                                // next show.
                                IronSource.loadInterstitial();
                            }
                            @Override
                            public void onInterstitialAdShowSucceeded() {}
                            @Override
                            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {}
                            @Override
                            public void onInterstitialAdClicked() {}
                        });
                    }
                    IronSource.loadInterstitial();
                    break;
                default :
                    // An unknown type, such as a misspelt name, only prints a message and loads
                    // nothing.
                    System.out.println("INVALID AD TYPE. CHECK IF AD TYPE IS SET BY setAdType");
                    break;
            }
        } catch (Exception e) { System.out.println("Exception occurred"); }
    }

    /* Check if ad is ready to display. */
    public static boolean isAdLoaded() {
        try {
            // Before any loadAd call no ad object exists, so this returns false without touching
            // the ad fields.
            if (loadCount == 0) {
                return false;
            } else {
                switch (adType) {
                    case "admob":
                        // A null ad field throws here, and the catch below turns that into false.
                        return adMobAd.isLoaded();
                    case "facebook":
                        return facebookAd.isAdLoaded();
                    case "ironsource":
                        return IronSource.isInterstitialReady();
                    default :
                        System.out.println("INVALID AD TYPE. CHECK IF AD TYPE IS SET BY setAdType");
                        return false;
                }
            }
        } catch (Exception e) {
            System.out.println("Exception occurred");
            return false;
        }
    }

    /* Display loaded ad after given milliseconds. Will display some text "Please wait, ad is loading...".
       If 0 ms, just displays ad, no text shown.
       When the wait is over the host's onActivityResult receives request code 789, so the host
       must forward its onActivityResult to AdManager.onAdActivityResult. */
    public static void showAdWithWait(long milliseconds) {
        try {
            // Any non-zero wait, e.g. 3000, opens AdWaitActivity for 3000 ms; the ad is shown only
            // after the host forwards the RESULT_OK for request 789.
            if (milliseconds != 0) {
                Intent intent = new Intent(appContext, AdWaitActivity.class);
                intent.putExtra("waitMillis", milliseconds);
                currentActivity.startActivityForResult(intent, 789);
            } else {
                showLoadedAd();
            }
        } catch (Exception e) { System.out.println("Exception occurred"); }
    }

    /* Destroy loaded ad. Call from host onDestroy. */
    public static void destroyAd() {

        // Returning early lets a host that never called setAdType reach onDestroy without the
        // switch throwing.
        if (adType == null){
            return;
        }

        switch (adType) {
            case "admob":
                break;
            case "facebook":
                if (facebookAd != null) { facebookAd.destroy(); }
                break;
            case "ironsource":
                IronSource.showInterstitial();
                break;
            default :
                System.out.println("INVALID AD TYPE. CHECK IF AD TYPE IS SET BY setAdType");
                break;
        }
    }

    /* Called by onActivityResult as explained in notes on this method "showAdWithWait". */
    static void onAdActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, so the host can use onActivityResult for its own
        // requests too.
        if(requestCode == 789) {
            // Pressing back on the wait screen returns RESULT_CANCELED, and then no ad is shown.
            if(resultCode == Activity.RESULT_OK) {
                showLoadedAd();
            }
        }
    }

    /**
     * Shows the ad prepared by the last loadAd; the null checks skip admob and facebook when no ad
     * object exists.
     */
    static void showLoadedAd() {
        switch (adType) {
            case "admob":
                if (adMobAd != null) { adMobAd.show(); }
                break;
            case "facebook":
                if (facebookAd != null) { facebookAd.show(); }
                break;
            case "ironsource":
                IronSource.showInterstitial();
                break;
            default :
                System.out.println("INVALID AD TYPE. CHECK IF AD TYPE IS SET BY setAdType");
                break;
        }
    }

}
