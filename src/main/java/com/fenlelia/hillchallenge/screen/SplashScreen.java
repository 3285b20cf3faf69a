/*
 * First screen of the game. It draws a full-screen splash image, loads the shared images and
 * sounds once, and switches to MenuScreen after SPLASH_TIME seconds of frames. Loading blocks a
 * single render call, so the next frame's delta includes the load time and can end the splash at
 * once.
 */
package com.fenlelia.hillchallenge.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.fenlelia.hillchallenge.HillChallenge;
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.utils.GameImages;

/**
 * Shows the splash image, loads the shared images and sounds, then opens the menu.
 */
public class SplashScreen implements Screen {
    /**
     * In seconds, compared with the summed frame deltas.
     */
    private static final float SPLASH_TIME = 1f;

    private Stage stage;
    private boolean loaded = false;
    private float time = 0;

    @Override
    public void show() {
        stage = new Stage(new ScreenViewport());
        Image splash = new Image(new Texture(Gdx.files.internal("splash.png")));
        splash.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        stage.addActor(splash);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
        // Loads after the first frame is drawn, so the splash shows meanwhile.
        if (!loaded) {
            GameImages.load();
            GameSounds.load();
            loaded = true;
        }
        time += delta;
        // setScreen hides this screen and render stops being called, so the switch happens only
        // once.
        if (time > SPLASH_TIME) {
            HillChallenge.getInstance().setScreen(new MenuScreen());
        }
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
    }
}
