/*
 * A collectible coin pairs a score with a sprite and a Box2D body. The body is dynamic with zero
 * gravity and has one circular sensor fixture whose user data is the coin's key.
 * SCORES.getInstance builds each coin: it picks the day or night image from
 * GameScreen.INSTANCE.isNight at that moment, centers the sprite on the given position and creates
 * the body in GameScreen's world. Callers flip the collected and drawable flags, and draw skips
 * the sprite once drawable is false.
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

public class Coin {
    /**
     * World units per texture pixel; for example, a 64-pixel-wide texture becomes a sprite 64 *
     * 0.013 = 0.832 units wide.
     */
    public static final float SCALE = 0.013f;
    /**
     * Radius of the sensor circle in world units; it does not follow the sprite's size.
     */
    public static final float RADIUS = 0.4f;
    private Texture texture;
    /**
     * Built as "coin" plus an index and also stored as the fixture's user data, so a contact
     * handler can map a fixture back to this coin.
     */
    private String coinKey;
    private Body body;
    private Sprite sprite;
    private Vector2 position;
    private float alpha = 1f;
    private boolean collected = false;
    private boolean drawable = true;
    private int score;

    public Vector2 getPosition() {
        return position;
    }

    public int getScore() {
        return score;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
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

    public String getCoinKey()
    {
        return coinKey;
    }

    public boolean isDrawable() {
        return drawable;
    }
    /**
     * Sprite.draw needs a batch that has already begun; CoinsManager.draw wraps its calls in begin
     * and end.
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

    /**
     * Each constant pairs a point value with a base image file name.
     */
    public enum SCORES
    {
        _10(10, "coin_10.png"),
        _25(25, "coin_25.png"),
        _50(50, "coin_50.png"),
        _100(100, "coin_100.png"),
        _250(250, "coin_250.png"),
        _500(500, "coin_500.png");

        private int value;
        private String imageName;

        SCORES(int value, String imageName)
        {
            this.value = value;
            this.imageName = imageName;
        }
        public int getValue()
        {
            return value;
        }
        /**
         * Reads the night flag each time it is called, so at night _25 yields "night/coin_25.png"
         * and by day "coin_25.png".
         */
        public String getImageName()
        {
            return GameScreen.INSTANCE.isNight ? "night/" + imageName : imageName;
        }
        /**
         * The position is copied, so later changes to the caller's vector do not move the coin;
         * the index only forms the key, which must be unique within the map that stores it.
         */
        public Coin getInstance(Vector2 position, Integer index)
        {
            Coin coin = new Coin();
            coin.score = value;
            coin.coinKey = "coin" + index;
            coin.position = position.cpy();

            // Coins of one value share one Texture.
            coin.texture = ResourceManager.getTexture(getImageName());
            // The filter is set on the texture object itself, so it also applies to every other
            // sprite drawn from it.
            coin.texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            coin.sprite = new Sprite(coin.texture);
            coin.sprite.setSize(coin.texture.getWidth() * SCALE, coin.texture.getHeight() * SCALE);
            // Subtracting half the sprite size makes the position the sprite's center, which
            // matches the body's origin.
            coin.sprite.setPosition(coin.position.x - coin.sprite.getWidth()/2,
                    coin.position.y - coin.sprite.getHeight()/2);

            BodyDef bodyDef = new BodyDef();
            bodyDef.type = BodyDef.BodyType.DynamicBody;
            bodyDef.position.set(coin.position);
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.density = 1f;
            fixtureDef.friction = 0;

            CircleShape circle = new CircleShape();
            circle.setRadius(RADIUS);
            fixtureDef.shape = circle;
            // A sensor reports contacts but produces no collision response, so the car passes
            // through the coin.
            fixtureDef.isSensor = true;

            coin.body = GameScreen.getWorld().createBody(bodyDef);
            // With gravity scale 0 the dynamic body does not fall from where it was placed.
            coin.body.setGravityScale(0);
            coin.body.createFixture(fixtureDef).setUserData(coin.coinKey);
            // Box2D copies the shape into the fixture, so the CircleShape can be disposed right
            // after createFixture.
            circle.dispose();

            return coin;
        }
    }
}
