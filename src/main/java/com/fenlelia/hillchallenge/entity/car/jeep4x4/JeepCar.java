/*
 * Jeep car that SimpleCar builds from jeep_car.json. It picks day or night chassis and wheel
 * images by GameScreen's isNight flag, and the night images share the file name under night/.
 */
package com.fenlelia.hillchallenge.entity.car.jeep4x4;

import com.fenlelia.hillchallenge.base.Cars;
import com.fenlelia.hillchallenge.entity.car.SimpleCar;
import com.fenlelia.hillchallenge.exceptions.CarInitializeException;
import com.fenlelia.hillchallenge.screen.GameScreen;

public class JeepCar extends SimpleCar {

    public JeepCar() throws CarInitializeException {
        super("jeep_car.json");
    }

    @Override
    public String getChasisImageName() {
        // Reads GameScreen.INSTANCE, so a GameScreen must exist whenever this is called.
        return GameScreen.INSTANCE.isNight ? "night/jeep_car.png" : "jeep_car.png";
    }

    @Override
    public String getWheelImageName() {
        return GameScreen.INSTANCE.isNight ? "night/jeep_wheel.png" : "jeep_wheel.png";
    }

    @Override
    public String getKey() {
        return Cars.JEEP;
    }
}
