/*
 * Holds one owned car's part levels and turns them into a physics setup. KEY picks the car's entry
 * in PartLevelManager.partLevelInfoMap, and each level number picks one PartLevel from that
 * entry's tables. createConfig reads the engine, tierLevel and suspension entries, so KEY must be
 * set and present in the map before it runs.
 */
package com.fenlelia.hillchallenge.user;

import com.fenlelia.hillchallenge.base.CarConfig;
import com.fenlelia.hillchallenge.entity.PartLevel;
import com.fenlelia.hillchallenge.entity.PartLevelManager;

/**
 * Saved data of one owned car: the level number of each part.
 */
public class CarData {
    /**
     * Car key used to look up this car's part tables; it stays null after the no-argument
     * constructor until it is set.
     */
    public String KEY;
    private int engineLevel = 1;
    private int fuelLevel = 1;
    private int tierLevel = 1;
    private int suspensionLevel = 1;

    /**
     * Lets libGDX Json build the object before filling its fields from saved data.
     */
    public CarData() {
    }

    public CarData(String key) {
        KEY = key;
    }

    public PartLevel getCurrentEngineLevel() {
        // The level number is used directly as the lookup key, so every table needs an entry at
        // the current level.
        return PartLevelManager.partLevelInfoMap.get(KEY).engineLevels.get(engineLevel);
    }

    public PartLevel getCurrentFuelLevel() {
        return PartLevelManager.partLevelInfoMap.get(KEY).fuelLevels.get(fuelLevel);
    }

    public PartLevel getCurrentTierLevel() {
        return PartLevelManager.partLevelInfoMap.get(KEY).tierLevels.get(tierLevel);
    }

    public PartLevel getCurrentSuspensionLevel() {
        return PartLevelManager.partLevelInfoMap.get(KEY).suspensionLevels.get(suspensionLevel);
    }

    /**
     * Raises one part a level; order 1 is the engine, 2 fuel, 3 tire and 4 suspension.
     */
    public void increaseLevel(int order) {
        // Any other order value changes nothing, and no upper bound is checked here, so keeping a
        // level inside its table is left to the caller.
        switch (order) {
            case 1:
                engineLevel++;
                break;
            case 2:
                fuelLevel++;
                break;
            case 3:
                tierLevel++;
                break;
            case 4:
                suspensionLevel++;
                break;
        }
    }

    /**
     * The engine level sets the motor torques, the tire level the friction and the suspension
     * level the joint frequency. Level 1 gives CarConfig's defaults.
     */
    public CarConfig createConfig() {
        CarConfig config = new CarConfig();
        // Left torque equals the engine value and right torque is half of it: an engine value of
        // 100 gives 100 and 50. The fuel level is not read here.
        float torque = getCurrentEngineLevel().value;
        config.setTorque(torque);
        config.setLeftTorque(torque);
        config.setRightTorque(torque / 2);
        config.setFriction(getCurrentTierLevel().value);
        config.setJointFrequency(getCurrentSuspensionLevel().value);
        return config;
    }
}
