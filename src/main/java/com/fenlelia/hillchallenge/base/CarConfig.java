/*
 * Holds a car's physics tuning values in mutable fields: top speed, acceleration, a general torque
 * plus separate left and right torques, friction, density, restitution and joint frequency. Car
 * gets one from its saved CarData and returns it from getConfig. Each field starts at the default
 * shown, and its setter replaces it with no range check.
 */
package com.fenlelia.hillchallenge.base;

public class CarConfig {
    private float maxSpeed = 60f;
    private float acceleration = 0.3f;
    private  float torque = 200f;
    /**
     * By default the left torque is twice the right torque, 200 against 100.
     */
    private float leftTorque=200f;
    private float rightTorque=100f;
    private float friction = 1.0f;
    private float density = 1.0f;
    private float restitution = 0.4f;
    private float jointFrequency = 4f;

    /**
     * Leaves every field at its default; callers adjust values afterwards through the setters.
     */
    public CarConfig(){
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getAcceleration() {
        return acceleration;
    }

    public void setAcceleration(float acceleration) {
        this.acceleration = acceleration;
    }

    public float getTorque() {
        return torque;
    }

    public void setTorque(float torque) {
        this.torque = torque;
    }

    public float getLeftTorque() {
        return leftTorque;
    }

    public void setLeftTorque(float leftTorque) {
        this.leftTorque = leftTorque;
    }

    public float getRightTorque() {
        return rightTorque;
    }

    public void setRightTorque(float rightTorque) {
        this.rightTorque = rightTorque;
    }

    public float getFriction() {
        return friction;
    }

    public void setFriction(float friction) {
        this.friction = friction;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public float getRestitution() {
        return restitution;
    }

    public void setRestitution(float restitution) {
        this.restitution = restitution;
    }

    public float getJointFrequency() {
        return jointFrequency;
    }

    public void setJointFrequency(float jointFrequency) {
        this.jointFrequency = jointFrequency;
    }
}
