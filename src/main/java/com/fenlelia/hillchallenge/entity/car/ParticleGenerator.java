/*
 * Emits particles behind any wheel that spins much faster than it rolls while touching the ground.
 * drawParticles is the per-frame entry point. On every second call it checks each wheel's slip
 * ratio and, past the map threshold, spawnParticles relaunches a slot from a fixed-size pool of
 * sensor bodies. Every call then draws all pooled particles with alpha equal to their life,
 * growing and fading them. The car sets carParams after construction, and the map supplies
 * mapParams.
 */
package com.fenlelia.hillchallenge.entity.car;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.World;
import com.fenlelia.hillchallenge.base.Car;
import com.fenlelia.hillchallenge.listener.GeneralContactListener;
import com.fenlelia.hillchallenge.screen.GameScreen;
import com.fenlelia.hillchallenge.utils.ResourceManager;

import java.util.Vector;

public class ParticleGenerator {

  private GeneralContactListener contactListener;
  private World world;
  private Car car;
  /**
   * Scratch values overwritten for each wheel in generateParticles; nothing is carried between
   * frames.
   */
  float sign;
  float ratio;
  private SpriteBatch spriteBatch;
  private int nextParticleIndex = 0;
  /**
   * Holds at most carParams.maxParticles entries; particles are never removed, only recycled.
   */
  private Vector<SimpleParticle> particles = new Vector<ParticleGenerator.SimpleParticle>();
  private Vector2 worldPointLeft = new Vector2();
  private Vector2 worldPointRight = new Vector2();
  public ParticleCarParameters carParams;
  public ParticleMapParameters mapParams;

  class SimpleParticle {
    Body              body;
    Sprite            sprite;
    float             life;
  }

  public ParticleGenerator(World world, GeneralContactListener contactListener, Car car) {
    this.contactListener = contactListener;
    this.world = world;
    this.car = car;
    this.spriteBatch = new SpriteBatch();
    carParams = new ParticleCarParameters();
    mapParams = GameScreen.INSTANCE.map.getParticleMapParameters();
  }

  Vector2 vel = new Vector2();

  private void generateParticles() {

    // The x is jittered randomly between -shiftX and +shiftY.
    worldPointRight.x = car.getRightWheel().getPosition().x + MathUtils.random(-carParams.shiftX, carParams.shiftY);
    worldPointRight.y = car.getRightWheel().getPosition().y;
    sign = car.getRightWheel().getAngularVelocity() > 0 ? 1 : -1;
    // Spin relative to forward speed, signed by spin direction: 40 rad/s while moving 1 unit/s
    // gives 40, above the default threshold 30, so a slipping wheel spawns. Zero forward speed
    // gives an infinite ratio, which spawns; zero spin as well gives NaN, which fails the test.
    ratio = sign * Math.abs(car.getRightWheel().getAngularVelocity() / car.getRightWheel().getLinearVelocity().x);
    if (contactListener.isRightWheelOnGround() && Math.abs(ratio) > mapParams.ratioThreshold) {
      spawnParticles(worldPointRight, ratio, car.getChasis().getLinearVelocity().x);
    }

    worldPointLeft.x = car.getLeftWheel().getPosition().x + MathUtils.random(-carParams.shiftX, carParams.shiftY);
    worldPointLeft.y = car.getLeftWheel().getPosition().y;
    sign = car.getLeftWheel().getAngularVelocity() > 0 ? 1 : -1;
    ratio = sign * Math.abs(car.getLeftWheel().getAngularVelocity() / car.getLeftWheel().getLinearVelocity().x);
    if (contactListener.isLeftWheelOnGround() && Math.abs(ratio) > mapParams.ratioThreshold) {
      spawnParticles(worldPointLeft, ratio, car.getChasis().getLinearVelocity().x);
    }

  }

  /**
   * Takes the next pool slot, growing the pool up to maxParticles and then cycling oldest first,
   * and relaunches that particle from worldPoint at full life and initial size.
   */
  private void spawnParticles(Vector2 worldPoint, float ratio, float carVelocity) {
    int i = nextParticleIndex;

    if (particles.size() < carParams.maxParticles) {
      particles.add(createParticle());
      ++nextParticleIndex;
    } else {
      // When the pool first fills, nextParticleIndex equals maxParticles, so the modulo wraps it:
      // with 50 slots, later calls reuse 0, 1, 2 and so on.
      i = i % carParams.maxParticles;
      nextParticleIndex = (nextParticleIndex + 1) % carParams.maxParticles;
    }

    SimpleParticle particle = particles.get(i);

    Body body = particle.body;

    particle.sprite.setSize(carParams.spriteSize, carParams.spriteSize);
    particle.life = 1f;

    particle.life = MathUtils.clamp(particle.life, 0, 1);
    // Starts below the wheel by a drop scaled with the car: 0.208 units with SimpleCar's scale
    // 2.6, and none with the default scale 0.
    body.setTransform(worldPoint.x, worldPoint.y - 0.08f * carParams.scale, 0);

    if (Math.abs(ratio) > carParams.velocityRatioThreshold) {
      ratio = carParams.velocityRatioThreshold * (ratio > 0 ? 1 : -1);
    }

    // With SimpleCar's cap 50 and scale 30, ratio 80 clamps to 50 and gives 1.67; adding a chassis
    // speed of 0.5 makes 2.17, which the next line raises to 3 in the slip direction.
    vel.x = ratio / carParams.velocityRatioScale + carVelocity;
    vel.x = Math.abs(vel.x) > 3 ? vel.x : 3 * (ratio > 0 ? 1 : -1);
    vel.y = MathUtils.random(mapParams.velocityYstart, mapParams.velocityYend);
    body.setLinearVelocity(vel.cpy());
  }

  boolean generate = true;
  Vector2 origin = new Vector2();
  Vector2 position = new Vector2();

  /**
   * Generation runs on every other call, halving the spawn rate, while drawing and aging run on
   * every call.
   */
  public void drawParticles() {
    if (generate) {
      generateParticles();
    }
    generate = !generate;

    Gdx.graphics.getGL20().glEnable(GL20.GL_BLEND);
    // Uses its own batch, so the caller's batch must not be open; SimpleCar ends its batch before
    // calling.
    spriteBatch.setProjectionMatrix(GameScreen.getCamera().combined);
    spriteBatch.begin();

    for (SimpleParticle particle : particles) {
      origin.set(particle.sprite.getWidth() / 2f, particle.sprite.getHeight() / 2f);
      position = particle.body.getPosition().sub(origin);
      particle.sprite.setPosition(position.x - 0.08f, position.y - 0.08f);
      particle.sprite.setOrigin(origin.x, origin.y);
      particle.sprite.draw(spriteBatch, particle.life);
      // With defaults a fresh particle fades over about 99 frames and grows by about 0.5 units;
      // once faded it is still drawn, nearly transparent, until its slot is reused.
      if (particle.life > 0.01) {
        particle.sprite.setSize(particle.sprite.getWidth() + carParams.spriteIncreaseValue, particle.sprite.getHeight() + carParams.spriteIncreaseValue);
        particle.life -= carParams.lifeDecreaseValue;
      }
    }

    spriteBatch.end();
    Gdx.graphics.getGL20().glDisable(GL20.GL_BLEND);
  }

  /**
   * Pooled particles share one texture, and each gets its own dynamic body.
   */
  private SimpleParticle createParticle() {
    SimpleParticle particle = new SimpleParticle();
    Texture texture = ResourceManager.getTexture(mapParams.textureFileName);
    BodyDef bodyDef = new BodyDef();
    bodyDef.type = BodyDef.BodyType.DynamicBody;
    bodyDef.fixedRotation = true;
    particle.body = world.createBody(bodyDef);
    particle.body.setUserData("particle");

    CircleShape circleShape = new CircleShape();
    circleShape.setRadius(0.05f);
    FixtureDef fixtureDef = new FixtureDef();
    fixtureDef.density = 1f;
    fixtureDef.isSensor = true;
    // Sensor with category and mask 1: it reports overlaps but gets no collision response, and
    // pairs only with fixtures whose mask includes 1.
    fixtureDef.filter.categoryBits = 0x0001;
    fixtureDef.filter.maskBits = 0x0001;
    fixtureDef.shape = circleShape;
    particle.body.createFixture(fixtureDef);
    // Box2D copies the shape into the fixture, so the shape can be freed here.
    circleShape.dispose();
    particle.life = 1f;
    particle.sprite = new Sprite(texture);
    particle.sprite.setSize(carParams.spriteSize, carParams.spriteSize);
    return particle;
  }

  public static class ParticleMapParameters {
    public float  ratioThreshold     = 30f;
    public float  velocityYstart     = 1f;
    public float  velocityYend       = 3f;
    public String textureFileName = "dirt.png";
  }

  public static class ParticleCarParameters {
    public int   maxParticles              = 50;
    public float scale;
    public float shiftX                    = 0.08f;
    public float shiftY                    = 0.055f;
    public float shiftLeftY                = 0.055f;
    public float spriteSize                = 0.001f;
    public float spriteIncreaseValue       = 0.005f;
    public float lifeDecreaseValue         = 0.01f;
    public float velocityRatioScale        = 1f;
    public float velocityRatioThreshold    = 300f;
  }
}
