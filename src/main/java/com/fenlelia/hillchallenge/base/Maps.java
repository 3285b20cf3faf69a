/*
 * String keys of the three maps, matched in MapFactory.createMap.
 */
package com.fenlelia.hillchallenge.base;

public class Maps {
    public static   final String STONE_LAND = "stone_land01";
    public static   final String DESERT = "desert01";
    public static   final String NIGHT = "night";
}
