/*
 * Lists the allowed frame rates, each turning into a fixed timestep of one over its rate.
 */
package com.fenlelia.hillchallenge.utils;

/**
 * Frame rates GameScreen picks its physics timestep from.
 */
public enum Fps {
    _30(30), _35(35), _40(40), _45(45), _50(50), _55(55), _60(60);

    private int fps;

    Fps(int fps) {
        this.fps = fps;
    }

    public int getFps() {
        return fps;
    }

    public float getTimeStep() {
        // 30 gives about 0.0333 s, 60 about 0.0167 s.
        return 1f / fps;
    }
}
