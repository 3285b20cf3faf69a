/*
 * Checks AdsManager on a Robolectric activity, using the stub AdMob classes. A test marks an ad
 * loaded, closes it, or grants a reward, then checks the effect: layout and banner visibility,
 * lifecycle calls, when an interstitial's Runnable runs, and what a granted reward or second
 * chance changes in the game. setUp gives every test a new user, loaded sounds with an empty sound
 * log, and AdsManager already set up on the game view.
 */
package com.fenlelia.hillchallenge.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenlelia.hillchallenge.AndroidLauncher;
import com.fenlelia.hillchallenge.ads.AdsManager;
import com.fenlelia.hillchallenge.screen.GameScreen;
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.user.UserDataManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static com.fenlelia.hillchallenge.GdxTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {
    private AndroidLauncher launcher;
    private View gameView;
    private AdsManager ads;

    @Before
    public void setUp() {
        newUser();
        GameSounds.load();
        // The log is emptied after the sounds load, so tests see only sounds played by the ad
        // flow.
        soundCalls.clear();
        // Attached but not created: libGDX's Android graphics can't start here.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).get();
        gameView = new View(launcher);
        ads = new AdsManager(launcher, gameView);
        ads.setup();
    }

    /**
     * Reads a private AdsManager field by name through reflection.
     */
    private Object field(String name) {
        return get(AdsManager.class, ads, name);
    }

    @Test
    public void setupLaysGameViewAndHiddenBannerAtBottom() {
        ViewGroup content = launcher.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        // setup puts one RelativeLayout in the content view, holding the game view first and the
        // banner second.
        assertEquals(2, layout.getChildCount());
        assertSame(gameView, layout.getChildAt(0));
        AdView banner = (AdView) layout.getChildAt(1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(View.INVISIBLE, banner.getVisibility());

        ads.showBannerAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        ads.hideBannerAd();
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerPausesAndResumesWithTheActivity() {
        List<String> calls = new ArrayList<>();
        set(AdsManager.class, ads, "bannerAd", new AdView(launcher) {
            public void pause() { calls.add("pause"); }
            public void resume() { calls.add("resume"); }
        });
        ads.onPause();
        ads.onResume();
        assertEquals(List.of("pause", "resume"), calls);
    }

    @Test
    public void interstitialRunnableWaitsForLoadedAdToClose() {
        AtomicInteger runs = new AtomicInteger();
        // With no interstitial loaded, the Runnable is not run inside the call. It runs once the
        // posted runnables are executed.
        ads.showInterstitialAd(runs::incrementAndGet);
        assertEquals(0, runs.get());
        app.executeRunnables();
        assertEquals(1, runs.get());

        InterstitialAd interstitial = (InterstitialAd) field("interstitialAd");
        interstitial.markLoaded();
        // Once an ad is loaded, showing it holds the Runnable back until the ad is closed, and
        // only then posts it.
        ads.showInterstitialAd(runs::incrementAndGet);
        app.executeRunnables();
        assertEquals(1, runs.get());
        interstitial.close();
        app.executeRunnables();
        assertEquals(2, runs.get());
    }

    @Test
    public void grantedRewardCreditsCoinsWithSoundAndToast() {
        long before = UserDataManager.getUserData().getPoint();
        RewardedVideoAd video = (RewardedVideoAd) field("mRewardedVideoAd");
        video.markLoaded();
        ads.showRewardedVideoAd();
        video.grantReward("Reward");

        // A granted reward adds 5000 coins, plays the reward coin sound, and shows a toast with
        // the sum.
        assertEquals(before + 5000, UserDataManager.getUserData().getPoint());
        assertTrue(soundCalls.contains("coin_rewarded.ogg:play"));
        assertEquals("5000 coins rewarded!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void grantedChanceSetsSecondChance() {
        // The grant writes to GameScreen.INSTANCE, so a screen must be in place first.
        GameScreen.INSTANCE = new GameScreen();
        RewardedVideoAd video = (RewardedVideoAd) field("mSecondChanceVideoAd");
        video.markLoaded();
        ads.showSecondChanceVideoAd();
        video.grantReward("Chance");

        assertTrue(GameScreen.INSTANCE.secondChance);
    }

    @Test
    public void secondChanceVideoShowsOnlyOnceLoaded() {
        RewardedVideoAd video = (RewardedVideoAd) field("mSecondChanceVideoAd");
        List<String> callbacks = new ArrayList<>();
        // A proxy listener that records each callback's name replaces the one AdsManager set on
        // the second-chance video.
        video.setRewardedVideoAdListener(fake(RewardedVideoAdListener.class, (proxy, method, args) -> {
            callbacks.add(method.getName());
            return null;
        }));
        assertFalse(ads.isSecondChanceVideoLoaded());
        // While the video is not loaded, showing it reaches no callback at all.
        ads.showSecondChanceVideoAd();
        assertEquals(List.of(), callbacks);

        video.markLoaded();
        assertTrue(ads.isSecondChanceVideoLoaded());
        ads.showSecondChanceVideoAd();
        assertEquals(List.of("onRewardedVideoAdOpened"), callbacks);
    }
}
