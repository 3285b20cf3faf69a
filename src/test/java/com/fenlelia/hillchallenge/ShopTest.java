/*
 * Checks the shop screens reached from the hub: browsing and buying cars, upgrading parts,
 * unlocking maps, and the reward video button. It also checks that bought items survive a restart.
 * Buys go through a dialog: with too few coins it shows "You don't have" with only Ok, and
 * otherwise a Yes button takes the coins. Coins are added through UserDataManager.increaseCoin, so
 * each expected balance is the amount added minus the prices paid.
 */
package com.fenlelia.hillchallenge;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fenlelia.hillchallenge.base.Cars;
import com.fenlelia.hillchallenge.base.Maps;
import com.fenlelia.hillchallenge.screen.CarSelectScreen;
import com.fenlelia.hillchallenge.screen.GameInitializeScreen;
import com.fenlelia.hillchallenge.screen.GameScreen;
import com.fenlelia.hillchallenge.screen.MapSelectScreen;
import com.fenlelia.hillchallenge.screen.actors.CarPartLevelButton;
import com.fenlelia.hillchallenge.screen.actors.CarSelectButton;
import com.fenlelia.hillchallenge.user.UserData;
import com.fenlelia.hillchallenge.user.UserDataManager;

import org.junit.Test;

import static com.fenlelia.hillchallenge.GdxTestSupport.*;
import static org.junit.Assert.*;

public class ShopTest {

    static UserData user() {
        return UserDataManager.getUserData();
    }

    static void openHub() {
        startGame();
        toMenu();
        tap(image("button_play.png"));
        assertTrue(game.getScreen() instanceof GameInitializeScreen);
    }

    /**
     * Finds a Label by its exact text.
     */
    static Actor label(String text) {
        return find(actor -> actor instanceof Label && ((Label) actor).getText().toString().equals(text));
    }

    /**
     * Expects the car select screen to be current. order counts from 1, and the tiles are taken as
     * the first actors of its levelStage, in part order.
     */
    static CarPartLevelButton partTile(int order) {
        CarSelectScreen screen = (CarSelectScreen) game.getScreen();
        Object stage = get(CarSelectScreen.class, screen, "levelStage");
        return (CarPartLevelButton) ((com.badlogic.gdx.scenes.scene2d.Stage) stage).getActors().get(order - 1);
    }

    /**
     * label names the CarPartLevelButton field to read, "level" or "cost", and its text is
     * returned.
     */
    static String partText(int order, String label) {
        return ((Label) get(CarPartLevelButton.class, partTile(order), label)).getText().toString();
    }

    @Test
    public void carSelectBrowsesWithoutWrapAndUnlocksForItsCost() {
        openHub();
        tap(image("pickup_selection.png"));
        CarSelectScreen screen = (CarSelectScreen) game.getScreen();
        // Going back from the first car keeps the pickup: the list does not wrap.
        tap(image("previous_change_arrow.png"));
        assertEquals(Cars.PICKUP, screen.getCurrentCarKey());
        // Five steps forward over four cars stop at the tractor. Two steps back land on the
        // monster, so the order is pickup, monster, jeep, tractor.
        for (int i = 0; i < 5; i++) {
            tap(image("next_change_arrow.png"));
        }
        assertEquals(Cars.TRACTOR, screen.getCurrentCarKey());
        tap(image("previous_change_arrow.png"));
        tap(image("previous_change_arrow.png"));
        assertEquals(Cars.MONSTER, screen.getCurrentCarKey());

        tap(find(actor -> actor instanceof CarSelectButton));
        assertNotNull(label("You don't have"));
        assertNull(button("Yes"));
        tap(button("Ok"));
        // The dialog's label is gone only after 30 rendered frames, not right after the Ok tap.
        render(30);
        assertNull(label("You don't have"));

        UserDataManager.increaseCoin(30000);
        tap(find(actor -> actor instanceof CarSelectButton));
        tap(button("Yes"));
        // 30000 minus the monster's price leaves 5000, so the monster costs 25000. Buying also
        // selects it and returns to the hub.
        assertEquals(5000, user().getPoint());
        assertEquals(Cars.MONSTER, user().getSelectedCar());
        assertTrue(game.getScreen() instanceof GameInitializeScreen);
        assertNotNull(image("monster_selection.png"));

        // An owned car is selected straight away.
        tap(image("monster_selection.png"));
        tap(image("previous_change_arrow.png"));
        tap(find(actor -> actor instanceof CarSelectButton));
        assertEquals(Cars.PICKUP, user().getSelectedCar());
    }

    @Test
    public void partUpgradesCostCoinsAndChangeTheCarThatDrives() {
        openHub();
        tap(image("upgrade_start.png"));
        assertEquals("1", partText(1, "level"));
        assertEquals("1000", partText(1, "cost"));
        tap(partTile(1));
        assertNotNull(label("You don't have"));
        tap(button("Ok"));

        // Two level-one upgrades of 1000 each: one for part 1, which then shows level 2 at 2500,
        // and one for part 2, which leaves 0 coins.
        UserDataManager.increaseCoin(1000 + 1000);
        tap(partTile(1));
        tap(button("Yes"));
        assertEquals("2", partText(1, "level"));
        assertEquals("2500", partText(1, "cost"));
        // Closing the popup gave input back to the whole screen.
        tap(image("next_change_arrow.png"));
        assertEquals(Cars.MONSTER, ((CarSelectScreen) game.getScreen()).getCurrentCarKey());
        tap(image("previous_change_arrow.png"));
        tap(partTile(2));
        tap(button("Yes"));
        assertEquals(0, user().getPoint());

        tap(image("icon-back.png"));
        tap(image("button_start.png"));
        // The race started afterwards uses the raised parts: left torque 240 from part 1 and 75
        // fuel from part 2.
        assertEquals(240, GameScreen.INSTANCE.car.getConfig().getLeftTorque(), 0);
        assertEquals(75, GameScreen.INSTANCE.car.getCurrentFuel(), 0);
    }

    @Test
    public void aPartAtItsLastLevelShowsMaximumAndOffersNothing() {
        openHub();
        for (int i = 0; i < 4; i++) {
            // Four raises take part 3 from level 1 to 5, its last level.
            user().getCarDatas().get(Cars.PICKUP).increaseLevel(3);
        }
        tap(image("upgrade_start.png"));
        assertEquals("5", partText(3, "level"));
        assertEquals("Maximum", partText(3, "cost"));
        tap(partTile(3));
        // At the last level a tap opens no dialog at all, not even the Ok one.
        assertNull(button("Ok"));
    }

    @Test
    public void mapSelectPicksOwnedMapsAndUnlocksLockedOnes() {
        openHub();
        tap(image("desert_selection.png"));
        assertTrue(game.getScreen() instanceof MapSelectScreen);
        // The locked stone land shows its price, 300000, the same sum later added to afford it.
        assertNotNull(label("300000"));
        tap(image("simple_ground_selection.png"));
        assertNotNull(label("You don't have"));
        tap(button("Ok"));

        UserDataManager.increaseCoin(300000);
        tap(image("simple_ground_selection.png"));
        tap(button("Yes"));
        assertEquals(0, user().getPoint());
        assertTrue(user().getMapDatas().containsKey(Maps.STONE_LAND));
        assertEquals(Maps.STONE_LAND, user().getSelectedMap());
        assertNotNull(image("simple_ground_selection.png"));

        // The desert is owned, so picking it selects it without any dialog.
        tap(image("simple_ground_selection.png"));
        tap(image("desert_selection.png"));
        assertEquals(Maps.DESERT, user().getSelectedMap());
        tap(image("desert_selection.png"));
        // BACK on the map select returns to the hub.
        input.getInputProcessor().keyDown(com.badlogic.gdx.Input.Keys.BACK);
        assertTrue(game.getScreen() instanceof GameInitializeScreen);
    }

    @Test
    public void rewardVideoButtonSaysNoVideoIsReadyOnDesktop() {
        openHub();
        tap(image("button_reward_video.png"));
        // With no video loaded the button shows an Ok-only dialog instead of playing anything.
        assertNotNull(label("No video is ready"));
        assertNull(button("Yes"));
        tap(button("Ok"));
        assertNull(label("No video is ready"));
    }

    @Test
    public void savedDataSurvivesARestart() {
        openHub();
        UserDataManager.increaseCoin(30000);
        tap(image("pickup_selection.png"));
        tap(image("next_change_arrow.png"));
        tap(find(actor -> actor instanceof CarSelectButton));
        tap(button("Yes"));
        tap(image("monster_selection.png"));
        tap(partTile(4));
        tap(button("Yes"));
        user().getMapDatas().get(Maps.DESERT).setMaxDistance(321);
        UserDataManager.saveData();

        restartGame();
        // 30000 minus 25000 for the monster and 2000 for its suspension's second level leaves
        // 3000. The pickup's suspension stays at 1, so part levels are kept per car.
        assertEquals(30000 - 25000 - 2000, user().getPoint());
        assertEquals(Cars.MONSTER, user().getSelectedCar());
        assertEquals(Maps.DESERT, user().getSelectedMap());
        assertEquals(2, user().getCarDatas().get(Cars.MONSTER).getCurrentSuspensionLevel().levelCount);
        assertEquals(1, user().getCarDatas().get(Cars.PICKUP).getCurrentSuspensionLevel().levelCount);
        assertEquals(321, user().getMapDatas().get(Maps.DESERT).getMaxDistance());
    }
}
