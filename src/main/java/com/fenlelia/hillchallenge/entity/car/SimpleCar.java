/*
 * Builds a two-wheeled Box2D car and drives it each frame. Construction loads a body outline from
 * a JSON file. build then makes the chassis from that outline, two circular wheels and two wheel
 * joints, and stores a sprite in each body's user data. Input methods only set one of three flags.
 * updateAndDraw calls updateEngine, which applies the flagged action to the joint motors and tunes
 * the engine sound, and then draw, which renders the wheels, the particles and the chassis in that
 * order. World, camera and contact listener come from GameScreen.
 */
package com.fenlelia.hillchallenge.entity.car;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.joints.WheelJoint;
import com.badlogic.gdx.physics.box2d.joints.WheelJointDef;
import com.fenlelia.hillchallenge.base.Car;
import com.fenlelia.hillchallenge.base.ZoomManager;
import com.fenlelia.hillchallenge.exceptions.CarInitializeException;
import com.fenlelia.hillchallenge.screen.GameScreen;
import com.fenlelia.hillchallenge.sound.EngineSound;
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.utils.BodyEditorLoader;
import com.fenlelia.hillchallenge.utils.ResourceManager;

public class SimpleCar extends Car {


  private BodyEditorLoader  bodyLoader;
  private Body              chassis;
  private Body              leftWheel;
  private Body              rightWheel;

  private WheelJoint        leftAxis;
  private WheelJoint        rightAxis;
  private Texture           carTexture;
  private Texture           leftWheelTexture;
  private Texture           rightWheelTexture;
  private Sprite            chasisSprite;
  private Sprite            leftWheelSprite;
  private Sprite            rightWheelSprite;
  private ParticleGenerator particleGenerator;
  private EngineSound       sound;
  private float             speed;
  /**
   * Multiplies the outline, wheel radius and joint anchors and sets pixels per world unit for the
   * sprites, so changing it resizes physics and graphics together.
   */
  private float             SCALE      = 2.6f;
  /**
   * At most one flag is true: each input method sets its own flag and clears the other two.
   */
  boolean                   doForwardProcess    = false;
  boolean                   doBackProcess    = false;
  boolean                   doHandBrakeProcess    = false;

  /** initialization */
  private String            jsonFile;

  public SimpleCar() throws CarInitializeException {
    jsonFile = "simple_car.json";
    // Must precede build, which reads the loaded outline; this constructor places the car at (15,
    // 15), the other at (1, 1).
    initialize();
    build(15f, 15f);
  }


  public SimpleCar(String jsonFile) throws CarInitializeException {
    this.jsonFile = jsonFile;
    initialize();
    build(1f, 1f);
  }

  private void initialize() throws CarInitializeException {
    ResourceManager.loadEngineSound("simple_car_engine1.ogg");
    FileHandle handler = Gdx.files.internal(jsonFile);

    if (!handler.exists()) {
      throw new CarInitializeException(jsonFile + " does not exist.");
    }

    bodyLoader = new BodyEditorLoader(handler);

  }

  /** car build up */
  @Override
  public void build(float px, float py) {
    // Wheel radius 0.15 × 2.6 = 0.39 world units.
    float radi = 0.15f * SCALE;

    sound = GameSounds.getEngineSound();

    // Overrides the particle defaults: slip ratios are capped at 50 and divided by 30 into launch
    // speed.
    this.particleGenerator = new ParticleGenerator(GameScreen.getWorld(), GameScreen.getContactListener(), this);
    particleGenerator.carParams.scale                    = SCALE;
    particleGenerator.carParams.shiftX                   = 0.1f;
    particleGenerator.carParams.shiftY                   = 0.4f;
    particleGenerator.carParams.spriteSize               = 0.55f;
    particleGenerator.carParams.velocityRatioScale       = 30f;
    particleGenerator.carParams.velocityRatioThreshold   = 50f;

    // Body Fixture
    FixtureDef fd = new FixtureDef();
    fd.density = getConfig().getDensity() / 2;
    fd.friction = getConfig().getFriction();
    fd.restitution = getConfig().getRestitution();
    // Category 2 with mask 1: car parts don't collide with each other, since 2 & 1 is 0. Particles
    // are category 1, but their mask lacks 2, so they miss the car too.
    fd.filter.categoryBits = 2;
    fd.filter.maskBits = 1;

    // Car Chassis
    BodyDef bdef = new BodyDef();
    bdef.type = BodyDef.BodyType.DynamicBody;
    // All three bodies start at the same point; the joint constraints then move the wheels to
    // their anchors.
    bdef.position.set(px, py);
    chassis = GameScreen.getWorld().createBody(bdef);
    bodyLoader.attachFixture(chassis, "Name", fd, SCALE);
    // WHEEL1

    BodyDef wbdef = new BodyDef();
    wbdef.type = BodyDef.BodyType.DynamicBody;
    wbdef.position.set(px, py);

    // Fixture def
    FixtureDef fdw1 = new FixtureDef();
    fdw1.density = getConfig().getDensity();
    fdw1.friction = getConfig().getFriction();
    fdw1.restitution = getConfig().getRestitution();
    fdw1.filter.categoryBits = 2;
    fdw1.filter.maskBits = 1;
    {
      CircleShape leftWheelShape = new CircleShape();
      leftWheelShape.setRadius(radi);
      fdw1.shape = leftWheelShape;
    }
    // WHEEL2
    // Fixture def
    FixtureDef fdw2 = new FixtureDef();
    fdw2.density = getConfig().getDensity();
    fdw2.friction = getConfig().getFriction();
    fdw2.restitution = getConfig().getRestitution();
    fdw2.filter.categoryBits = 2;
    fdw2.filter.maskBits = 1;

    BodyDef wbdef2 = new BodyDef();
    wbdef2.type = BodyDef.BodyType.DynamicBody;
    wbdef2.position.set(px, py);
    {
      CircleShape rightWheelShape = new CircleShape();
      rightWheelShape.setRadius(radi);
      fdw2.shape = rightWheelShape;
    }

    rightWheel = GameScreen.getWorld().createBody(wbdef2);
    // Bullet mode gives the wheels continuous collision, so fast wheels don't pass through thin
    // shapes.
    rightWheel.setBullet(true);
    // Fixture user data holds a string tag, while body user data is set below to the sprite that
    // draw casts back.
    rightWheel.createFixture(fdw2).setUserData("right_wheel");
    leftWheel = GameScreen.getWorld().createBody(wbdef);
    leftWheel.setBullet(true);
    leftWheel.createFixture(fdw1).setUserData("left_wheel");
    // The fixtures hold copies of the shapes.
    fdw1.shape.dispose();
    fdw2.shape.dispose();

    // Create Joints
    createJoints();
    // 250 / 2.6 ≈ 96 pixels per unit, so a 250-pixel-wide chassis image is 2.6 units wide.
    float chasisScale  = 250.0f / SCALE;
    carTexture = ResourceManager.getTexture(getChasisImageName());
    carTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

    chasisSprite = new Sprite(carTexture);
    chasisSprite.setSize(carTexture.getWidth() / chasisScale, carTexture.getHeight()
        / chasisScale);
    // draw casts this back, so the chassis user data must stay a Sprite.
    chassis.setUserData(chasisSprite);
    for (Fixture fix : chassis.getFixtureList())
      fix.setUserData("chasis");

    // About 135 pixels per unit: a 105-pixel wheel image comes out 0.78 units, the diameter of the
    // 0.39 circle.
    float wheelScale = 350.0f / SCALE;
    leftWheelTexture = ResourceManager.getTexture(getWheelImageName());
    leftWheelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    leftWheelSprite = new Sprite(leftWheelTexture);
    leftWheelSprite.setSize(leftWheelTexture.getWidth() / wheelScale,
        leftWheelTexture.getHeight()
        / wheelScale);
    leftWheel.setUserData(leftWheelSprite);

    rightWheelTexture = ResourceManager.getTexture(getWheelImageName());
    rightWheelTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    rightWheelSprite = new Sprite(rightWheelTexture);
    rightWheelSprite.setSize(rightWheelTexture.getWidth() / wheelScale,
        rightWheelTexture.getHeight()
        / wheelScale);
    rightWheel.setUserData(rightWheelSprite);
    enableMotorSound();
  }


  public void createJoints() {
    // 0.65 × 2.6 = 1.69, so both anchors sit 0.845 below the chassis origin.
    float radi = 0.65f * SCALE;
    // Axis
    WheelJointDef axisDef2 = new WheelJointDef();
    axisDef2.bodyA = chassis;
    axisDef2.bodyB = rightWheel;
    // Right anchor x starts at -0.884 and is flipped below to +0.884; the left one is at -0.832.
    axisDef2.localAnchorA.set(-0.34f * SCALE, -radi / 2);
    axisDef2.frequencyHz = getConfig().getJointFrequency();
    // Suspension slides along the chassis y axis; damping ratio 1 is critical damping.
    axisDef2.localAxisA.set(Vector2.Y);
    axisDef2.maxMotorTorque = getConfig().getRightTorque();
    axisDef2.localAnchorA.x *= -1;
    axisDef2.dampingRatio = 1;

    rightAxis = (WheelJoint) GameScreen.getWorld().createJoint(axisDef2);
    // Axis
    WheelJointDef axisDef = new WheelJointDef();
    axisDef.bodyA = chassis;
    axisDef.bodyB = leftWheel;
    axisDef.localAnchorA.set(-0.32f * SCALE, -radi / 2);
    axisDef.frequencyHz = getConfig().getJointFrequency();
    axisDef.localAxisA.set(Vector2.Y);
    axisDef.maxMotorTorque = getConfig().getLeftTorque();
    axisDef.dampingRatio = 1;
    leftAxis = (WheelJoint) GameScreen.getWorld().createJoint(axisDef);
  }

  @Override
  public void updateAndDraw(SpriteBatch spriteBatch, float deltaTime) {

    updateEngine(deltaTime);

    draw(spriteBatch);
  }

  /**
   * Applies the active flag once per frame; with no flag set the motors keep their last state.
   */
  public void updateEngine(float deltaTime) {
    if(doForwardProcess) {
      doForward();
    } else if(doBackProcess) {
      doBack();
    } else if(doHandBrakeProcess) {
      doHandBreak();
    }

    // Off throttle, braking included, volume drops to 0.7 and pitch decays 1% per frame down to 1,
    // e.g. 1.5 then 1.485.
    if(!doForwardProcess && !doBackProcess) {
      sound.setVolume(0.7f);
      if(sound.getPitchValue() > 1) {
        sound.pitch(sound.getPitchValue()-(sound.getPitchValue() / 100));
      } else {
        sound.pitch(1);
      }
    } else {
      // Pitch rises by the faster wheel's spin / 4000: 80 rad/s adds 0.02 per frame. The 1.6 check
      // comes before adding, so pitch can end slightly above it.
      speed = leftWheel.getAngularVelocity();
      if(Math.abs(rightWheel.getAngularVelocity()) > Math.abs(speed)) {
        speed = rightWheel.getAngularVelocity();
      }
      speed = speed / 4000;
      speed = Math.abs(speed);
      if(sound.getPitchValue() < 1.6F) {
        sound.pitch(sound.getPitchValue()+speed);
      }
      sound.setVolume(1f);
    }
    ZoomManager.process(this);
  }


  Vector2    origin             = new Vector2();
  Vector2    position           = new Vector2();

  /**
   * The chassis is drawn last, so it covers the wheels and the particles. Each group opens and
   * closes the batch because drawParticles uses its own batch in between.
   */
  private void draw(SpriteBatch spriteBatch) {
    Sprite sprite = (Sprite) chassis.getUserData();
    spriteBatch.setProjectionMatrix(GameScreen.getCamera().combined);
    // Left WHeel

    Sprite leftWSprite = (Sprite) leftWheel.getUserData();
    origin.set(leftWSprite.getWidth() / 2f, leftWSprite.getHeight() / 2f);
    // Sprites are placed by their lower-left corner, so half the size is subtracted to centre them
    // on the body, and the origin is set to the centre so rotation turns them in place.
    position = leftWheel.getPosition().sub(origin);
    leftWSprite.setPosition(position.x, position.y);
    leftWSprite.setOrigin(origin.x, origin.y);
    leftWSprite.setRotation(leftWheel.getAngle() * MathUtils.radiansToDegrees);

    Sprite rightWSprite = (Sprite) rightWheel.getUserData();
    origin.set(rightWSprite.getWidth() / 2f, rightWSprite.getHeight() / 2f);
    position = rightWheel.getPosition().sub(origin);
    rightWSprite.setPosition(position.x, position.y);
    rightWSprite.setOrigin(origin.x, origin.y);
    rightWSprite.setRotation(rightWheel.getAngle() * MathUtils.radiansToDegrees);
    spriteBatch.begin();
    leftWSprite.draw(spriteBatch);
    rightWSprite.draw(spriteBatch);
    spriteBatch.end();

    particleGenerator.drawParticles();

    origin.set(sprite.getWidth() / 2f, sprite.getHeight() / 2f);
    position = chassis.getPosition().sub(origin);
    sprite.setPosition(position.x - 0.008f, position.y);
    sprite.setOrigin(origin.x, origin.y);
    sprite.setRotation(chassis.getAngle() * MathUtils.radiansToDegrees);
    spriteBatch.begin();
    sprite.draw(spriteBatch);
    spriteBatch.end();
  }


  @Override
  public void enableMotorSound() {
    sound.enableSound();
  }

  @Override
  public void disableMotorSound() {
    sound.disableSound();
  }


  @Override
  public void goForward() {
    doForwardProcess = true;
    doBackProcess = false;
    doHandBrakeProcess = false;
  }

  /**
   * Forward means negative motor speed.
   */
  private void doForward() {
    // Get Current Speed
    float currentSpeedLeft = leftAxis.getMotorSpeed();
    float currentSpeedRight = rightAxis.getMotorSpeed();
    leftAxis.enableMotor(true);
    rightAxis.enableMotor(true);
    // In the air, throttle instead turns the chassis velocity 1 degree clockwise per frame.
    if(!GameScreen.getContactListener().isWheelsOnGround()) {

      chassis.setLinearVelocity(chassis.getLinearVelocity().rotate(-1));
    } else if(!(currentSpeedLeft + currentSpeedRight <= -2 * getConfig().getMaxSpeed())) {
      // Coming from reverse, both speeds restart at 0 instead of winding down.
      if(currentSpeedLeft + currentSpeedRight > 0) {
        currentSpeedLeft = 0;
        currentSpeedRight = 0;
      }
      // With max speed 20 and acceleration 1, the sum falls by 4 per frame until -20, then by 2
      // per frame until -40.
      if(currentSpeedLeft + currentSpeedRight <= getConfig().getMaxSpeed() * -1) {
        leftAxis.setMotorSpeed(currentSpeedLeft
                               - getConfig().getAcceleration());
        rightAxis.setMotorSpeed(currentSpeedRight
                                - getConfig().getAcceleration());
      } else {
        leftAxis.setMotorSpeed(currentSpeedLeft
                               - (getConfig().getAcceleration() * 2));
        rightAxis.setMotorSpeed(currentSpeedRight
                                - (getConfig().getAcceleration() * 2));
      }
    }
  }

  @Override
  public void goBack() {
    doBackProcess = true;
    doForwardProcess = false;
    doHandBrakeProcess = false;
  }

  /**
   * Mirror of doForward with positive speeds; in the air the velocity turns 1 degree
   * counter-clockwise.
   */
  private void doBack() {
    float currentSpeedLeft = leftAxis.getMotorSpeed();
    float currentSpeedRight = rightAxis.getMotorSpeed();
    leftAxis.enableMotor(true);
    rightAxis.enableMotor(true);

    if (!GameScreen.getContactListener().isWheelsOnGround()) {
      chassis.setLinearVelocity(chassis.getLinearVelocity().rotate(1));
    } else {
      if (!(currentSpeedLeft + currentSpeedRight >= getConfig().getMaxSpeed() * 2)) {
        if (currentSpeedLeft + currentSpeedRight < 0) {
          currentSpeedLeft = 0;
          currentSpeedRight = 0;
        }
        if (currentSpeedLeft + currentSpeedRight >= getConfig().getMaxSpeed()) {
          leftAxis.setMotorSpeed(getConfig().getAcceleration() + currentSpeedLeft);
          rightAxis.setMotorSpeed(getConfig().getAcceleration() + currentSpeedRight);
        } else {
          leftAxis.setMotorSpeed((getConfig().getAcceleration() * 2) + currentSpeedLeft);
          rightAxis.setMotorSpeed((getConfig().getAcceleration() * 2) + currentSpeedRight);
        }
      }
    }
  }

  @Override
  public void disableMotors() {
    doBackProcess = false;
    doForwardProcess = false;
    doHandBrakeProcess = false;
    // With the motors off the wheels roll freely, unlike doHandBreak.
    leftAxis.enableMotor(false);
    rightAxis.enableMotor(false);
  }

  @Override
  public void doBreak() {
    doHandBrakeProcess = true;
    doBackProcess = false;
    doForwardProcess = false;

  }

  /**
   * Motors on at speed 0 make the joints resist wheel spin up to their maximum torque, which acts
   * as a brake.
   */
  private void doHandBreak() {
    leftAxis.enableMotor(true);
    rightAxis.enableMotor(true);
    // Update motors
    leftAxis.setMotorSpeed(0);
    rightAxis.setMotorSpeed(0);
  }


  public void draw() {

  }



  public String getChasisImageName() {
    // build reads this once, so the night flag's value at build time picks the image.
    return GameScreen.INSTANCE.isNight ? "night/simple_car2.png" :  "simple_car2.png";
  }


  public String getWheelImageName() {
    return GameScreen.INSTANCE.isNight ? "night/simple_car_wheel.png" :  "simple_car_wheel.png";
  }

  @Override
  public Body getChasis() {
    return this.chassis;
  }


  @Override
  public Body getRightWheel() {
    return this.rightWheel;
  }


  @Override
  public Body getLeftWheel() {
    return this.leftWheel;
  }

  @Override
  public String getKey() {
    return "pickup01";
  }

}
