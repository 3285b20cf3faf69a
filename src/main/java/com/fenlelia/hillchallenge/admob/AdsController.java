/*
 * Declares the ad actions the game can request: banner toggling, an interstitial with a follow-up
 * callback, and two rewarded videos.
 */
package com.fenlelia.hillchallenge.admob;

public interface AdsController {
    public void showBannerAd();
    public void hideBannerAd();
    public void showInterstitialAd(Runnable then);
    boolean isRewardedVideoLoaded();
    public   boolean isSecondChanceVideoLoaded();
    public void showRewardedVideoAd();
    public  void showSecondChanceVideoAd();
}
