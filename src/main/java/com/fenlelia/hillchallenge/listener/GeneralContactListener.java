/*
 * Tracks Box2D contacts by the string user data on each fixture and turns them into game events
 * and ground checks. When a contact begins, a fixture tagged finish_game ends the run at once, and
 * a coin or fuel fixture is passed by its full tag to the game screen's static handlers. Other
 * contacts raise one counter for the left wheel, right wheel or chassis, and endContact lowers the
 * same counter, so each counter holds the number of contacts still touching. Two more counters
 * follow only wheel-against-ground pairs, and the query methods at the end read these counters.
 */
package com.fenlelia.hillchallenge.listener;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.fenlelia.hillchallenge.screen.GameScreen;

public class GeneralContactListener implements ContactListener {

    /**
     * Only the first matching branch of each chain runs, so a contact between two tagged parts
     * counts once: a left_wheel fixture touching the chassis raises leftWheelContactCount but not
     * chasisContactCount.
     */
    private int rightWheelContactCount = 0;
    private int leftWheelContactCount = 0;
    private int chasisContactCount = 0;

    /**
     * Raised only when a wheel touches a fixture tagged exactly ground; such a contact also raises
     * that wheel's general counter through the chain below.
     */
    private int leftWheelGroundContactCount = 0;
    private int rightWheelGroundContactCount = 0;

    @Override
    public void beginContact(Contact contact) {

        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();

        // check if the user finished the game in immediate way
        if (fa.getUserData() != null && fa.getUserData().toString().contains("finish_game")) {
            GameScreen.INSTANCE.immediateFinish();
        } else if(fb.getUserData() != null && fb.getUserData().toString().contains("finish_game")) {
            GameScreen.INSTANCE.immediateFinish();
        }

        // Pickup tags are matched with contains, so any tag holding coin or fuel qualifies, and
        // they take priority: a wheel hitting a coin raises no wheel counter.
        if (fa.getUserData() != null && fa.getUserData().toString().contains("coin")) {
            GameScreen.processCoinCollision(fa.getUserData().toString());
        } else if(fb.getUserData() != null && fb.getUserData().toString().contains("coin")) {
            GameScreen.processCoinCollision(fb.getUserData().toString());
        } else if (fa.getUserData() != null && fa.getUserData().toString().contains("fuel")) {
            GameScreen.processFuelCollision(fa.getUserData().toString());
        } else if(fb.getUserData() != null && fb.getUserData().toString().contains("fuel")) {
            GameScreen.processFuelCollision(fb.getUserData().toString());
        } else if (fa.getUserData() != null && fa.getUserData().equals("left_wheel")) {
            leftWheelContactCount++;
        } else if (fb.getUserData() != null && fb.getUserData().equals("left_wheel")) {
            leftWheelContactCount++;
        } else if (fa.getUserData() != null && fa.getUserData().equals("right_wheel")) {
            rightWheelContactCount++;
        } else if (fb.getUserData() != null && fb.getUserData().equals("right_wheel")) {
            rightWheelContactCount++;
        } else if (fa.getUserData() != null && fa.getUserData().equals("chasis")) {
            chasisContactCount++;
        } else if (fb.getUserData() != null && fb.getUserData().equals("chasis")) {
            chasisContactCount++;
        }

        //Left wheel contact with ground
        if (fa.getUserData() != null && fa.getUserData().equals("ground") &&
                (fb.getUserData() != null && fb.getUserData().equals("left_wheel")) ||
                (fb.getUserData() != null && fb.getUserData().equals("ground") &&
                (fa.getUserData() != null && fa.getUserData().equals("left_wheel")))) {
            // Because && binds tighter than ||, this reads as (ground, left_wheel) or (left_wheel,
            // ground), so either fixture order matches.
            leftWheelGroundContactCount++;
        }

        //Right wheel contact with ground
        if (fa.getUserData() != null && fa.getUserData().equals("ground") &&
                (fb.getUserData() != null && fb.getUserData().equals("right_wheel")) ||
                (fb.getUserData() != null && fb.getUserData().equals("ground") &&
                        (fa.getUserData() != null && fa.getUserData().equals("right_wheel")))) {
            rightWheelGroundContactCount++;
        }

    }

    @Override
    public void endContact(Contact contact) {

        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();

        // Mirrors the begin chain; pickups never raised a counter, so skipping them here keeps
        // each increment matched by exactly one decrement.
        if ((fa.getUserData() != null && (fa.getUserData().toString().contains("coin") || fa.getUserData().toString().contains("fuel"))) ||
                (fb.getUserData() != null && (fb.getUserData().toString().contains("coin") || fb.getUserData().toString().contains("fuel")))) {
            // coin and fuel contacts leave the counters untouched
        } else if (fa.getUserData() != null && fa.getUserData().equals("left_wheel")) {
            leftWheelContactCount--;
        } else if (fb.getUserData() != null && fb.getUserData().equals("left_wheel")) {
            leftWheelContactCount--;
        } else if (fa.getUserData() != null && fa.getUserData().equals("right_wheel")) {
            rightWheelContactCount--;
        } else if (fb.getUserData() != null && fb.getUserData().equals("right_wheel")) {
            rightWheelContactCount--;
        } else if (fa.getUserData() != null && fa.getUserData().equals("chasis")) {
            chasisContactCount--;
        } else if (fb.getUserData() != null && fb.getUserData().equals("chasis")) {
            chasisContactCount--;
        }

        //Left wheel contact with ground
        if (fa.getUserData() != null && fa.getUserData().equals("ground") &&
                (fb.getUserData() != null && fb.getUserData().equals("left_wheel")) ||
                (fb.getUserData() != null && fb.getUserData().equals("ground") &&
                        (fa.getUserData() != null && fa.getUserData().equals("left_wheel")))) {
            leftWheelGroundContactCount--;
        }

        //Right wheel contact with ground
        if (fa.getUserData() != null && fa.getUserData().equals("ground") &&
                (fb.getUserData() != null && fb.getUserData().equals("right_wheel")) ||
                (fb.getUserData() != null && fb.getUserData().equals("ground") &&
                        (fa.getUserData() != null && fa.getUserData().equals("right_wheel")))) {
            rightWheelGroundContactCount--;
        }

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }

    /**
     * Needs both a general left-wheel contact and a left-wheel ground contact, so a wheel touching
     * only fixtures not tagged ground gives false.
     */
    public boolean isLeftWheelOnGround() {
        return leftWheelContactCount > 0 && leftWheelGroundContactCount > 0;
    }

    public boolean isRightWheelOnGround() {
        return rightWheelContactCount > 0 && rightWheelGroundContactCount > 0;
    }

    /**
     * Uses the general counters, so a wheel touching any fixture other than a coin or fuel pickup,
     * ground or not, makes this true.
     */
    public boolean isWheelsOnGround() {
        return rightWheelContactCount > 0 || leftWheelContactCount > 0;
    }

    /**
     * True while either wheel or the chassis touches anything counted above; a chassis touching
     * only a wheel is counted under the wheel, not here.
     */
    public boolean isOnGround(){
        return isWheelsOnGround() || chasisContactCount > 0;
    }
}
