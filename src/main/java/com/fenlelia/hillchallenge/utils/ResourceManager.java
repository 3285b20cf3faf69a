package com.fenlelia.hillchallenge.utils;

import com.badlogic.gdx.Gdx;
import com.fenlelia.hillchallenge.sound.EngineSound;
import com.fenlelia.hillchallenge.sound.GameSounds;

import java.util.HashMap;

/**
 * Loads each engine sound once and makes it the one GameSounds.getEngineSound() returns.
 */
public class ResourceManager {
    private static HashMap<String, EngineSound> engineSounds = new HashMap<String, EngineSound>();

    public static void loadEngineSound(String fileName) {
        EngineSound engineSound = engineSounds.get(fileName);
        if (engineSound == null) {
            engineSound = new EngineSound(Gdx.audio.newSound(Gdx.files.internal(fileName)));
            engineSounds.put(fileName, engineSound);
        }
        GameSounds.setEngineSound(engineSound);
    }
}
