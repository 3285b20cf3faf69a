/*
 * Static holder for the game's music and effects. load must run before any other method, since
 * each one uses the loaded objects. The two music tracks replace each other, and the low-fuel
 * alarm and the engine sound keep their own playing state.
 */
package com.fenlelia.hillchallenge.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Music and sound effects, loaded once by SplashScreen.
 */
public class GameSounds {
    private static Music backgroundMusic;
    private static Music gameplayMusic;
    private static Sound clickSound;
    private static Sound coinSound;
    private static Sound fuelSound;
    private static Sound coinRewardedSound;
    private static Sound fuelLowSound;
    /**
     * True while the alarm loop runs, which makes repeated starts and stops do nothing.
     */
    private static boolean fuelLowPlaying = false;
    private static EngineSound engineSound;

    public static void load() {
        backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("music_menu.ogg"));
        backgroundMusic.setLooping(true);
        gameplayMusic = Gdx.audio.newMusic(Gdx.files.internal("music_game.ogg"));
        gameplayMusic.setLooping(true);
        clickSound = Gdx.audio.newSound(Gdx.files.internal("click.ogg"));
        coinSound = Gdx.audio.newSound(Gdx.files.internal("coin.ogg"));
        fuelSound = Gdx.audio.newSound(Gdx.files.internal("fuel.ogg"));
        coinRewardedSound = Gdx.audio.newSound(Gdx.files.internal("coin_rewarded.ogg"));
        fuelLowSound = Gdx.audio.newSound(Gdx.files.internal("fuel_low.ogg"));
    }

    public static void playBackgroundMusic() {
        // Stopping the other track first means only one music track plays at a time.
        gameplayMusic.stop();
        backgroundMusic.play();
    }

    public static void stopBackgroundMusic() {
        backgroundMusic.stop();
    }

    public static void playGameplayMusic() {
        backgroundMusic.stop();
        gameplayMusic.play();
    }

    /**
     * Also silences the fuel alarm, which is a Sound rather than a Music.
     */
    public static void stopMusics() {
        backgroundMusic.stop();
        gameplayMusic.stop();
        stopFuelLowSound();
    }

    public static void click() {
        clickSound.play();
    }

    public static void coin() {
        coinSound.play();
    }

    public static void fuel() {
        fuelSound.play();
    }

    public static void coinRewarded() {
        coinRewardedSound.play();
    }

    /**
     * Called every frame of the low-fuel alert; only the first call starts the alarm loop.
     */
    public static void playFuelLowSound() {
        if (!fuelLowPlaying) {
            fuelLowSound.loop();
            fuelLowPlaying = true;
        }
    }

    public static void stopFuelLowSound() {
        if (fuelLowPlaying) {
            fuelLowSound.stop();
            // Clearing the flag lets the next playFuelLowSound start the loop again.
            fuelLowPlaying = false;
        }
    }

    /**
     * Null until setEngineSound is called; this class only stores it.
     */
    public static EngineSound getEngineSound() {
        return engineSound;
    }

    public static void setEngineSound(EngineSound sound) {
        // Replacing it does not stop the previous EngineSound.
        engineSound = sound;
    }
}
