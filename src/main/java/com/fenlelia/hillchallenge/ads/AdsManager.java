/*
 * Drives AdMob for the Android launcher. setup initializes the SDK, starts loading two
 * rewarded-video instances and an interstitial, and wraps the game view and a bottom banner in one
 * RelativeLayout that becomes the activity's content. Each show method runs on the UI thread,
 * shows its ad only if one is loaded, then requests a fresh one. Both rewarded instances report to
 * this object, so onRewarded tells them apart by the reward type string. setup must run before the
 * show, hide and isLoaded methods, because they use the ad fields it creates.
 */
package com.fenlelia.hillchallenge.ads;

import android.os.Build;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.fenlelia.hillchallenge.AndroidLauncher;
import com.fenlelia.hillchallenge.admob.AdsController;
import com.fenlelia.hillchallenge.screen.GameScreen;
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.user.UserDataManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.Arrays;

public class AdsManager implements RewardedVideoAdListener, AdsController {
    public static final String TAG = "AdsManager";

    private static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    private static final String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    private static final String ADMOB_REWARDED_ID = "YOUR_ADMOB_REWARDED_ID";
    private static final String ADMOB_SECOND_CHANCE_ID = "YOUR_ADMOB_SECOND_CHANCE_ID";


    /**
     * Coins granted for each rewarded video of type "Reward"; the same number appears in the
     * toast.
     */
    private  int REWARD_AMOUNT=5000;




    /**
     * Activity used as context for every ad object and as the host whose content view setup
     * replaces.
     */
    private AndroidLauncher LAUNCHER;
    private View GAME_VIEW;
    private int SDK_VERSION;

    private InterstitialAd interstitialAd;
    private AdView bannerAd;
    private RewardedVideoAd mRewardedVideoAd;
    private RewardedVideoAd mSecondChanceVideoAd;

    /**
     * Only stores references and the SDK level; no ad object exists until setup runs.
     */
    public AdsManager(AndroidLauncher launcher, View gameView) {
        LAUNCHER = launcher;
        GAME_VIEW = gameView;
        SDK_VERSION = Build.VERSION.SDK_INT;
    }

    public void setup() {
        // Any exception during setup is logged with its stack trace and not rethrown, so ad fields
        // created after the failing step stay null.
        try {
            Gdx.app.log(TAG, "Setup has started ...");
            Gdx.app.log(TAG, "Setup AdMob");
            adMobSetup();
        } catch (Exception ex) {
            Gdx.app.log(TAG, "An exception has occured at setup");
            Gdx.app.log(TAG, Arrays.toString(ex.getStackTrace()));
        }
    }

    private void adMobSetup() {
        // Init AdMob
        MobileAds.initialize(LAUNCHER, ADMOB_APP_ID);

        //first reward video
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(LAUNCHER);
        // This object listens to both rewarded instances, so every callback below may come from
        // either one.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        requestNewRewardedVideo();

        //second chance video
        mSecondChanceVideoAd= MobileAds.getRewardedVideoAdInstance(LAUNCHER);
        mSecondChanceVideoAd.setRewardedVideoAdListener(this);
        requestNewSecondChanceVideo();

        // Create AdMob Banner
        bannerAd = new AdView(LAUNCHER);
        // The banner starts hidden and is not loaded here; the first showBannerAd call makes it
        // visible and loads it.
        bannerAd.setVisibility(View.INVISIBLE);
        bannerAd.setAdUnitId(ADMOB_BANNER_ID);
        bannerAd.setAdSize(AdSize.SMART_BANNER);

        RelativeLayout layout = new RelativeLayout(LAUNCHER);
        // The game view fills the layout; the banner is added afterwards, so it is drawn over the
        // game's bottom edge instead of shrinking it.
        layout.addView(GAME_VIEW, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layout.addView(bannerAd, adParams);
        // Replaces the launcher's current content view, so the game view must not already belong
        // to another parent.
        LAUNCHER.setContentView(layout);

        // Create AdMob Interstitial
        interstitialAd = new InterstitialAd(LAUNCHER);
        interstitialAd.setAdUnitId(ADMOB_INTERSTITIAL_ID);

        // Request an interstitial to be loaded
        requestNewInterstitial();
    }


    public void showBannerAd() {
        LAUNCHER.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The load is tied to the hidden-to-visible change, so repeated calls while the
                // banner shows send no extra requests.
                if (bannerAd.getVisibility() != View.VISIBLE) {
                    bannerAd.setVisibility(View.VISIBLE);

                    bannerAd.loadAd(new AdRequest.Builder().build());
                }
            }
        });
    }

    public void hideBannerAd() {
        LAUNCHER.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hiding keeps the loaded ad; the next show call makes it visible again and loads
                // a new one.
                bannerAd.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * then is optional and runs on the game thread through postRunnable: after the ad is closed,
     * or at once if no interstitial was loaded.
     */
    public void showInterstitialAd(final Runnable then) {
        LAUNCHER.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd.isLoaded()) {
                    // The listener is replaced on every call, so only the callback from the latest
                    // call runs when the ad closes.
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {
                            if (then != null) {
                                Gdx.app.postRunnable(then);
                            }
                        }
                    });
                    interstitialAd.show();
                } else {
                    if (then != null) {
                        Gdx.app.postRunnable(then);
                    }
                }

                // A new load is requested in both branches, including just after show has been
                // called.
                requestNewInterstitial();
            }
        });
    }

    private void requestNewInterstitial() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    private void requestNewRewardedVideo(){
        mRewardedVideoAd.loadAd(ADMOB_REWARDED_ID, new AdRequest.Builder().build());
    }
    private void requestNewSecondChanceVideo(){
        mSecondChanceVideoAd.loadAd(ADMOB_SECOND_CHANCE_ID, new AdRequest.Builder().build());
    }

    /**
     * Runs from onRewarded: adds the coins to the user's total, plays the coin sound and shows a
     * long toast using the launcher as context.
     */
    private void processReward(){
        UserDataManager.increaseCoin(REWARD_AMOUNT);
        GameSounds.coinRewarded();
        Toast.makeText(LAUNCHER, REWARD_AMOUNT + " coins rewarded!", Toast.LENGTH_LONG).show();

    }

    public void showRewardedVideoAd() {
        LAUNCHER.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mRewardedVideoAd != null && mRewardedVideoAd.isLoaded()) {
                    mRewardedVideoAd.show();
                }
                // A new request is sent even when nothing was shown, so a call while the video is
                // still loading starts another load.
                requestNewRewardedVideo();
            }
        });
    }

    public void showSecondChanceVideoAd() {
        LAUNCHER.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSecondChanceVideoAd != null && mSecondChanceVideoAd.isLoaded()) {
                    mSecondChanceVideoAd.show();
                }
                // Same pattern as showRewardedVideoAd, on the second-chance instance.
                requestNewSecondChanceVideo();
            }
        });
    }

    /**
     * Passes the pause on to both rewarded instances and the banner; a failure is logged by its
     * message and the rest is skipped.
     */
    public void onPause(){
        try{
            if(mRewardedVideoAd!=null){
                mRewardedVideoAd.pause(LAUNCHER);
            }
            if(mSecondChanceVideoAd!=null){
                mSecondChanceVideoAd.pause(LAUNCHER);
            }
            if(bannerAd!=null){
                bannerAd.pause();
            }

        }catch (Exception ex){
            Gdx.app.log(TAG,"onPause exception. "+ex.getMessage());
        }
    }

    /**
     * Mirror of onPause; any null ad field, for example after a failed setup, is skipped.
     */
    public void onResume(){
        try{
            if(mRewardedVideoAd!=null){
                mRewardedVideoAd.resume(LAUNCHER);
            }
            if(mSecondChanceVideoAd!=null){
                mSecondChanceVideoAd.resume(LAUNCHER);
            }
            if(bannerAd!=null){
                bannerAd.resume();
            }
        }catch (Exception ex){
            Gdx.app.log(TAG,"onResume exception. "+ex.getMessage());
        }
    }


   /**
    * Reads the instance directly, so calling it before setup has created the instance throws.
    */
   public boolean isRewardedVideoLoaded(){
       return mRewardedVideoAd.isLoaded();
   }

    public boolean isSecondChanceVideoLoaded(){
        return mSecondChanceVideoAd.isLoaded();
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloads only the first rewarded instance, whichever one closed; the second-chance
        // instance is reloaded by its show method or after a load failure.
        requestNewRewardedVideo();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward type, compared without regard to case, decides the payout: "Reward" grants
        // coins and reloads, "Chance" only sets the flag, and any other type does nothing.
        if(rewardItem.getType().equalsIgnoreCase("Reward")){
            processReward();
            requestNewRewardedVideo();
        }else if(rewardItem.getType().equalsIgnoreCase("Chance")){
          // Sets the flag on the shared GameScreen instance; no coins are granted for this type.
          GameScreen.INSTANCE.secondChance=true;
        }

    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        requestNewRewardedVideo();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The callback does not say which instance failed, so both are requested again; a failure
        // that keeps repeating therefore keeps sending requests.
        requestNewRewardedVideo();
        requestNewSecondChanceVideo();
    }

    @Override
    public void onRewardedVideoCompleted() {

    }
}
