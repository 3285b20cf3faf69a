/*
 * Places fuel pickups along the terrain at widening intervals and tracks them by key. On the first
 * sensor contact with a pickup it refuels the car, and draw renders the pickups near a given x.
 */
package com.fenlelia.hillchallenge.entity;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.fenlelia.hillchallenge.base.Car;
import com.fenlelia.hillchallenge.screen.GameScreen;
import com.fenlelia.hillchallenge.sound.GameSounds;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuelManager {
    private static int FUEL_STEP_SIZE = 200;
    private static int METER_SCALE = 3;

    private Map<String, Fuel> fuelHashMap;

    public FuelManager()
    {
        fuelHashMap = new HashMap<String, Fuel>();
    }

    public void draw(SpriteBatch batch, Vector2 position)
    {
        batch.setProjectionMatrix(GameScreen.getCamera().combined);
        batch.begin();

        for (Map.Entry<String, Fuel> fuelEntry : fuelHashMap.entrySet())
        {
            // The window is asymmetric: 10 units behind x and 20 ahead.
            if(fuelEntry.getValue().getPosition().x > position.x - 10 &&
                    fuelEntry.getValue().getPosition().x < position.x + 20)
            {
                fuelEntry.getValue().draw(batch);
            }
        }
        batch.end();
    }

    public void onFuelCollision(String fuelKey, Car car)
    {
        Fuel fuel = fuelHashMap.get(fuelKey);
        // Unknown keys and already-collected pickups are ignored, so one canister refuels only
        // once.
        if(fuel != null && !fuel.isCollected())
        {
            car.takeFuel();
            GameSounds.fuel();
            fuel.setCollected(true);
            fuel.setDrawable(false);
        }

    }

    public void generateFuels(List<Vector2> allVertices)
    {
        float lastPosition = allVertices.get(0).x;
        int stepSize = FUEL_STEP_SIZE;

        for(Vector2 position : allVertices)
        {
            // Vertex x is scaled by 3 before it is compared. With a first vertex at x = 0 and a
            // step of 200, the first fuel lands at the first vertex with x * 3 > 200, that is x >
            // 66.7.
            float currentPosition = position.x * METER_SCALE;
            if(currentPosition > stepSize + lastPosition)
            {
                Vector2 newPosition = position.cpy();
                newPosition.y = position.y + 1;
                newPosition.x = position.x;

                Fuel fuel = Fuel.getInstance(newPosition, fuelHashMap.size());
                fuelHashMap.put(fuel.getFuelKey(), fuel);

                lastPosition = currentPosition;

                // Each later gap grows by 25 scaled units: 200, then 225, then 250.
                stepSize+=25;
            }
        }
    }

}
