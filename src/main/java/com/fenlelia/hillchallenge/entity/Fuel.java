/*
 * A fuel pickup built like a coin but without a score: a sprite scaled from its texture and a
 * zero-gravity dynamic body with one circular sensor fixture. The static getInstance sets the key
 * to "fuel" plus an index and stores it as the fixture's user data for contact lookup. It also
 * chooses the day or night image at creation time and registers the body in GameScreen's world.
 */
package com.fenlelia.hillchallenge.entity;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.fenlelia.hillchallenge.screen.GameScreen;
import com.fenlelia.hillchallenge.utils.ResourceManager;

public class Fuel {
    /**
     * World units per texture pixel; for example, a 100-pixel-tall texture becomes a sprite 1 unit
     * tall.
     */
    public static final float SCALE = 0.01f;
    public static final float RADIUS = 0.3f;
    private Texture texture;
    private String fuelKey;
    private Body body;
    private Sprite sprite;
    private Vector2 position;
    private float alpha = 1f;
    private boolean collected = false;
    private boolean drawable = true;

    public Vector2 getPosition() {
        return position;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    /**
     * Reads the night flag at call time, so a fuel created at night uses the night image.
     */
    public static String getImageName()
    {
        return GameScreen.INSTANCE.isNight ? "night/fuel.png" : "fuel.png";
    }

    public Texture getTexture() {
        return texture;
    }

    public boolean isCollected()
    {
        return collected;
    }

    public void setCollected(boolean collected)
    {
        this.collected = collected;
    }

    public Sprite getSprite()
    {
        return sprite;
    }

    public String getFuelKey()
    {
        return fuelKey;
    }

    public boolean isDrawable() {
        return drawable;
    }
    /**
     * Needs a batch that has already begun; FuelManager.draw provides begin and end.
     */
    public void draw(SpriteBatch batch)
    {
        if(drawable)
        {
            sprite.draw(batch);
        }
    }

    public Body getBody() {
        return body;
    }

    public static Fuel getInstance(Vector2 position, Integer index)
    {
        Fuel fuel = new Fuel();
        fuel.fuelKey = "fuel" + index;
        // The position is copied, so the caller may reuse its vector afterwards.
        fuel.position = position.cpy();

        fuel.texture = ResourceManager.getTexture(getImageName());
        fuel.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        fuel.sprite = new Sprite(fuel.texture);
        fuel.sprite.setSize(fuel.texture.getWidth() * SCALE, fuel.texture.getHeight() * SCALE);
        // Offsets by half the sprite size so the position is the sprite's center, which matches
        // the body's origin.
        fuel.sprite.setPosition(fuel.position.x - fuel.sprite.getWidth()/2,
                fuel.position.y - fuel.sprite.getHeight()/2);

        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;
        bodyDef.position.set(fuel.position);
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1f;
        fixtureDef.friction = 0;

        CircleShape circle = new CircleShape();
        circle.setRadius(RADIUS);
        fixtureDef.shape = circle;
        // As a sensor with gravity scale 0, the body reports contacts and stays where it was
        // placed without pushing the car.
        fixtureDef.isSensor = true;

        fuel.body = GameScreen.getWorld().createBody(bodyDef);
        fuel.body.setGravityScale(0);
        fuel.body.createFixture(fixtureDef).setUserData(fuel.fuelKey);
        // Box2D copies the shape into the fixture, so the CircleShape can be freed here.
        circle.dispose();

        return fuel;
    }
}
