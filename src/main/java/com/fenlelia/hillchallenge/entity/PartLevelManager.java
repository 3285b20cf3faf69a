/*
 * Static table of upgrade levels for each car's engine, fuel, tire and suspension, keyed by car
 * key. initialize must run before partLevelInfoMap is read. Every car gets the same level values;
 * only the car's purchase cost and the scale of its upgrade costs differ.
 */
package com.fenlelia.hillchallenge.entity;

import com.fenlelia.hillchallenge.base.Cars;

import java.util.HashMap;

public class PartLevelManager {

    /**
     * Cost of each level, with index 0 being level 1. Its length sets the number of levels (here
     * 5), and level 1 costs nothing.
     */
    private static final int[] LEVEL_COSTS = {0, 1000, 2500, 5000, 10000};

    /**
     * Stays null until initialize is called, so it must not be read earlier.
     */
    public static HashMap<String, PartLevelInfo> partLevelInfoMap;

    public static void initialize()
    {
        partLevelInfoMap = new HashMap<String, PartLevelInfo>();
        putPartLevelInfo(Cars.PICKUP, 0, 1);
        putPartLevelInfo(Cars.MONSTER, 25000, 2);
        putPartLevelInfo(Cars.JEEP, 50000, 3);
        putPartLevelInfo(Cars.TRACTOR, 100000, 4);
    }

    /**
     * Level 1 of the engine (torque), tire (friction) and suspension (joint frequency) gives
     * CarConfig's defaults; fuel is in seconds. Later levels cost LEVEL_COSTS times costScale.
     */
    private static void putPartLevelInfo(String carKey, int initialCost, int costScale) {
        PartLevelInfo partLevelInfo = new PartLevelInfo();
        partLevelInfo.initialCost = initialCost;
        partLevelInfo.engineLevels = createLevels(200f, 40f, costScale);
        partLevelInfo.fuelLevels = createLevels(60f, 15f, costScale);
        partLevelInfo.tierLevels = createLevels(1f, 0.2f, costScale);
        partLevelInfo.suspensionLevels = createLevels(4f, 0.5f, costScale);
        partLevelInfoMap.put(carKey, partLevelInfo);
    }

    private static HashMap<Integer, PartLevel> createLevels(float firstValue, float step, int costScale) {
        HashMap<Integer, PartLevel> levels = new HashMap<Integer, PartLevel>();
        for (int level = 1; level <= LEVEL_COSTS.length; level++) {
            // For example, the tractor's engine (first value 200, step 40, scale 4) at level 5
            // gets 200 + 4 × 40 = 360 and costs 10000 × 4 = 40000.
            levels.put(level, new PartLevel(level, firstValue + (level - 1) * step, LEVEL_COSTS[level - 1] * costScale));
        }
        return levels;
    }

    public static class PartLevelInfo
    {
        public int initialCost;
        public HashMap<Integer, PartLevel> engineLevels;
        public HashMap<Integer, PartLevel> fuelLevels;
        public HashMap<Integer, PartLevel> tierLevels;
        public HashMap<Integer, PartLevel> suspensionLevels;
    }
}
