/*
 * Holds a set of car tuning values in plain mutable fields. Each field has a getter and a setter
 * that stores its argument without checking it.
 */
package com.fenlelia.hillchallenge.base;

/**
 * Has the same fields as CarConfig but is not a subtype of it, so it cannot be used where a
 * CarConfig is expected. Its defaults differ in acceleration (0.6 vs 0.3) and friction (5.0 vs
 * 1.0).
 */
public class PickupCarConfig {
    private float maxSpeed = 60f;
    private float acceleration = 0.6f;
    private  float torque = 200f;
    /**
     * As in CarConfig, the left torque defaults to twice the right, 200 against 100.
     */
    private float leftTorque=200f;
    private float rightTorque=100f;
    private float friction = 5.0f;
    private float density = 1.0f;
    private float restitution = 0.4f;
    private float jointFrequency = 4f;

    /**
     * Leaves every field at the defaults above; changes are made through the setters.
     */
    public PickupCarConfig(){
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
