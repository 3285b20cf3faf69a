/*
 * Root libGDX game, reachable from anywhere through getInstance. On create it sizes the screen
 * helpers, fills the car part and map level tables, claims the BACK key, builds the popup skin and
 * opens the splash screen. Screens later call it to switch screens, fetch the skin and reach the
 * ad controller that the launcher set. ScreenUtil and the level tables are set up before any
 * screen exists, because screens and popups read them when they are built.
 */
package com.fenlelia.hillchallenge;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fenlelia.hillchallenge.admob.AdsController;
import com.fenlelia.hillchallenge.entity.MapLevelManager;
import com.fenlelia.hillchallenge.entity.PartLevelManager;
import com.fenlelia.hillchallenge.screen.SplashScreen;
import com.fenlelia.hillchallenge.screen.actors.ActorsManager;
import com.fenlelia.hillchallenge.utils.FontManager;
import com.fenlelia.hillchallenge.utils.ResourceManager;
import com.fenlelia.hillchallenge.utils.ScreenUtil;

/**
 * The game. The launcher hands it the AdsController of its platform.
 */
public class HillChallenge extends Game {
    /**
     * Set by the constructor, so it holds the most recently built game and is null until one
     * exists.
     */
    private static HillChallenge INSTANCE;

    private AdsController gameServicer;
    private Skin skin;

    public HillChallenge() {
        INSTANCE = this;
    }

    public static HillChallenge getInstance() {
        return INSTANCE;
    }

    @Override
    public void create() {
        ScreenUtil.initialize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        MapLevelManager.initialize();
        PartLevelManager.initialize();
        // Every screen handles BACK itself.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        // The popups' dialogs use this skin's window style.
        skin = new Skin();
        skin.add("default", new Window.WindowStyle(FontManager.getPopupFont(), Color.WHITE,
                new TextureRegionDrawable(new Texture(Gdx.files.internal("overlay.png")))));

        setScreen(new SplashScreen());
    }

    @Override
    public void dispose() {
        // Game.dispose hides the current screen first, so the shared actors and resources are
        // released after it.
        super.dispose();
        ActorsManager.dispose();
        ResourceManager.dispose();
    }

    public Skin getSkin() {
        return skin;
    }

    public AdsController getGameServicer() {
        return gameServicer;
    }

    public void setGameServicer(AdsController gameServicer) {
        this.gameServicer = gameServicer;
    }
}
