/*
 * A plain mutable holder of a level count, a float value and a cost; the no-argument constructor
 * leaves all three at zero.
 */
package com.fenlelia.hillchallenge.entity;

public class PartLevel {

    public int levelCount;
    public float value;
    public int cost;

    public PartLevel()
    {

    }

    public PartLevel(int levelCount, float value, int cost)
    {
        this.levelCount = levelCount;
        this.value = value;
        this.cost = cost;
    }

}
