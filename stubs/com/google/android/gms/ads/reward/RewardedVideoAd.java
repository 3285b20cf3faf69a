// Stand-in for the AdMob SDK, which no registry here serves: no ad ever loads from it; only a
// test may mark an ad loaded, close it or grant a reward.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches nothing and never calls the listener's loaded or failed callback, unlike the SDK;
     * only markLoaded sets loaded.
     */
    public void loadAd(String adUnitId, AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        listener.onRewardedVideoAdOpened();
    }

    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    /** For tests: a video has loaded. */
    public void markLoaded() {
        loaded = true;
    }

    /** For tests: the shown video grants its reward, then closes. */
    public void grantReward(String type) {
        listener.onRewarded(new RewardItem(type));
        listener.onRewardedVideoAdClosed();
    }
}
