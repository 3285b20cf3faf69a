/*
 * Resets the shared coin label and reward video button singletons in one call.
 */
package com.fenlelia.hillchallenge.screen.actors;

public class ActorsManager {

    public static void dispose() {
        CoinLabel.dispose();
        RewardVideoButton.dispose();
    }
}
