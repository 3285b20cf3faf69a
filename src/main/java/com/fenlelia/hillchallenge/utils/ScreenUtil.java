/*
 * Records the screen size once and converts percents of it into pixels for layout across the game.
 */
package com.fenlelia.hillchallenge.utils;

/**
 * Screen size, set once at start, and sizes given as percents of it.
 */
public class ScreenUtil {
    public static float WIDTH;
    public static float HEIGHT;
    public static float SCREEN_RATIO;
    public static float TOP_BAR_HEIGHT;

    public static void initialize(float width, float height) {
        WIDTH = width;
        HEIGHT = height;
        // 800 by 480 gives about 1.667.
        SCREEN_RATIO = width / height;
        // The screens draw their top bar at 15% of the height.
        TOP_BAR_HEIGHT = getPercentOfHeight(15);
    }

    public static float getPercentOfWidth(float percent) {
        return WIDTH * percent / 100f;
    }

    /**
     * Percent of the stored height: 15 on a 480-pixel screen gives 72.
     */
    public static float getPercentOfHeight(float percent) {
        return HEIGHT * percent / 100f;
    }
}
