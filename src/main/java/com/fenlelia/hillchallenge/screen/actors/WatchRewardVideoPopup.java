/*
 * Popup that picks its content when it is shown rather than when it is built, so video readiness
 * is checked each time it opens.
 */
package com.fenlelia.hillchallenge.screen.actors;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.fenlelia.hillchallenge.HillChallenge;

/**
 * Offers a rewarded video for coins when one is loaded, otherwise says none is ready.
 */
public class WatchRewardVideoPopup extends Popup {

    public WatchRewardVideoPopup(Stage stage) {
        super(stage);
    }

    @Override
    public void show() {
        // The launcher must have set the game's ad controller before this runs.
        if (HillChallenge.getInstance().getGameServicer().isRewardedVideoLoaded()) {
            setContent("Watch a video", "for 5000 coins ?", true, "Cancel", new Runnable() {
                @Override
                public void run() {
                    // Yes only asks the controller to show the ad; no coins are granted here.
                    HillChallenge.getInstance().getGameServicer().showRewardedVideoAd();
                }
            }, null);
        } else {
            setContent("No video is ready", "try again later", false, "Ok", null, null);
        }
        super.show();
    }
}
