// Stand-in for AdMob's InterstitialAd (com.google.android.gms.ads), an ad service that is not
// rebuilt here: a load always succeeds, and showing a loaded ad only tells the listener it opened.
// Closing or clicking the ad is the person's act: a test plays it by calling the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds synchronously here; real loads are asynchronous.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) listener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        if (listener != null) listener.onAdOpened();
    }
}
