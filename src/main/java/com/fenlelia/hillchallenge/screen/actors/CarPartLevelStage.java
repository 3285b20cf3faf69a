/*
 * Builds the four part upgrade buttons (engine, fuel, tire, suspension) for one car from its saved
 * levels and the level table in PartLevelManager. For each part, update looks up the entry for the
 * current level plus one. A missing entry gives a button with "Maximum" as its cost. Otherwise the
 * button shows that entry's cost. Orders 1 to 4 place the buttons left to right, and each button
 * gets this stage so its popup can attach to it. update can be called again after an upgrade to
 * rebuild the row.
 */
package com.fenlelia.hillchallenge.screen.actors;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.fenlelia.hillchallenge.entity.PartLevelManager;
import com.fenlelia.hillchallenge.user.CarData;

public class CarPartLevelStage extends Stage {
    private CarPartLevelButton engineButton;
    private CarPartLevelButton fuelButton;
    private CarPartLevelButton tireButton;
    private CarPartLevelButton suspensionButton;

    public CarPartLevelStage(CarData carData) {
        super(new ScreenViewport());
        update(carData);
    }

    /**
     * A null carData leaves the stage empty. Otherwise the four buttons are rebuilt from scratch
     * on every call.
     */
    public void update(CarData carData){
        if(carData != null){
            String engineLevel = String.valueOf(carData.getCurrentEngineLevel().levelCount);
            String fuelLevel = String.valueOf(carData.getCurrentFuelLevel().levelCount);
            String tireLevel = String.valueOf(carData.getCurrentTierLevel().levelCount);
            String suspensionLevel = String.valueOf(carData.getCurrentSuspensionLevel().levelCount);

            //check it is last level or not
            if (PartLevelManager.partLevelInfoMap.get(carData.KEY).engineLevels.get(carData.getCurrentEngineLevel().levelCount + 1) == null) {
                // Example: engine level 3 with no entry under key 4 shows level "3" and "Maximum";
                // with an entry 4 costing 500 it shows "3" and "500".
                engineButton = new CarPartLevelButton("engineLevel.png", engineLevel, "Maximum", 1, carData.KEY, this);
            }
            //if not let create button for it
            else {

                //create Button for level ,last(current) level, and next level if not last
                engineButton = new CarPartLevelButton("engineLevel.png", engineLevel, String.valueOf(PartLevelManager.partLevelInfoMap.get(carData.KEY).engineLevels.get(carData.getCurrentEngineLevel().levelCount + 1).cost), 1, carData.KEY, this);


            }
            // Same rule for fuel, at slot 2.
            if (PartLevelManager.partLevelInfoMap.get(carData.KEY).fuelLevels.get(carData.getCurrentFuelLevel().levelCount + 1) == null) {
                fuelButton = new CarPartLevelButton("fuelLevel.png", fuelLevel, "Maximum", 2  , carData.KEY, this);
            } else {
                fuelButton = new CarPartLevelButton("fuelLevel.png", fuelLevel, String.valueOf(PartLevelManager.partLevelInfoMap.get(carData.KEY).fuelLevels.get(carData.getCurrentFuelLevel().levelCount + 1).cost), 2, carData.KEY, this);


            }

            // Same rule for tires, at slot 3, using the tierLevels table.
            if (PartLevelManager.partLevelInfoMap.get(carData.KEY).tierLevels.get(carData.getCurrentTierLevel().levelCount + 1) == null) {
                tireButton = new CarPartLevelButton("tireLevel.png", tireLevel, "Maximum", 3  , carData.KEY, this);
            } else {
                tireButton = new CarPartLevelButton("tireLevel.png", tireLevel, String.valueOf(PartLevelManager.partLevelInfoMap.get(carData.KEY).tierLevels.get(carData.getCurrentTierLevel().levelCount + 1).cost), 3, carData.KEY, this);
            }


            // Same rule for suspension, at slot 4.
            if (PartLevelManager.partLevelInfoMap.get(carData.KEY).suspensionLevels.get(carData.getCurrentSuspensionLevel().levelCount + 1) == null) {
                suspensionButton = new CarPartLevelButton("suspensionLevel.png", suspensionLevel, "Maximum", 4  , carData.KEY, this);
            } else {
                suspensionButton = new CarPartLevelButton("suspensionLevel.png", suspensionLevel, String.valueOf(PartLevelManager.partLevelInfoMap.get(carData.KEY).suspensionLevels.get(carData.getCurrentSuspensionLevel().levelCount + 1).cost), 4  , carData.KEY, this);
            }
            // Removes the actors from any earlier update before the new buttons are added, so
            // repeated calls don't stack duplicate buttons.
            clear();
            addActor(engineButton);
            addActor(fuelButton);
            addActor(tireButton);
            addActor(suspensionButton);
        }else{
            clear();
        }
    }

    @Override
    public void draw() {
            super.draw();
    }

}
