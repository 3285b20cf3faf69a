/*
 * Base for a drivable car that tracks fuel as seconds of driving. The constructor fetches the
 * user's saved data for the subclass's key, builds the physics config from it and fills the tank
 * to the saved fuel level. Each frame, update burns fuel by the elapsed time, switches the
 * low-fuel sound on or off, then hands drawing and physics to the subclass's updateAndDraw.
 */
package com.fenlelia.hillchallenge.base;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.Body;
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.user.CarData;
import com.fenlelia.hillchallenge.user.UserDataManager;

public abstract class Car{

     private CarData carData;
     private CarConfig config;
     private  float fuelValue;
     private float maxFuelValue;


    public Car() {
        // getKey runs here before any subclass field is initialized, so it must return a value
        // that does not depend on instance state.
        carData = UserDataManager.getUserData().getCarDatas().get(getKey());
        config=carData.createConfig();
        maxFuelValue = carData.getCurrentFuelLevel().value;

        takeFuel();
    }

    public abstract String getKey();

    public abstract  void build(float x, float y);
    public abstract void updateAndDraw(SpriteBatch batch, float delta);
    public abstract void goForward();
    public abstract void goBack();
    public abstract  void doBreak();
    public abstract void disableMotors();
    public abstract void enableMotorSound();
    public abstract void disableMotorSound();
    public abstract Body getChasis();
    public abstract Body getLeftWheel();
    public abstract Body getRightWheel();


    public void update(SpriteBatch batch,float delta){
        if(fuelValue>0){
            // Fuel drops by the frame time in seconds and can end slightly below zero, e.g. 0.01 -
            // 0.016 = -0.006, which still counts as empty.
            fuelValue -= delta;
        }
        if(isFuelAlert()){
            GameSounds.playFuelLowSound();
        }else{
            GameSounds.stopFuelLowSound();
        }
        updateAndDraw(batch, delta);
    }

    public void refreshPosition(float x, float y){
        // Moving the car is done by having the subclass build it again at the new coordinates.
        build( x,y);
    }

    public  void takeFuel(){

        fuelValue = maxFuelValue;
    }

    public boolean isFuelAvailable(){

        return  fuelValue > 0;
    }

    public  boolean isFuelAlert(){

        // The alert holds only while between 0 and 20 seconds of fuel remain; at zero the low-fuel
        // sound is stopped.
        return fuelValue < 20 && fuelValue > 0;
    }



    public  float getFuelDegree(){
        // Needle angle from 0 when full to 180 when empty; with a maximum of 100 and 25 left, 180
        // * 75 / 100 = 135.
        return 180* (maxFuelValue -fuelValue)/maxFuelValue;
    }

    public  float getCurrentFuel(){
        return fuelValue;
    }

    public CarConfig getConfig() {return config;}
}
