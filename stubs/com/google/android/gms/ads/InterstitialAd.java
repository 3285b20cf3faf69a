// Stand-in for the AdMob SDK, which no registry here serves: no ad ever loads from it; only a
// test may mark an ad loaded, close it or grant a reward.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Fetches nothing here, unlike the SDK; only markLoaded makes isLoaded true.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
        loaded = false;
    }

    /** For tests: an ad has loaded. */
    public void markLoaded() {
        loaded = true;
    }

    /** For tests: the shown ad is closed. */
    public void close() {
        adListener.onAdClosed();
    }
}
