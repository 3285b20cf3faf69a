/*
 * Holds the HUD and pause-menu textures as static fields that any screen reads directly. load()
 * fills every field from the internal assets, so it has to run before a screen that reads them is
 * built; until then the fields are null. Each texture is filtered linearly so it stays smooth when
 * drawn scaled. Nothing here disposes them, so they live as long as the process.
 */
package com.fenlelia.hillchallenge.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;

/**
 * Textures shared by the screens, loaded once by SplashScreen.
 */
public class GameImages {
    public static Texture pauseButton;
    public static Texture gasNormal;
    public static Texture gasPress;
    public static Texture backNormal;
    public static Texture backPressed;
    public static Texture breakNormal;
    public static Texture breakPress;
    public static Texture speedMeter;
    public static Texture speedMeterArrow;
    public static Texture overlay;
    public static Texture paused;
    public static Texture resume;
    public static Texture restart;
    public static Texture exit;
    public static Texture secondChance;
    public static Texture topbarHomeImage;

    /**
     * Each call makes new Texture objects for every field.
     */
    public static void load() {
        pauseButton = load("button_pause.png");
        gasNormal = load("gas.png");
        gasPress = load("gas_pressed.png");
        backNormal = load("back.png");
        backPressed = load("back_pressed.png");
        breakNormal = load("break.png");
        breakPress = load("break_pressed.png");
        speedMeter = load("speed-meter.png");
        speedMeterArrow = load("speed-meter-arrow.png");
        overlay = load("overlay.png");
        paused = load("paused.png");
        resume = load("button-resume.png");
        restart = load("button-restart.png");
        exit = load("button-exit.png");
        secondChance = load("button-second-chance.png");
        topbarHomeImage = load("icon-home.png");
    }

    private static Texture load(String fileName) {
        Texture texture = new Texture(Gdx.files.internal(fileName));
        // Linear filtering for both shrinking and enlarging.
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return texture;
    }
}
