/*
 * Abstract source of the Car a session drives, obtained through createCar.
 */
package com.fenlelia.hillchallenge.base;

public abstract class CarFactory {

    public abstract  Car createCar();
}
