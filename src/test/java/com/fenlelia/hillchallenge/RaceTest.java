/*
 * Runs races on GameScreen through taps, frame renders and direct Box2D moves. It checks fuel, the
 * finish rules, the bonus score, pausing and restarting, every car on every map, and the timestep.
 * The static helpers read GameScreen's private state by reflection through GameScreen.INSTANCE, so
 * they always look at the race started last. graphics.delta sets the seconds each rendered frame
 * counts for. Tests that raise it set it back to 1/60 so later frames run at the normal rate.
 */
package com.fenlelia.hillchallenge;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fenlelia.hillchallenge.base.Car;
import com.fenlelia.hillchallenge.base.Cars;
import com.fenlelia.hillchallenge.base.Maps;
import com.fenlelia.hillchallenge.entity.Coin;
import com.fenlelia.hillchallenge.entity.Fuel;
import com.fenlelia.hillchallenge.entity.FuelManager;
import com.fenlelia.hillchallenge.enums.State;
import com.fenlelia.hillchallenge.screen.GameInitializeScreen;
import com.fenlelia.hillchallenge.screen.GameScreen;
import com.fenlelia.hillchallenge.user.MapData;
import com.fenlelia.hillchallenge.user.UserDataManager;
import com.fenlelia.hillchallenge.utils.Fps;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

import static com.fenlelia.hillchallenge.GdxTestSupport.*;
import static org.junit.Assert.*;

public class RaceTest {

    /** From a new user's menu through the hub's Start button to a running race. */
    static GameScreen startRace() {
        startGame();
        toMenu();
        tap(image("button_play.png"));
        return startFromHub();
    }

    /**
     * Expects the hub to be current. The Start tap alone does not give a running race: two
     * rendered frames are needed before gameState reads RUNNIG.
     */
    static GameScreen startFromHub() {
        tap(image("button_start.png"));
        render(2);
        assertEquals(State.RUNNIG, state());
        return GameScreen.INSTANCE;
    }

    static State state() {
        return (State) get(GameScreen.class, GameScreen.INSTANCE, "gameState");
    }

    /**
     * Returns the texture behind the pause screenshot, so a test can keep it and later check that
     * its GL handle has dropped to 0 once the screen let it go.
     */
    static Texture screenshot() {
        Image screenshot = (Image) get(GameScreen.class, GameScreen.INSTANCE, "screenshot");
        return ((TextureRegionDrawable) screenshot.getDrawable()).getRegion().getTexture();
    }

    static GameScreen.GameData gameData() {
        return (GameScreen.GameData) get(GameScreen.class, GameScreen.INSTANCE, "gameData");
    }

    /**
     * Shifts the car by (dx, dy) and turns it by angle about the chassis origin. Each wheel's
     * position is taken into chassis-local space, rotated, and mapped back through the chassis's
     * still unchanged transform, then shifted. For that reason the wheels must move before the
     * chassis. With angle π, a wheel at local (1, -0.5) ends at (-1, 0.5), above the body, so the
     * car lies on its roof.
     */
    static void moveCar(Car car, float dx, float dy, float angle) {
        Body chassis = car.getChasis();
        for (Body body : new Body[]{car.getLeftWheel(), car.getRightWheel()}) {
            // The wheels' own angle is reset to 0; only their centres follow the turn.
            body.setTransform(chassis.getWorldPoint(chassis.getLocalPoint(body.getPosition()).rotateRad(angle)).add(dx, dy), 0);
        }
        chassis.setTransform(chassis.getPosition().add(dx, dy), chassis.getAngle() + angle);
    }

    /** Holds the gas as a player would, easing off in a wheelie, until the car passes x. */
    static int drive(GameScreen screen, float x) {
        boolean pressed = false;
        int frames = 0;
        // The loop stops once the chassis passes x or after 1500 frames. The x check comes first,
        // so a reached target does not add a frame.
        while (screen.car.getChasis().getPosition().x < x && frames++ < 1500) {
            // The gas changes only when its state agrees with the tilt: held while tilted beyond
            // 0.3 rad it is released, and let go while level it is pressed. For example, at angle
            // 0.4 with gas held the gas is released; at 0.1 with gas free it is pressed again.
            if (pressed == Math.abs(screen.car.getChasis().getAngle()) > 0.3f) {
                if (pressed) {
                    release(image("gas.png"));
                } else {
                    press(image("gas.png"));
                }
                pressed = !pressed;
            }
            render(1);
        }
        // Letting go here keeps the gas from staying held into whatever the test does next.
        if (pressed) {
            release(image("gas.png"));
        }
        assertTrue("reached x " + x, frames < 1500);
        return frames;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void gasDrivesTheCarCollectingCoinsAndFuel() {
        GameScreen screen = startRace();
        // 150 frames at 1/60 s pass before any pedal is touched.
        render(150);
        // The back pedal drives backwards and the hand brake stops the car.
        press(image("back.png"));
        render(30);
        assertTrue(screen.car.getChasis().getLinearVelocity().x < -2);
        release(image("back.png"));
        press(image("break.png"));
        render(30);
        assertTrue(Math.abs(screen.car.getChasis().getLinearVelocity().x) < 1);
        release(image("break.png"));
        // Ten times the normal frame time makes the fuel drain fast enough that the can on the way
        // matters within the drive.
        graphics.delta = 0.1f;
        int frames = drive(screen, 70);
        graphics.delta = 1 / 60f;
        // 0.1 s of fuel a frame: without the can at x 67 it would be below 50 by now.
        assertTrue(frames > 100);
        assertTrue(screen.car.getCurrentFuel() > 50);
        assertTrue(soundCalls.contains("fuel.ogg:play"));
        Map<String, Fuel> cans = (Map<String, Fuel>) get(FuelManager.class, screen.map.getFuelManager(), "fuelHashMap");
        // All fuel cans on the map share a single texture.
        assertEquals(1, cans.values().stream().map(Fuel::getTexture).distinct().count());
        assertTrue(gameData().currentScore > 0);
        assertTrue(soundCalls.contains("coin.ogg:play"));
        assertTrue(gameData().currentDistance > 50);
        // The camera runs ahead of the chassis by 4 to 6.1 world units.
        float lead = GameScreen.getCamera().position.x - screen.car.getChasis().getPosition().x;
        assertTrue(lead >= 4 && lead <= 6.1f);
    }

    @Test
    public void outOfFuelCoastsFiveSecondsThenFinishesAndSecondChanceRefuels() {
        GameScreen screen = startRace();
        // With one second a frame, render counts read as seconds. After 45 the fuel alert is on
        // and its loop sound has started once. 16 more stop that sound and begin the finish. Four
        // more keep it, and the fifth finishes, which gives the five seconds of coasting.
        graphics.delta = 1f;
        render(45);
        assertTrue(screen.car.isFuelAlert());
        assertEquals(1, Collections.frequency(soundCalls, "fuel_low.ogg:loop"));
        render(16);
        assertEquals(1, Collections.frequency(soundCalls, "fuel_low.ogg:stop"));
        assertEquals(State.STARTED_TO_FINISH, state());
        render(4);
        assertEquals(State.STARTED_TO_FINISH, state());
        render(1);
        graphics.delta = 1 / 60f;
        assertEquals(State.FINISHED, state());
        // Leaving the app and coming back keeps the finish panel.
        game.pause();
        game.resume();
        assertEquals(State.FINISHED, state());

        // With no video loaded, the second-chance button leaves the panel as it is.
        tap(image("button-second-chance.png"));
        render(1);
        assertEquals(State.FINISHED, state());
        // Set directly, as a granted second-chance video does in AdsManagerTest. The next frame
        // puts the race back to RUNNIG with 60 fuel.
        screen.secondChance = true;
        render(1);
        assertEquals(State.RUNNIG, state());
        assertEquals(60, screen.car.getCurrentFuel(), 0.1f);
        // A second finish in the same run no longer offers the second-chance button.
        screen.finishGame();
        assertNull(image("button-second-chance.png"));
    }

    @Test
    public void roofForFiveSecondsOrTheFinishSensorEndTheRace() {
        GameScreen screen = startRace();
        render(150);
        // Lifts the car 3 units and turns it half a turn, leaving it upside down.
        moveCar(screen.car, 0, 3, (float) Math.PI);
        // With half-second frames, the race is still running after 40 frames and has finished
        // within 60 more.
        graphics.delta = 0.5f;
        render(40);
        assertEquals(State.RUNNIG, state());
        render(60);
        assertEquals(State.FINISHED, state());
        // A second chance after a roof finish goes on driving.
        graphics.delta = 1 / 60f;
        screen.secondChance = true;
        render(60);
        assertEquals(State.RUNNIG, state());
        // drive asserts that the car gets 5 units further, so after the second chance the car is
        // back driving, and the state stays RUNNIG.
        drive(screen, screen.car.getChasis().getPosition().x + 5);
        assertEquals(State.RUNNIG, state());

        tap(image("button_pause.png"));
        tap(image("button-exit.png"));
        screen = startFromHub();
        render(150);
        // Places the car at x 590, raised 2 units. The test expects the finish sensor there, and
        // it finishes the race within 30 frames with no roof time.
        moveCar(screen.car, 590 - screen.car.getChasis().getPosition().x, 2, 0);
        render(30);
        assertEquals(State.FINISHED, state());
    }

    @Test
    public void airTimeEarnsABonus() {
        GameScreen screen = startRace();
        render(150);
        long score = gameData().currentScore;
        for (Body body : new Body[]{screen.car.getChasis(), screen.car.getLeftWheel(), screen.car.getRightWheel()}) {
            // All three bodies get the same upward speed, so the car leaves the ground without
            // turning.
            body.setLinearVelocity(0, 12);
        }
        render(60);
        // No bonus is counted within the first 60 frames. By 250 frames more, at least 50 points
        // have been added.
        assertEquals(score, gameData().currentScore);
        render(250);
        assertTrue(gameData().currentScore >= score + 50);
    }

    @Test
    public void pauseResumeRestartAndExitSaveTheRun() {
        GameScreen screen = startRace();
        tap(image("button_pause.png"));
        // The pause tap takes a rendered frame before gameState reads PAUSED.
        render(1);
        assertEquals(State.PAUSED, state());
        Texture firstScreenshot = screenshot();
        tap(image("button-resume.png"));
        assertEquals(State.RUNNIG, state());
        input.getInputProcessor().keyDown(Input.Keys.ESCAPE);
        assertEquals(State.PAUSED, state());
        // Pausing a second time through ESC replaced the first screenshot, whose GL handle is now
        // 0.
        assertEquals(0, firstScreenshot.getTextureObjectHandle());
        // Leaving the app and coming back keeps a run paused in the menu, and resumes one that
        // leaving paused.
        game.pause();
        game.resume();
        assertEquals(State.PAUSED, state());
        tap(image("button-resume.png"));
        game.pause();
        assertEquals(State.PAUSED, state());
        game.resume();
        assertEquals(State.RUNNIG, state());
        game.pause();
        assertEquals(State.PAUSED, state());

        // These values are set just before leaving so the test can see which of them are saved:
        // the score on restart and the max distance on exit.
        gameData().increaseScore(40);
        gameData().maxDistance = 123;
        int programs = glCalls.get("glDeleteProgram");
        Texture lastScreenshot = screenshot();
        tap(image("button-restart.png"));
        assertNotSame(screen, GameScreen.INSTANCE);
        // The screen left frees its batches, renderers, stages and screenshot.
        assertEquals(programs + 9, (int) glCalls.get("glDeleteProgram"));
        assertEquals(0, lastScreenshot.getTextureObjectHandle());
        assertEquals(40, UserDataManager.getUserData().getPoint());
        render(2);
        tap(image("button_pause.png"));
        tap(image("button-exit.png"));
        assertTrue(game.getScreen() instanceof GameInitializeScreen);
        assertEquals(123, UserDataManager.getUserData().getMapDatas().get(Maps.DESERT).getMaxDistance());
    }

    @Test
    public void everyCarDrivesOnEveryMapAndTheNightMapHasItsLookAndZoom() {
        startGame();
        toMenu();
        tap(image("button_play.png"));
        for (String carKey : new String[]{Cars.PICKUP, Cars.MONSTER, Cars.JEEP, Cars.TRACTOR}) {
            // Each car is made owned and each map unlocked before it is selected, so the hub
            // starts any pair: four cars on three maps give twelve races.
            UserDataManager.createCarData(carKey);
            for (String mapKey : new String[]{Maps.DESERT, Maps.STONE_LAND, Maps.NIGHT}) {
                UserDataManager.getUserData().getMapDatas().put(mapKey, new MapData());
                UserDataManager.getUserData().setSelectedCar(carKey);
                UserDataManager.getUserData().setSelectedMap(mapKey);
                GameScreen screen = startFromHub();
                assertEquals(mapKey, screen.map.getMapKey());
                assertEquals(carKey, screen.car.getKey());
                render(150);
                drive(screen, screen.car.getChasis().getPosition().x + 5);
                // On the night map the chassis image comes from the night/ folder; on other maps
                // it never does.
                String chassisImage = fileName(screen.car.getChasis().getUserData());
                assertEquals(mapKey.equals(Maps.NIGHT), chassisImage.startsWith("night/"));
                // The tolerance of 3.1 accepts zooms of 8.9 to 15.1 on the night map and 12.9 to
                // 19.1 elsewhere. The two ranges overlap, so a zoom of 14 would pass on either.
                assertEquals(mapKey.equals(Maps.NIGHT) ? 12 : 16, GameScreen.getCamera().zoom, 3.1f);
                tap(image("button_pause.png"));
                tap(image("button-exit.png"));
            }
        }
        // The last race ran on the night map, and after leaving it the coin image name is still
        // expected to carry the night/ prefix.
        assertEquals("night/coin_10.png", Coin.SCORES._10.getImageName());
    }

    @Test
    public void timestepFollowsTheFrameRate() {
        startRace();
        // At 33 frames a second, 150 frames leave TIMESTEP at Fps._40's step. Back at 60, a single
        // frame is enough for it to become 1/60.
        graphics.framesPerSecond = 33;
        render(150);
        assertEquals(Fps._40.getTimeStep(), (float) get(GameScreen.class, GameScreen.INSTANCE, "TIMESTEP"), 0);
        graphics.framesPerSecond = 60;
        render(1);
        assertEquals(1 / 60f, (float) get(GameScreen.class, GameScreen.INSTANCE, "TIMESTEP"), 0);
    }
}
