/*
 * Caches engine sounds and textures by internal file name. loadEngineSound loads a sound the first
 * time a name is asked for and, on every call, makes it GameSounds' current engine sound, so
 * changing cars only swaps the current one. getTexture hands out the one shared Texture per file
 * until dispose frees them all.
 */
package com.fenlelia.hillchallenge.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.fenlelia.hillchallenge.sound.EngineSound;
import com.fenlelia.hillchallenge.sound.GameSounds;

import java.util.HashMap;

/**
 * Loads each engine sound once and makes it the one GameSounds.getEngineSound() returns, and each
 * texture once for all that draw it.
 */
public class ResourceManager {
    private static HashMap<String, EngineSound> engineSounds = new HashMap<String, EngineSound>();
    private static HashMap<String, Texture> textures = new HashMap<String, Texture>();

    public static void loadEngineSound(String fileName) {
        // A cached sound is reused, but it is still set as current on every call.
        EngineSound engineSound = engineSounds.get(fileName);
        if (engineSound == null) {
            engineSound = new EngineSound(Gdx.audio.newSound(Gdx.files.internal(fileName)));
            engineSounds.put(fileName, engineSound);
        }
        GameSounds.setEngineSound(engineSound);
    }

    /**
     * Screens and entities built again share the texture loaded the first time.
     */
    public static Texture getTexture(String fileName) {
        Texture texture = textures.get(fileName);
        if (texture == null) {
            texture = new Texture(Gdx.files.internal(fileName));
            textures.put(fileName, texture);
        }
        // Textures loaded here keep libGDX's default filtering.
        return texture;
    }

    /**
     * Only textures are freed; engine sounds stay cached. The map is cleared so a later getTexture
     * loads the file again instead of returning a disposed texture.
     */
    public static void dispose() {
        for (Texture texture : textures.values()) {
            texture.dispose();
        }
        textures.clear();
    }
}
