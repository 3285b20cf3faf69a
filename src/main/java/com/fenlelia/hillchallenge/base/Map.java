/*
 * Abstract game map: each subclass supplies its key, particle settings, per-frame drawing given
 * the player's car, and the managers for coin and fuel pickups.
 */
package com.fenlelia.hillchallenge.base;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.fenlelia.hillchallenge.entity.CoinsManager;
import com.fenlelia.hillchallenge.entity.FuelManager;
import com.fenlelia.hillchallenge.entity.car.ParticleGenerator;

public abstract class Map {
    public abstract String getMapKey();
    public abstract ParticleGenerator.ParticleMapParameters getParticleMapParameters();
    public abstract void updateAndDraw(SpriteBatch batch, Car car);

    public abstract CoinsManager getCoinsManager();

    public abstract FuelManager getFuelManager();

}
