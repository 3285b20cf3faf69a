/*
 * Monster car that SimpleCar builds from monster_car.json. It picks day or night chassis and wheel
 * images by GameScreen's isNight flag, and the night images share the file name under night/.
 */
package com.fenlelia.hillchallenge.entity.car.monster;

import com.fenlelia.hillchallenge.base.Cars;
import com.fenlelia.hillchallenge.entity.car.SimpleCar;
import com.fenlelia.hillchallenge.exceptions.CarInitializeException;
import com.fenlelia.hillchallenge.screen.GameScreen;

public class MonsterCar extends SimpleCar {

    public MonsterCar() throws CarInitializeException {
        super("monster_car.json");
    }

    @Override
    public String getChasisImageName() {
        // Reads GameScreen.INSTANCE, so a GameScreen must exist whenever this is called.
        return GameScreen.INSTANCE.isNight ? "night/monster_car.png" : "monster_car.png";
    }

    @Override
    public String getWheelImageName() {
        return GameScreen.INSTANCE.isNight ? "night/monster_wheel.png" : "monster_wheel.png";
    }

    @Override
    public String getKey() {
        return Cars.MONSTER;
    }
}
