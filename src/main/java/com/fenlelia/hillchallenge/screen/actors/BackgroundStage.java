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
     * xMax is the scroll span, one screen width; xCoordBg1 stays between -xMax and 0.
     */
    float xMax;
    float xCoordBg1;
    float xCoordBg2;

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
        xMax = ScreenUtil.WIDTH;
        //start case background1 behind screen
        xCoordBg1 = -1 * xMax;
        //start case background2 exactly front
        xCoordBg2 = 0;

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
       xCoordBg1 += car.getChasis().getLinearVelocity().x / 10;
       //limit lowest poind
       xCoordBg1 = (xCoordBg1 < -1 * xMax) ? -1 * xMax : xCoordBg1;

       // The second image always trails the first by exactly one width, so the two tile without a
       // gap.
       xCoordBg2 = xCoordBg1 + xMax;

       //loop background part
       if(xCoordBg1 >= 0){
           // After a full width has scrolled, both snap back to the start; this looks seamless
           // only because both images load the same file.
           xCoordBg1 = -1 * xMax;
           xCoordBg2 = 0;
       }

       //set position for esch image
       background1.setPosition(-xCoordBg1, 0);
        background2.setPosition(-xCoordBg2, 0);

        //draw stage
        super.draw();
    }
}
