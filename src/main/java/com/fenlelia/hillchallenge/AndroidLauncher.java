/*
 * Android activity that starts the game. It builds the libGDX view for HillChallenge, lets
 * AdsManager lay that view out together with the ad banner, and hands the same AdsManager to the
 * game as its AdsController. The manager then follows the activity's pause and resume.
 */
package com.fenlelia.hillchallenge;

import android.os.Bundle;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.fenlelia.hillchallenge.ads.AdsManager;

public class AndroidLauncher extends AndroidApplication {
    private AdsManager adsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HillChallenge game = new HillChallenge();
        View gameView = initializeForView(game, new AndroidApplicationConfiguration());
        // setup() makes the layout of the game view and the banner the content view.
        adsManager = new AdsManager(this, gameView);
        adsManager.setup();
        game.setGameServicer(adsManager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adsManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adsManager.onResume();
    }
}
