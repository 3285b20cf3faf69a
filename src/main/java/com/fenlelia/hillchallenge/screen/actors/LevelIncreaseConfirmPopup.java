/*
 * Purchase popup for one part upgrade of a car. Yes pays, raises that part's level in the saved
 * car data, saves, and refreshes the level stage.
 */
package com.fenlelia.hillchallenge.screen.actors;

import com.fenlelia.hillchallenge.screen.CarSelectScreen;
import com.fenlelia.hillchallenge.user.CarData;
import com.fenlelia.hillchallenge.user.UserDataManager;

/**
 * Asks to buy the next level of one part (order 1 engine, 2 fuel, 3 tire, 4 suspension).
 */
public class LevelIncreaseConfirmPopup extends Popup {

    /**
     * levelCount is the current level, so the title names the next one. carKey must already have
     * saved CarData.
     */
    public LevelIncreaseConfirmPopup(final CarPartLevelStage stage, int cost, int levelCount, final int order, final String carKey) {
        super(stage);
        setPurchase("Upgrade to level " + (levelCount + 1) + " ?", cost, new Runnable() {
            @Override
            public void run() {
                CarData carData = UserDataManager.getUserData().getCarDatas().get(carKey);
                carData.increaseLevel(order);
                UserDataManager.saveData();
                stage.update(carData);
            }
        }, new Runnable() {
            // Popup runs this after either button, so input is restored after a buy, a cancel or
            // the not-enough-coins Ok.
            @Override
            public void run() {
                // The level button limited input to the level stage.
                CarSelectScreen.setMultiplexerToAll();
            }
        });
    }
}
