/*
 * Checks the menu flow end to end: it starts the game, taps images found by file name, and asserts
 * which screen is current after each step. It also checks that the menu music plays and that BACK
 * on the menu stops the headless application. The last test runs a round trip through the screens
 * twice, then compares GL and listener counts to show that screens free their stages and that
 * returning loads nothing twice.
 */
package com.fenlelia.hillchallenge;

import com.fenlelia.hillchallenge.screen.AboutScreen;
import com.fenlelia.hillchallenge.screen.GameInitializeScreen;
import com.fenlelia.hillchallenge.screen.MenuScreen;
import com.fenlelia.hillchallenge.screen.SplashScreen;
import com.fenlelia.hillchallenge.screen.actors.RewardVideoButton;

import org.junit.Test;

import static com.fenlelia.hillchallenge.GdxTestSupport.*;
import static org.junit.Assert.*;

public class MenuFlowTest {

    @Test
    public void startShowsSplashThenMenu() {
        startGame();
        assertTrue(game.getScreen() instanceof SplashScreen);
        // One rendered frame is not enough to leave the splash, so toMenu has to move it on.
        render(1);
        assertTrue(game.getScreen() instanceof SplashScreen);
        toMenu();
        assertTrue(game.getScreen() instanceof MenuScreen);
        assertTrue(soundCalls.contains("music_menu.ogg:play"));
    }

    @Test
    public void menuOpensHubAndAboutAndBack() {
        startGame();
        toMenu();
        tap(image("button_play.png"));
        assertTrue(game.getScreen() instanceof GameInitializeScreen);
        tap(image("icon-home.png"));
        assertTrue(game.getScreen() instanceof MenuScreen);
        tap(image("button_about.png"));
        // The hub and home taps change screens at once, but the About screen is only current after
        // a frame has been rendered.
        render(1);
        assertTrue(game.getScreen() instanceof AboutScreen);
        assertNotNull(image("libGdx.png"));
        input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.ESCAPE);
        assertTrue(game.getScreen() instanceof MenuScreen);

        // ESC or BACK on the menu exits the game.
        assertTrue((boolean) get(com.badlogic.gdx.backends.headless.HeadlessApplication.class, app, "running"));
        input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.BACK);
        // running is read only after executeRunnables, so the exit is expected to reach the
        // application through a posted runnable rather than at once.
        app.executeRunnables();
        assertFalse((boolean) get(com.badlogic.gdx.backends.headless.HeadlessApplication.class, app, "running"));
    }

    @Test
    public void screensLeftFreeTheirStagesAndComingBackLoadsNoTextureAgain() {
        startGame();
        toMenu();
        Runnable round = () -> {
            tap(image("button_play.png"));
            tap(image("pickup_selection.png"));
            tap(image("icon-back.png"));
            tap(image("icon-home.png"));
            tap(image("button_about.png"));
            render(1);
            tap(image("icon-home.png"));
        };
        // Counts are taken after one full round, once every texture has been loaded. The second
        // round therefore measures only what a return trip adds: no new texture, eight freed
        // programs and no extra reward-button listener.
        round.run();
        int textures = glCalls.get("glGenTexture");
        int programs = glCalls.get("glDeleteProgram");
        int listeners = RewardVideoButton.getInstance().getListeners().size;
        round.run();
        assertTrue(game.getScreen() instanceof MenuScreen);
        assertEquals(textures, (int) glCalls.get("glGenTexture"));
        // Menu, hub, car select's three stages, hub, menu and about.
        assertEquals(programs + 8, (int) glCalls.get("glDeleteProgram"));
        assertEquals(listeners, RewardVideoButton.getInstance().getListeners().size);
    }
}
