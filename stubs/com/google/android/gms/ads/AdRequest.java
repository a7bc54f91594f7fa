// Stand-in for AdMob's AdRequest (com.google.android.gms.ads), which no registry here serves:
// a plain request that the stand-in InterstitialAd takes.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
