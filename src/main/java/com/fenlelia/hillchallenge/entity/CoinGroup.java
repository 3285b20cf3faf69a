/*
 * A distance bracket paired with an ordered list of coin values to place as one group;
 * CoinsManager chooses a group by comparing x against maxDistance.
 */
package com.fenlelia.hillchallenge.entity;

import java.util.Arrays;
import java.util.List;

public class CoinGroup {
    private int maxDistance;
    private List<Coin.SCORES> coinScores;

    public CoinGroup(int maxDistance, Coin.SCORES... coinScores)
    {
        this.maxDistance = maxDistance;
        // Arrays.asList gives a fixed-size list backed by the varargs array, so add and remove
        // throw.
        this.coinScores = Arrays.asList(coinScores);
    }

    public int getMaxDistance() {
        return maxDistance;
    }

    public void setMaxDistance(int maxDistance) {
        this.maxDistance = maxDistance;
    }

    public List<Coin.SCORES> getCoinScores() {
        return coinScores;
    }

    public void setCoinScores(List<Coin.SCORES> coinScores) {
        this.coinScores = coinScores;
    }
}
