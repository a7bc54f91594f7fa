// Stand-in for ironSource's mediation SDK (com.ironsource.mediationsdk), an ad service that is not
// rebuilt here: a load is always ready, and showing a ready ad only tells the listener it opened.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static InterstitialListener listener;
    private static boolean ready;

    public static void init(Activity activity, String appKey) {}

    public static void setInterstitialListener(InterstitialListener interstitialListener) {
        listener = interstitialListener;
    }

    /**
     * Ready at once here; the real load is asynchronous.
     */
    public static void loadInterstitial() {
        ready = true;
        if (listener != null) listener.onInterstitialAdReady();
    }

    public static boolean isInterstitialReady() {
        return ready;
    }

    public static void showInterstitial() {
        if (!ready) return;
        ready = false;
        if (listener != null) listener.onInterstitialAdOpened();
    }
}
