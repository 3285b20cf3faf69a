/*
 * Holds the best distance reached on one map, 0 until a run sets it.
 */
package com.fenlelia.hillchallenge.user;

/**
 * Saved data of one owned map.
 */
public class MapData {
    private long maxDistance = 0;

    public long getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(long maxDistance) {
        this.maxDistance = maxDistance;
    }
}
