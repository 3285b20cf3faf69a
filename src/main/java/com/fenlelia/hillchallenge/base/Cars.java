/*
 * String keys for the four cars, compared with the saved selection in CarFactoryImpl.createCar.
 */
package com.fenlelia.hillchallenge.base;

public class Cars {
    public static   final String PICKUP = "pickup01";
    public static   final String MONSTER = "monster01";
    public static   final String JEEP = "jeep01";
    public static   final String TRACTOR = "tractor01";
}
