/*
 * A static registry mapping each map key to its initial cost, for the desert, stone and night
 * maps. mapLevelInfoMap stays null until initialize runs, and each call to initialize replaces it
 * with a fresh map.
 */
package com.fenlelia.hillchallenge.entity;

import java.util.HashMap;

public class MapLevelManager {

    public static HashMap<String, MapLevelInfo> mapLevelInfoMap;

    public static void initialize()
    {
        mapLevelInfoMap = new HashMap<String, MapLevelInfo>();
        putDesertMapInfo();
        putStoneMapInfo();
        putNightMapInfo();
    }

    private static void putStoneMapInfo() {
        MapLevelInfo mapLevelInfo = new MapLevelInfo();
        mapLevelInfo.mapKey = "stone_land01";
        mapLevelInfo.initialCost = 300000;
        mapLevelInfoMap.put("stone_land01", mapLevelInfo);
    }

    private static void putDesertMapInfo() {
        MapLevelInfo mapLevelInfo = new MapLevelInfo();
        mapLevelInfo.mapKey = "desert01";
        mapLevelInfo.initialCost = 10000;
        mapLevelInfoMap.put("desert01", mapLevelInfo);
    }

    private static void putNightMapInfo(){
        MapLevelInfo mapLevelInfo = new MapLevelInfo();
        mapLevelInfo.mapKey = "night";
        mapLevelInfo.initialCost = 150000;
        mapLevelInfoMap.put("night", mapLevelInfo);
    }


    /**
     * A mutable holder whose mapKey matches the key it is stored under.
     */
    public static class MapLevelInfo
    {
        public String mapKey;
        public int initialCost;
    }
}
