/*
 * Checks the player data a first start creates and how a car's part levels turn into its driving
 * config. It also checks the price tables PartLevelManager holds per car. Every test calls
 * startGame first, so the saved user and the level tables are in place before they are read.
 */
package com.fenlelia.hillchallenge;

import com.fenlelia.hillchallenge.base.CarConfig;
import com.fenlelia.hillchallenge.base.Cars;
import com.fenlelia.hillchallenge.base.Maps;
import com.fenlelia.hillchallenge.entity.PartLevelManager;
import com.fenlelia.hillchallenge.user.CarData;
import com.fenlelia.hillchallenge.user.UserData;
import com.fenlelia.hillchallenge.user.UserDataManager;

import org.junit.Test;

import java.util.Collections;

import static com.fenlelia.hillchallenge.GdxTestSupport.*;
import static org.junit.Assert.*;

public class PlayerDataTest {

    @Test
    public void firstStartOwnsThePickupAndTheDesertWithNoCoins() {
        startGame();
        UserData user = UserDataManager.getUserData();
        assertEquals(0, user.getPoint());
        assertEquals(Collections.singleton(Cars.PICKUP), user.getCarDatas().keySet());
        assertEquals(Collections.singleton(Maps.DESERT), user.getMapDatas().keySet());
        assertEquals(Cars.PICKUP, user.getSelectedCar());
        assertEquals(Maps.DESERT, user.getSelectedMap());
        CarData pickup = user.getCarDatas().get(Cars.PICKUP);
        assertEquals(1, pickup.getCurrentEngineLevel().levelCount);
        assertEquals(1, pickup.getCurrentFuelLevel().levelCount);
        assertEquals(1, pickup.getCurrentTierLevel().levelCount);
        assertEquals(1, pickup.getCurrentSuspensionLevel().levelCount);
    }

    @Test
    public void createConfigGivesTheDefaultsAtLevelOneAndFollowsTheParts() {
        startGame();
        CarData car = new CarData(Cars.JEEP);
        CarConfig config = car.createConfig();
        CarConfig defaults = new CarConfig();
        // The zero delta asks for exact equality: at level one createConfig must give back the
        // unchanged CarConfig defaults, not merely values near them.
        assertEquals(defaults.getTorque(), config.getTorque(), 0);
        assertEquals(defaults.getLeftTorque(), config.getLeftTorque(), 0);
        assertEquals(defaults.getRightTorque(), config.getRightTorque(), 0);
        assertEquals(defaults.getFriction(), config.getFriction(), 0);
        assertEquals(defaults.getJointFrequency(), config.getJointFrequency(), 0);

        // Parts are raised by their order: 1, 3 and 4. ShopTest shows order 1 raising the left
        // torque to 240 and order 4 raising the suspension level. Part 2, the fuel, stays at level
        // one.
        car.increaseLevel(1);
        car.increaseLevel(3);
        car.increaseLevel(4);
        config = car.createConfig();
        assertEquals(240, config.getLeftTorque(), 0);
        assertEquals(120, config.getRightTorque(), 0);
        // Friction is a float built from the part values, so it is compared within 0.001 rather
        // than exactly.
        assertEquals(1.2f, config.getFriction(), 0.001f);
        assertEquals(4.5f, config.getJointFrequency(), 0);
    }

    @Test
    public void onlyThePickupIsFreeAndEachLevelCostsMoreUpToTheLast() {
        startGame();
        // Only the pickup can be had for nothing; each other car has an unlock price above zero.
        assertEquals(0, PartLevelManager.partLevelInfoMap.get(Cars.PICKUP).initialCost);
        for (String car : new String[]{Cars.MONSTER, Cars.JEEP, Cars.TRACTOR}) {
            assertTrue(PartLevelManager.partLevelInfoMap.get(car).initialCost > 0);
        }
        PartLevelManager.PartLevelInfo info = PartLevelManager.partLevelInfoMap.get(Cars.TRACTOR);
        // For the tractor, each of levels 2 to 5 must cost more engine money and give more fuel
        // than the level below it.
        for (int level = 2; level <= 5; level++) {
            assertTrue(info.engineLevels.get(level).cost > info.engineLevels.get(level - 1).cost);
            assertTrue(info.fuelLevels.get(level).value > info.fuelLevels.get(level - 1).value);
        }
        // A part has no sixth level, which is why ShopTest sees "Maximum" once a part reaches
        // level 5.
        assertNull(info.suspensionLevels.get(6));
    }
}
