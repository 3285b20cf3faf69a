/*
 * Makes the shared GameScreen camera follow the car each frame. process first moves the zoom one
 * fixed step toward a band chosen by wheel speed, then centers the camera on the chassis, pushed
 * ahead in x by a lead that grows with the zoom. All state is static or lives on the camera, so it
 * carries over between frames.
 */
package com.fenlelia.hillchallenge.base;

import com.badlogic.gdx.math.Vector3;
import com.fenlelia.hillchallenge.screen.GameScreen;

public class ZoomManager {
    private static  final  float ZOOM_STEP = 0.02f;
    private  static  final  float ZOOM_SLOPE = 3f;
    private static  final  float LERP = 4f;

    public static float DEFAULT_ZOOM_VALUE = 16f;

    private static float speed;

    public static  void process(Car car){

        makeZoom(car);

        Vector3 camPos = GameScreen.getCamera().position;
        camPos.x = car.getChasis().getPosition().x + LERP+getLerpDiff();
        camPos.y = car.getChasis().getPosition().y;
    }

    private static void makeZoom(Car car){
        // The average of the two wheel speeds; for 8 and 6 it is 7, which does not exceed the
        // threshold of 7, so the camera zooms in.
        speed = Math.abs(car.getLeftWheel().getLinearVelocity().len() + car.getRightWheel().getLinearVelocity().len()) /2f;
        if(speed > ZOOM_SLOPE + 4){
           zoomOut();
        }else{
            zoomIn();
        }

    }

    private  static void zoomIn(){
        if(GameScreen.getCamera().zoom > DEFAULT_ZOOM_VALUE ){
            GameScreen.getCamera().zoom -= ZOOM_STEP;
        }
    }

    private  static void zoomOut(){
        // Zoom grows by 0.02 per frame and stops once it reaches 19; zoomIn lowers it the same way
        // until it is back at 16.
        if(GameScreen.getCamera().zoom < DEFAULT_ZOOM_VALUE + ZOOM_SLOPE) {
            GameScreen.getCamera().zoom += ZOOM_STEP;
        }
    }

    private static float getLerpDiff(){
      // The lead is 0 at zoom 16 and 2 at zoom 19, so the x offset from the chassis goes from 4 to
      // 6.
      return 2* (GameScreen.getCamera().zoom -DEFAULT_ZOOM_VALUE)/ZOOM_SLOPE;
    }
}
