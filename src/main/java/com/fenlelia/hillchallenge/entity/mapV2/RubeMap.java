/*
 * Builds one playable level from a RUBE scene file and two ground textures, then makes its physics
 * world the one the game screen uses. The constructor runs all setup at once, so the world, the
 * backdrop and the coin and fuel pickups exist before the first frame. Coins and fuel are both
 * placed from the same list of ground vertices that the scene exposes. Each frame draws the
 * backdrop, then the scene, then the pickups around the car chassis position.
 */
package com.fenlelia.hillchallenge.entity.mapV2;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.physics.box2d.World;
import com.fenlelia.hillchallenge.base.Car;
import com.fenlelia.hillchallenge.base.Map;
import com.fenlelia.hillchallenge.entity.CoinsManager;
import com.fenlelia.hillchallenge.entity.FuelManager;
import com.fenlelia.hillchallenge.entity.car.ParticleGenerator;
import com.fenlelia.hillchallenge.screen.GameScreen;
import com.fenlelia.hillchallenge.screen.actors.BackgroundStage;
import com.gushikustudios.rube.RubeWorld;

public class RubeMap extends Map {

    private CoinsManager coinsManager;
    private FuelManager fuelManager;
    private RubeWorld rubeWorld;
    public BackgroundStage backgroundStage;


    public RubeMap() {
        initialize();
    }

    public void initialize() {

        rubeWorld = new RubeWorld("scenes/soil_land/soil_land.json","desert-ground.png","desert-surface.png");
        // Overwrites the game screen's shared world, so physics code reading
        // GameScreen.INSTANCE.world acts on this map from here on.
        GameScreen.INSTANCE.world = rubeWorld.world;

        backgroundStage = new BackgroundStage("sky2.png");

        coinsManager = new CoinsManager();
        fuelManager = new FuelManager();

        // Placement needs the loaded scene, so these calls must come after the RubeWorld is built.
        coinsManager.generateCoins(rubeWorld.totalGroundVertices);
        fuelManager.generateFuels(rubeWorld.totalGroundVertices);

    }

    public World getWorld() {
        return rubeWorld.world;
    }


    @Override
    public void updateAndDraw(SpriteBatch batch, Car car) {
        backgroundStage.updateAndDraw(car);
        rubeWorld.render();
        coinsManager.draw(batch, car.getChasis().getPosition());
        fuelManager.draw(batch, car.getChasis().getPosition());
    }

    @Override
    public String getMapKey() {
        return "stone_land01";
    }

    @Override
    public CoinsManager getCoinsManager() {
        return coinsManager;
    }

    @Override
    public FuelManager getFuelManager() {
        return fuelManager;
    }


    @Override
    public ParticleGenerator.ParticleMapParameters getParticleMapParameters() {
        ParticleGenerator.ParticleMapParameters particleMapParameters = new ParticleGenerator.ParticleMapParameters();
        particleMapParameters.textureFileName = "dirt_soil.png";
        particleMapParameters.ratioThreshold = 15f;
        particleMapParameters.velocityYstart = 2f;
        particleMapParameters.velocityYend = 3.5f;
        return particleMapParameters;
    }
}
