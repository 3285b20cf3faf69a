// Desktop stand-in for the phone: an 800x480 LWJGL3 window running the game without ads.
package com.fenlelia.hillchallenge.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fenlelia.hillchallenge.HillChallenge;
import com.fenlelia.hillchallenge.admob.AdsController;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Hill Challenge");
        config.setWindowedMode(800, 480);
        HillChallenge game = new HillChallenge();
        game.setGameServicer(new NoAdsController());
        new Lwjgl3Application(game, config);
    }

    /**
     * No ad is ever loaded: banner calls do nothing, and an interstitial's Runnable runs at once,
     * as AdsManager does when no ad is loaded.
     */
    public static class NoAdsController implements AdsController {
        public void showBannerAd() {
        }

        public void hideBannerAd() {
        }

        public void showInterstitialAd(Runnable then) {
            if (then != null) {
                Gdx.app.postRunnable(then);
            }
        }

        public boolean isRewardedVideoLoaded() {
            return false;
        }

        public boolean isSecondChanceVideoLoaded() {
            return false;
        }

        public void showRewardedVideoAd() {
        }

        public void showSecondChanceVideoAd() {
        }
    }
}
