package com.fenlelia.hillchallenge.screen.actors;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.fenlelia.hillchallenge.base.Car;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

/**
 * Stage for background steerable scene2D
 */
public class BackgroundStage extends Stage {
    public Image background1;
    public Image background2;

    /**
     * yMax is the scroll span, one screen width; yCoordBg1 stays between -yMax and 0.
     */
    float yMax;
    float yCoordBg1;
    float yCoordBg2;

    public BackgroundStage(String fileName) {
        super(new ScreenViewport());

        //load background images
        background1 = new Image(ResourceManager.getTexture(fileName));
        background1.setPosition(0, 0);
        background1.setSize(ScreenUtil.WIDTH, ScreenUtil.HEIGHT);

        background2 = new Image(ResourceManager.getTexture(fileName));
        background2.setPosition(0, 0);
        background2.setSize(ScreenUtil.WIDTH, ScreenUtil.HEIGHT);

        //start final max
        yMax = ScreenUtil.WIDTH;
        //start case background1 behind screen
        yCoordBg1 = -1 * yMax;
        //start case background2 exactly front
        yCoordBg2 = 0;

        //add to stage images
        addActor(background1);
        addActor(background2);
    }

    /**
     * update background position according to car velocity
     * @param car car referance
     */
    public void updateAndDraw(Car car){
        //increse or decrese according tyo car soeed
       yCoordBg1 += car.getChasis().getLinearVelocity().x / 10;
       //limit lowest poind
       yCoordBg1 = (yCoordBg1 < -1 * yMax) ? -1 * yMax : yCoordBg1;

       // The second image always trails the first by exactly one width, so the two tile without a
       // gap.
       yCoordBg2 = yCoordBg1 + yMax;

       //loop background part
       if(yCoordBg1 >= 0){
           // After a full width has scrolled, both snap back to the start; this looks seamless
           // only because both images load the same file.
           yCoordBg1 = -1 * yMax;
           yCoordBg2 = 0;
       }

       //set position for esch image
       background1.setPosition(-yCoordBg1, 0);
        background2.setPosition(-yCoordBg2, 0);

        //draw stage
        super.draw();
    }
}
