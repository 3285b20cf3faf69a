/*
 * Builds the car the user has selected. createCar reads the saved selected-car key, compares it
 * with the Cars constants and calls the matching creator method. Each creator catches
 * CarInitializeException, logs its message and returns null, so callers of createCar must handle a
 * null car.
 */
package com.fenlelia.hillchallenge.base;

import com.badlogic.gdx.Gdx;
import com.fenlelia.hillchallenge.entity.car.SimpleCar;
import com.fenlelia.hillchallenge.entity.car.jeep4x4.JeepCar;
import com.fenlelia.hillchallenge.entity.car.monster.MonsterCar;
import com.fenlelia.hillchallenge.entity.car.tractor.TractorCar;
import com.fenlelia.hillchallenge.exceptions.CarInitializeException;
import com.fenlelia.hillchallenge.user.UserDataManager;

public  class  CarFactoryImpl extends CarFactory {

    public CarFactoryImpl() {
    }

    public  Car createPickupCar(){
        // Stays null when the constructor throws CarInitializeException.
        SimpleCar simpleCar = null;
        try {
           simpleCar = new SimpleCar();
        } catch (CarInitializeException ce) {
            Gdx.app.log("ERROR", ce.getMessage());
        }

        return simpleCar;
    }

    public  Car createMonsterCar(){
        MonsterCar monsterCar  = null;
        try {
            monsterCar = new MonsterCar();
        } catch (CarInitializeException ce) {
            Gdx.app.log("ERROR", ce.getMessage());
        }

        return  monsterCar;
    }

    public  Car createJeepCar(){
        JeepCar jeepCar  = null;
        try {
            jeepCar = new JeepCar();
        } catch (CarInitializeException ce) {
            Gdx.app.log("ERROR", ce.getMessage());
        }

        return  jeepCar;
    }

    public  Car createTractorCar(){
        TractorCar tractorCar  = null;
        try {
            tractorCar = new TractorCar();
        } catch (CarInitializeException ce) {
            Gdx.app.log("ERROR", ce.getMessage());
        }

        return  tractorCar;
    }

    @Override
    public  Car createCar(){
        Car car;

       // equals is called on this key, so a null selection throws NullPointerException.
       String carKey =  UserDataManager.getUserData().getSelectedCar();

       if(carKey.equals(Cars.PICKUP)){
           car = createPickupCar();
       }else  if(carKey.equals(Cars.JEEP)){
           car = createJeepCar();
       }else  if(carKey.equals(Cars.TRACTOR)){
           car = createTractorCar();
       }else {
           // Reached by MONSTER and also by any key that matches no constant, so unknown keys
           // produce the monster car.
           car = createMonsterCar();
       }

       return car;

    }

}
