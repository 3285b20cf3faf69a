/*
 * Wraps one Sound played as a single loop. soundId is -1 while it is not playing, and pitch and
 * volume are stored so a later start uses the last values set.
 */
package com.fenlelia.hillchallenge.sound;

import com.badlogic.gdx.audio.Sound;

/**
 * One looping engine sound whose pitch and volume follow the car.
 */
public class EngineSound {
    private Sound sound;
    private long soundId = -1;
    private float pitchValue = 1f;
    private float volume = 1f;

    public EngineSound(Sound sound) {
        this.sound = sound;
    }

    /**
     * Starts the loop once; calls while it plays change nothing.
     */
    public void enableSound() {
        if (soundId == -1) {
            soundId = sound.loop(volume, pitchValue, 0);
        }
    }

    public void disableSound() {
        // Sound.stop with no id stops every instance of this Sound, not only the loop.
        sound.stop();
        soundId = -1;
    }

    public void pitch(float value) {
        pitchValue = value;
        if (soundId != -1) {
            sound.setPitch(soundId, value);
        }
    }

    public float getPitchValue() {
        return pitchValue;
    }

    public void setVolume(float value) {
        volume = value;
        if (soundId != -1) {
            sound.setVolume(soundId, value);
        }
    }
}
