/*
 * Runs one play session of a hill-driving game on a Box2D world taken from the map. show() builds
 * the world, the car, three scene2d stages (driving controls, pause menu, finish panel) and the
 * inner GameData HUD, and render() then dispatches every frame on a State value. A run goes from
 * SHOWING_INTERSTITIAL_AD, through STARTED_TO_RUN once the ad callback fires, to RUNNIG. Running
 * out of fuel leads through STARTED_TO_FINISH to FINISHED, and lying on the roof too long leads
 * through IMMEDTIATE_FINISH to FINISHED. The static INSTANCE lets collision code reach the current
 * world, car, map and score. GameData holds distance and points and writes them to UserDataManager
 * on restart or exit.
 */
package com.fenlelia.hillchallenge.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.fenlelia.hillchallenge.HillChallenge;
import com.fenlelia.hillchallenge.base.Car;
import com.fenlelia.hillchallenge.base.CarFactoryImpl;
import com.fenlelia.hillchallenge.base.Map;
import com.fenlelia.hillchallenge.base.MapFactory;
import com.fenlelia.hillchallenge.base.ZoomManager;
import com.fenlelia.hillchallenge.entity.mapV2.RubeMap;
import com.fenlelia.hillchallenge.enums.State;
import com.fenlelia.hillchallenge.listener.GeneralContactListener;
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.user.MapData;
import com.fenlelia.hillchallenge.user.UserDataManager;
import com.fenlelia.hillchallenge.utils.AirTimeManager;
import com.fenlelia.hillchallenge.utils.FontManager;
import com.fenlelia.hillchallenge.utils.Fps;
import com.fenlelia.hillchallenge.utils.GameImages;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

public class GameScreen implements Screen {

    /**
     * Set at the start of show(), so the static getters and collision handlers below read
     * whichever screen was shown last, and are null before any show().
     */
    public static GameScreen INSTANCE;

    private static final String TAG = GameScreen.class.getSimpleName();

    private SpriteBatch batch;

    private OrthographicCamera camera;

    public Map map;

    private GameData gameData;

    public Car car;

    private GeneralContactListener contactListener;
    private Fps fpsValue;

    private ImageButton gasButton;
    private ImageButton pauseButton;
    private ImageButton breakButton;

    private ImageButton handBreakButton;
    private Image speedMeter;

    private Image speedMeterArrow;

    private ShapeRenderer shapeRenderer;
    private Stage stage;
    private Stage pausedStage;
    private Stage finishedStage;

    public World world;
    private Box2DDebugRenderer debugRenderer;
    private Skin skin;

    /**
     * Length of each physics step; optimizeTimestep replaces it with the step of the chosen Fps
     * constant.
     */
    private float TIMESTEP = (1 / 60f);

    /**
     * Passed to every world.step call; each RUNNIG frame sets both to 1, and the finish states
     * step with whatever values RUNNIG left.
     */
    private int VELOCITYITERATIONS = 4, POSITIONITERATIONS = 1;
    private Image overlay;
    private ImageButton pauseText;
    private ImageButton resumeButton;

    private ImageButton restartButton;
    private ImageButton exitButton;
    private Label finishScore;
    private Label finishText;

    private Image smallOverlay;
    private Image smallOverlay2;
    private Image finishImage;

    public boolean isNight = false;

    /**
     * When something sets this true, the next PAUSED or FINISHED frame revives the car through
     * secondChance(), which clears it again.
     */
    public boolean secondChance = false;
    /**
     * Once true, finishGame stops offering the second-chance button, so a screen allows at most
     * one revive.
     */
    private boolean isSecondChanceUsed = false;

    private Image screenshot;
    /**
     * Records whether the lifecycle pause() did the pausing, so resume() only auto-resumes in that
     * case and leaves a pause the player chose in the menu.
     */
    private boolean pausedByApp = false;
    private ImageButton secondChanceButton;

    /**
     * Writes the static default zoom that show() reads into the camera: 12 on the night map and 16
     * on any other. The constructor must therefore run before show().
     */
    public GameScreen() {
        if (UserDataManager.getUserData().getSelectedMap().equals("night")) {
            isNight = true;
            ZoomManager.DEFAULT_ZOOM_VALUE = 12;
        } else {
            ZoomManager.DEFAULT_ZOOM_VALUE = 16;
        }
    }

    @Override
    public void show() {
        INSTANCE = this;
        float width = Gdx.graphics.getWidth();
        float height = Gdx.graphics.getHeight();

        // The viewport is one unit wide and keeps the screen's aspect; at 1920x1080 it is 1 x
        // 0.5625, and zoom 16 makes it 16 x 9 world units.
        camera = new OrthographicCamera(1, height / width);
        camera.zoom = ZoomManager.DEFAULT_ZOOM_VALUE;

        map = MapFactory.createMap();

        // The world is only reachable through RubeMap, so MapFactory must return a RubeMap here or
        // the cast throws.
        world = ((RubeMap) map).getWorld();
        // A starting value only; the first RUNNIG frame sets gravity to -9.81 or -6.81 depending
        // on wheel contact.
        world.setGravity(new Vector2(0, -9f));

        debugRenderer = new Box2DDebugRenderer();

        batch = new SpriteBatch();
        shapeRenderer = new ShapeRenderer();

        contactListener = new GeneralContactListener();
        world.setContactListener(contactListener);
        world.setContinuousPhysics(false);

        CarFactoryImpl carFactory = new CarFactoryImpl();
        car = carFactory.createCar();

        // The margin is 2.5% of the screen width; at 1920 px that is 48 px, used as the gap from
        // the edges for the bottom controls.
        float margin = width * 0.20f / 8.00f;

        //Buttons


        skin = HillChallenge.getInstance().getSkin();

        // Each stage has its own ScreenViewport, so one unit is one pixel and every position below
        // is in screen pixels.
        stage = new Stage(new ScreenViewport());
        pausedStage = new Stage(new ScreenViewport());
        finishedStage = new Stage(new ScreenViewport());

        Sprite pauseButtonSprite = new Sprite(GameImages.pauseButton);
        pauseButtonSprite.setSize(ScreenUtil.getPercentOfHeight(15), ScreenUtil.getPercentOfHeight(15));
        pauseButtonSprite.setAlpha(0.6f);
        pauseButton = new ImageButton(new SpriteDrawable(pauseButtonSprite));
        // The bounds form a square with sides a quarter of the screen height, placed in the
        // top-right corner.
        pauseButton.setBounds(ScreenUtil.WIDTH - ScreenUtil.HEIGHT / 4f, ScreenUtil.HEIGHT - ScreenUtil.HEIGHT / 4f,
                ScreenUtil.HEIGHT / 4f, ScreenUtil.HEIGHT / 4f);
        pauseButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A finished run cannot be paused; pausing would replace the finish panel with the
                // pause menu.
                if (!gameState.equals(State.FINISHED))
                    pauseGame();
            }
        });


        // Every driving button and both meters share this side, 15% of the screen width; at 1920
        // px that is 288 px.
        float buttons_size = convertToPercents_width(15);
        Sprite gasSprite = new Sprite(GameImages.gasNormal);
        gasSprite.setSize(buttons_size, buttons_size);
        Sprite gasPressedSprite = new Sprite(GameImages.gasPress);
        gasPressedSprite.setSize(buttons_size, buttons_size);
        gasButton = new ImageButton(new SpriteDrawable(gasSprite), new SpriteDrawable(gasPressedSprite));
        gasButton.setWidth(buttons_size);
        gasButton.setHeight(buttons_size);
        gasButton.setPosition(width - buttons_size - margin, margin);
        gasButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int p, int button) {
                if (gameState.equals(State.RUNNIG))
                    car.goForward();
                return super.touchDown(event, x, y, p, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (gameState.equals(State.RUNNIG))
                    car.disableMotors();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        Sprite backSprite = new Sprite(GameImages.backNormal);
        backSprite.setSize(buttons_size, buttons_size);
        Sprite backPressedSprite = new Sprite(GameImages.backPressed);
        backPressedSprite.setSize(buttons_size, buttons_size);
        breakButton = new ImageButton(new SpriteDrawable(backSprite), new SpriteDrawable(backPressedSprite));
        breakButton.setWidth(buttons_size);
        breakButton.setHeight(buttons_size);
        breakButton.setPosition(margin, margin);
        breakButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int p, int button) {
                if (gameState.equals(State.RUNNIG))
                    car.goBack();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                if (gameState.equals(State.RUNNIG))
                    car.disableMotors();
                super.touchUp(event, x, y, pointer, button);
            }
        });


        Sprite handBrakeSprite = new Sprite(GameImages.breakNormal);
        handBrakeSprite.setSize(buttons_size, buttons_size);
        Sprite handBrakePressedSprite = new Sprite(GameImages.breakPress);
        handBrakePressedSprite.setSize(buttons_size, buttons_size);
        handBreakButton = new ImageButton(new SpriteDrawable(handBrakeSprite), new SpriteDrawable(handBrakePressedSprite));
        handBreakButton.setWidth(buttons_size);
        handBreakButton.setHeight(buttons_size);
        // The hand brake sits directly right of the back button, at x = margin + one button width.
        handBreakButton.setPosition(margin + buttons_size, margin);

        handBreakButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int p, int button) {
                if (gameState.equals(State.RUNNIG))
                    car.doBreak();
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                if (gameState.equals(State.RUNNIG))
                    car.disableMotors();
                super.touchUp(event, x, y, pointer, button);
            }
        });

        speedMeter = new Image(GameImages.speedMeter);
        speedMeter.setWidth(buttons_size);
        speedMeter.setHeight(buttons_size);
        // Centred horizontally: x = width/2 - size/2. The arrow is drawn on the same spot.
        speedMeter.setPosition(width / 2 - buttons_size / 2, margin);

        speedMeterArrow = new Image(GameImages.speedMeterArrow);
        speedMeterArrow.setWidth(buttons_size);
        speedMeterArrow.setHeight(buttons_size);
        // The origin is at the dial's centre, so the rotation set in render spins the arrow around
        // the middle of the meter.
        speedMeterArrow.setOrigin(buttons_size / 2, buttons_size / 2);
        speedMeterArrow.setPosition(width / 2 - buttons_size / 2, margin);

        //Paused Stage
        overlay = new Image(GameImages.overlay);
        overlay.setPosition(0, 0);
        // The overlay covers the whole screen to dim the frozen screenshot behind the menus.
        overlay.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());


        float pauseTextHeight = ScreenUtil.getPercentOfHeight(14);
        // The text is 14% of the screen height, and its width keeps the texture's aspect; at 1080
        // px that is 151.2 px tall, and a 400x100 texture would give 604.8 px wide.
        float pauseTextWidth = pauseTextHeight / GameImages.paused.getHeight() * GameImages.paused.getWidth();
        Sprite pauseTextSprite = new Sprite(GameImages.paused);
        pauseTextSprite.setSize(pauseTextWidth, pauseTextHeight);
        pauseText = new ImageButton(new SpriteDrawable(pauseTextSprite));
        // pauseText's own size is the layout unit for the whole menu column below it. With the
        // button as tall as its sprite (h = 151.2 on a 1080 px screen), it sits at y = 1080 - 1.6h
        // = 838.08.
        pauseText.setPosition(width / 2 - pauseText.getWidth() / 2, height - pauseText.getHeight() * 1.6f);

        Sprite finishImageSprite = new Sprite(ResourceManager.getTexture("finish.png"));
        finishImageSprite.setSize(2 * pauseTextWidth, 2 * pauseTextHeight);
        finishImage = new Image(new SpriteDrawable(finishImageSprite));
        // The finish image is twice the pause text's size, centred, with its bottom at height -
        // 2h.
        finishImage.setPosition(width / 2- (2 * pauseText.getWidth() / 2), height - 2 * pauseText.getHeight());

        Sprite resumeButtonSprite = new Sprite(GameImages.resume);
        resumeButtonSprite.setSize(pauseTextWidth, pauseTextHeight);
        resumeButton = new ImageButton(new SpriteDrawable(resumeButtonSprite));
        // Each menu row sits 1.3h below the one before. With h = 151.2 on a 1080 px screen, resume
        // is at 1080 - 2.4h - 0.5h = 641.52, restart at 444.96 and exit at 248.4.
        resumeButton.setPosition(width / 2 - pauseText.getWidth() / 2, height - 2.4f * pauseText.getHeight() - pauseTextHeight / 2);
        resumeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                resumeGame();
            }
        });

        Sprite restartButtonSprite = new Sprite(GameImages.restart);
        restartButtonSprite.setSize(pauseTextWidth, pauseTextHeight);
        restartButton = new ImageButton(new SpriteDrawable(restartButtonSprite));
        restartButton.setPosition(width / 2 - pauseText.getWidth() / 2, height - 3.2f * pauseText.getHeight() - 2 * pauseTextHeight / 2);
        restartButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                restartGame();
            }
        });

        Sprite exitButtonSprite = new Sprite(GameImages.exit);
        exitButtonSprite.setSize(pauseTextWidth, pauseTextHeight);
        exitButton = new ImageButton(new SpriteDrawable(exitButtonSprite));
        exitButton.setPosition(width / 2 - pauseText.getWidth() / 2, height - 4.0f * pauseText.getHeight() - 3 * pauseTextHeight / 2);
        exitButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                exitGame();
            }
        });

        smallOverlay = new Image(GameImages.overlay);
        // The dark panel behind the menu column is 1.5 widths wide, starting 0.7 widths left of
        // centre. Its bottom is at height - 4.8h - h/1.2, and it is 5.4h tall.
        smallOverlay.setPosition(width / 2 - pauseText.getWidth() * 0.7f, height - 4.8f * pauseText.getHeight() - pauseText.getHeight() / 1.2f);
        smallOverlay.setSize(1.5f * pauseText.getWidth(), 5.3999996f * pauseText.getHeight());

        smallOverlay2 = new Image(GameImages.overlay);
        smallOverlay2.setPosition(width / 2 - pauseText.getWidth(), height - 4.8f * pauseText.getHeight() - pauseText.getHeight() / 1.2f);
        smallOverlay2.setSize(1.8f * pauseText.getWidth(), 5.3999996f * pauseText.getHeight());

        stage.addActor(gasButton);
        stage.addActor(breakButton);
        stage.addActor(pauseButton);
        stage.addActor(handBreakButton);
        stage.addActor(speedMeter);
        stage.addActor(speedMeterArrow);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = FontManager.getFont8();
        style.fontColor = Color.WHITE;
        finishScore = new Label("0m", style);
        finishText = new Label("FINISHED", style);

        finishText.setPosition(pauseText.getX(), pauseText.getY());
        // The finish labels reuse the menu slots: the score label takes the resume button's place
        // on the finish panel.
        finishScore.setPosition(resumeButton.getX(), resumeButton.getY());

        Sprite secondChanceSprite = new Sprite(GameImages.secondChance);
        secondChanceSprite.setSize(pauseTextWidth, pauseTextHeight);
        Sprite secondChancePressedSprite = new Sprite(ResourceManager.getTexture("button-second-chance-pressed.png"));
        secondChancePressedSprite.setSize(pauseTextWidth, pauseTextHeight);
        secondChanceButton = new ImageButton(new SpriteDrawable(secondChanceSprite), new SpriteDrawable(secondChancePressedSprite));
        // The second-chance button sits just past the panel's right edge, on the same row as the
        // score.
        secondChanceButton.setPosition(smallOverlay.getX() + smallOverlay.getWidth(), resumeButton.getY());
        secondChanceButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The banner is hidden before the rewarded video is requested; what the ad result
                // does is decided by the game service.
                HillChallenge.getInstance().getGameServicer().hideBannerAd();
                HillChallenge.getInstance().getGameServicer().showSecondChanceVideoAd();
            }
        });


        // Until the interstitial callback runs, render only stops the background music and draws
        // nothing. The callback sets STARTED_TO_RUN, and the next render calls resumeGame, which
        // starts sound and music and switches to RUNNIG.
        INSTANCE.gameState = State.SHOWING_INTERSTITIAL_AD;
        HillChallenge.getInstance().getGameServicer().showInterstitialAd(new Runnable() {
            @Override
            public void run() {
                INSTANCE.gameState = State.STARTED_TO_RUN;
            }
        });

        // Built last because its constructor reads the car, the map and the speed meter's y
        // position.
        gameData = new GameData();
        InputProcessor backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                // Returning false leaves the key unconsumed.
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    pauseGame();
                }
                return false;
            }
        };
        // Events are offered to the driving stage first, then the two menu stages, then the
        // back-key handler, each in turn until one handles the event.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, pausedStage, finishedStage, backProcessor));
    }



    /**
     * Seconds since the fuel ran out; startToFinishGame resets it, and STARTED_TO_FINISH adds each
     * frame's delta.
     */
    float startToFinishTime;
    /**
     * This initial value is overwritten in show() before the first render.
     */
    private State gameState = State.RUNNIG;

    @Override
    public void render(float delta) {
        switch (gameState) {
            case SHOWING_INTERSTITIAL_AD:
                GameSounds.stopBackgroundMusic();
                break;
            case STARTED_TO_RUN:
                resumeGame();
                break;
            case RUNNIG:
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                //gravity depends on whether the wheels touch the ground
                if (contactListener.isWheelsOnGround()) {
                    world.setGravity(new Vector2(0, -9.81f));
                    VELOCITYITERATIONS = 1;
                    POSITIONITERATIONS = 1;
                } else { //weaker gravity while off ground
                    world.setGravity(new Vector2(0, -6.81f));
                    VELOCITYITERATIONS = 1;
                    POSITIONITERATIONS = 1;
                }
                // The world advances by TIMESTEP, not by delta, so one frame is one step;
                // optimizeTimestep keeps TIMESTEP matched to the measured frame rate.
                world.step(TIMESTEP, VELOCITYITERATIONS, POSITIONITERATIONS);
                //Map
                map.updateAndDraw(batch, car);
                //Car
                car.update(batch, delta);

                //Controllers
                float arrowDegree = -Math.abs(car.getChasis().getLinearVelocity().x / 10) * MathUtils.radDeg;

                speedMeterArrow.setRotation(arrowDegree);
                stage.act(Gdx.graphics.getDeltaTime());
                stage.draw();

                // Runs after the car update, so distance uses this frame's position. It may switch
                // gameState to a finish state, which takes effect on the next frame.
                gameData.updateAndDraw(delta);
                camera.update();
                // The frame rate is sampled only while driving, never in the finish or menu
                // states.
                optimizeTimestep();
                break;
            case PAUSED:
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                batch.begin();

                // A pending revive runs before the menu is drawn. It sets RUNNIG, so the next
                // frame drives again.
                if (secondChance) {
                    secondChance();
                }
                pausedStage.draw();

                batch.end();
                break;
            case STARTED_TO_FINISH:
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

                // The car keeps being simulated with its motors off, so it can still roll. If it
                // gains fuel while rolling, GameData calls resumeGame and the countdown is
                // abandoned.
                world.step(TIMESTEP, VELOCITYITERATIONS, POSITIONITERATIONS);
                map.updateAndDraw(batch, car);
                car.update(batch, delta);
                arrowDegree = -Math.abs(car.getChasis().getLinearVelocity().x / 10) * MathUtils.radDeg;
                speedMeterArrow.setRotation(arrowDegree);

                stage.act(Gdx.graphics.getDeltaTime());
                stage.draw();

                gameData.updateAndDraw(delta);
                camera.update();

                startToFinishTime += delta;
                // More than 5 seconds of accumulated delta; at 60 fps that is about 301 frames
                // after the fuel ran out.
                if (startToFinishTime > 5) {
                    finishGame();
                }
                break;
            case IMMEDTIATE_FINISH:
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

                // One last full frame is drawn first, so the frame buffer that finishGame captures
                // shows the scene and not a cleared screen.
                world.step(TIMESTEP, VELOCITYITERATIONS, POSITIONITERATIONS);
                map.updateAndDraw(batch, car);
                car.update(batch, delta);
                arrowDegree = -Math.abs(car.getChasis().getLinearVelocity().x / 10) * MathUtils.radDeg;
                speedMeterArrow.setRotation(arrowDegree);

                stage.act(Gdx.graphics.getDeltaTime());
                stage.draw();

                gameData.updateAndDraw(delta);
                camera.update();

                finishGame();
                break;
            // The finish panel sits over a frozen screenshot; the world is no longer stepped.
            case FINISHED:
                Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
                batch.begin();
                if (secondChance) {
                    secondChance();
                }
                finishedStage.draw();
                batch.end();
                break;
        }
    }

    private int fps;
    /**
     * Counts RUNNIG frames since the screen began; it is only ever increased.
     */
    int fpsOptimize = 0;

    /**
     * The first sample comes after 150 RUNNIG frames. fpsOptimize is never reset, so from then on
     * it re-samples every frame. Each band picks the next higher Fps constant, and TIMESTEP
     * follows that constant's step.
     */
    private void optimizeTimestep() {
        fpsOptimize++;
        if (fpsOptimize >= 150) {
            fps = Gdx.graphics.getFramesPerSecond();
            // The bands are checked from the highest down. A rate above Fps._50's selects Fps._60,
            // and a rate not above Fps._30's falls through to Fps._30.
            if (fps > Fps._50.getFps()){
                fpsValue = Fps._60;
            }else if (fps > Fps._45.getFps()){
                fpsValue = Fps._55;
            }else if (fps > Fps._40.getFps()){
                fpsValue = Fps._50;
            }else if (fps > Fps._35.getFps()){
                fpsValue = Fps._45;
            }else if (fps > Fps._30.getFps()){
                fpsValue = Fps._40;
            }else {
                fpsValue = Fps._30;
            }
            TIMESTEP = fpsValue.getTimeStep();
        }
    }

    /**
     * Called only from GameData, and only when the state is not already STARTED_TO_FINISH, so the
     * 5-second timer is not reset every frame.
     */
    private void startToFinishGame() {
        startToFinishTime = 0;
        car.disableMotors();
        car.disableMotorSound();
        GameSounds.stopMusics();
        gameState = State.STARTED_TO_FINISH;
    }

    /**
     * Reached from the roof check in GameData. The state change makes the next render draw one
     * more frame and then call finishGame.
     */
    public void immediateFinish() {
        car.disableMotors();
        car.disableMotorSound();
        GameSounds.stopMusics();
        gameState = State.IMMEDTIATE_FINISH;
    }

    /**
     * Can be called again while FINISHED. Later calls rebuild the panel but keep the first
     * screenshot.
     */
    public void finishGame() {
        HillChallenge.getInstance().getGameServicer().showBannerAd();
        if (gameState != State.FINISHED) {
            // The screenshot is taken only on the first entry into FINISHED. Otherwise a repeated
            // call would capture the finish panel itself. The last one's texture is freed first.
            disposeScreenshot();
            screenshot = new Image(ScreenUtils.getFrameBufferTexture());
            gameState = State.FINISHED;
            screenshot.setPosition(0, 0);
            screenshot.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
        car.disableMotorSound();
        GameSounds.stopMusics();
        // Only this screen's gain is shown: starting at 1200 points and ending at 1350 gives
        // "Earned: 150".
        finishScore.setText("Earned: " + String.valueOf(gameData.currentScore - gameData.startedScore));
        // The stage is cleared before actors are added, so repeated calls do not stack duplicates;
        // the order of adding is the draw order, back to front.
        finishedStage.clear();
        finishedStage.addActor(screenshot);
        finishedStage.addActor(overlay);
        finishedStage.addActor(smallOverlay);
        finishedStage.addActor(finishImage);
        finishedStage.addActor(finishScore);
        finishedStage.addActor(restartButton);
        finishedStage.addActor(exitButton);
        if (!isSecondChanceUsed) {
            finishedStage.addActor(secondChanceButton);
        }
    }

    /**
     * The first call captures the current frame as the menu background; calls while already PAUSED
     * only rebuild the menu. Motors are not cut here, but the world is not stepped while PAUSED.
     */
    private void pauseGame() {
        HillChallenge.getInstance().getGameServicer().showBannerAd();
        if (gameState != State.PAUSED) {
            disposeScreenshot();
            screenshot = new Image(ScreenUtils.getFrameBufferTexture());
            gameState = State.PAUSED;
            screenshot.setPosition(0, 0);
            screenshot.setSize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
        car.disableMotorSound();
        GameSounds.stopMusics();
        pausedStage.clear();
        pausedStage.addActor(screenshot);
        pausedStage.addActor(overlay);
        pausedStage.addActor(smallOverlay);
        pausedStage.addActor(pauseText);
        pausedStage.addActor(resumeButton);
        pausedStage.addActor(restartButton);
        pausedStage.addActor(exitButton);
    }

    /**
     * The screenshot Image was built from a Texture, which Image wraps in a TextureRegionDrawable,
     * so the cast reaches the captured texture to release it.
     */
    private void disposeScreenshot() {
        if (screenshot != null) {
            ((TextureRegionDrawable) screenshot.getDrawable()).getRegion().getTexture().dispose();
        }
    }

    /**
     * Reached from the resume button, the STARTED_TO_RUN state, the app returning, and fuel coming
     * back during the finish countdown.
     */
    private void resumeGame() {
        car.enableMotorSound();
        GameSounds.playGameplayMusic();
        gameState = State.RUNNIG;
        HillChallenge.getInstance().getGameServicer().hideBannerAd();
    }

    /**
     * Distance and points are saved before the new screen is created, and the new GameScreen reads
     * the selected map again in its constructor.
     */
    private void restartGame() {
        gameData.persistData();
        UserDataManager.submitMapScores();
        new GameScreen();
        HillChallenge.getInstance().setScreen(new GameScreen());
    }

    /**
     * Refuels the car and rebuilds it at its current chassis position, then goes straight back to
     * driving without the pause menu.
     */
    private void secondChance() {
        isSecondChanceUsed = true;
        secondChance = false;
        // A roof finish left the roof timer above 5 s: the rebuilt car starts it again.
        gameData.carRevertedDuration = 0;
        car.enableMotorSound();
        car.takeFuel();
        car.refreshPosition(car.getChasis().getPosition().x, car.getChasis().getPosition().y);
        GameSounds.playGameplayMusic();
        gameState = State.RUNNIG;
        HillChallenge.getInstance().getGameServicer().hideBannerAd();
    }

    /**
     * Saves the same data as a restart, then leaves for GameInitializeScreen instead of a new run.
     */
    private void exitGame() {
        gameData.persistData();
        UserDataManager.submitMapScores();
        HillChallenge.getInstance().setScreen(new GameInitializeScreen());
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {
        // Leaving the app pauses the run, the same as the pause button. A finished run, or one
        // already paused in the menu, stays as it is.
        pausedByApp = gameState != State.FINISHED && gameState != State.PAUSED;
        if (pausedByApp) {
            pauseGame();
        }
    }

    @Override
    public void resume() {
        // Returning to the app resumes driving directly, without the pause menu, where leaving it
        // paused the run.
        if (pausedByApp) {
            resumeGame();
        }
    }

    @Override
    public void hide() {
        // The screen is left for a new one, so what show() built is freed.
        pauseGame();
        dispose();
    }

    /**
     * Frees what show() created, plus GameData's stage and air-time manager and the map's
     * background stage. The world goes last, after everything drawn from it.
     */
    @Override
    public void dispose() {
        disposeScreenshot();
        batch.dispose();
        shapeRenderer.dispose();
        debugRenderer.dispose();
        stage.dispose();
        pausedStage.dispose();
        finishedStage.dispose();
        gameData.dataStage.dispose();
        gameData.airTimeManager.dispose();
        ((RubeMap) map).backgroundStage.dispose();
        world.dispose();
    }


    //===============Getters===================

    @SuppressWarnings("unused")
    public static World getWorld() {
        return GameScreen.INSTANCE.world;
    }

    @SuppressWarnings("unused")
    public static GeneralContactListener getContactListener() {
        return GameScreen.INSTANCE.contactListener;
    }

    @SuppressWarnings("unused")
    public static OrthographicCamera getCamera() {
        return GameScreen.INSTANCE.camera;
    }

    /**
     * Returns that percentage of the screen width in pixels; 15 on a 1920 px screen gives 288.
     */
    public float convertToPercents_width(float value) {
        float width = Gdx.graphics.getWidth();
        return value * width / 100;
    }

    public float convertToPercents_height(float value) {
        float height = Gdx.graphics.getHeight();
        return value * height / 100;
    }

    /**
     * Static so that contact handling can reach the current run; the coin manager receives this
     * screen's GameData to credit the coin.
     */
    public static void processCoinCollision(String id) {
        GameScreen.INSTANCE.map.getCoinsManager().onCoinCollision(id, GameScreen.INSTANCE.gameData);
    }

    public static void processFuelCollision(String fuelKey) {
        GameScreen.INSTANCE.map.getFuelManager().onFuelCollision(fuelKey, GameScreen.INSTANCE.car);
    }

    /**
     * An inner class, so it reads the enclosing screen's car, map and gameState directly, and can
     * trigger the finish states from its per-frame update.
     */
    @SuppressWarnings("WeakerAccess")
    public class GameData {

        /**
         * Car position and distance variables
         */
        public float currentDistance = 0;
        /**
         * Seconds the body has touched the ground with no wheel in contact; above 5 the run ends.
         */
        private float carRevertedDuration = 0;
        /**
         * The best distance on this map in whole metres, loaded from saved data and written back
         * by persistData.
         */
        public long maxDistance = 0;
        /**
         * The saved points when this screen began, so the finish panel can show only this run's
         * gain.
         */
        public long startedScore = 0;
        public long currentScore = 0;
        /**
         * The furthest chassis x reached; distance only advances when it is passed, so rolling
         * back never lowers the shown distance.
         */
        public float maxPosition = 0;
        /**
         * The chassis x at the start, subtracted so that distance counts from where the run began.
         */
        public float firstDistance;
        private float carRevertedLastPosition = 0;
        public static final int METER_SCALE = 1;


        /**
         * A frame counter that drives the blinking of the low-fuel alert.
         */
        private long fuelAlertStep = 0;
        private Stage dataStage;
        public boolean isSecondChanceAvailable = true;
        private Label distanceText;
        private Label scoreText;
        private Image distanceImage;
        private Image coinImage;

        private Image fuelMeter;
        private Image fuelMeterAlert;
        private Image fuelMeterArrow;

        private AirTimeManager airTimeManager;

        /**
         * fetchUserData runs first, so the saved points are loaded before startedScore copies
         * them, and the map entry exists for persistData to find later.
         */
        GameData() {
            fetchUserData();
            airTimeManager = new AirTimeManager(this);
            this.startedScore = currentScore;

            firstDistance = car.getChasis().getPosition().x;
            //stage
            dataStage = new Stage(new ScreenViewport());

            // Assigns the enclosing screen's skin field.
            skin = HillChallenge.getInstance().getSkin();

            //text
            Label.LabelStyle style = new Label.LabelStyle();
            style.font = FontManager.getFont8();
            style.fontColor = Color.WHITE;

            distanceText = new Label("0m", style);
            scoreText = new Label(String.valueOf(currentScore), style);

            //image
            Texture distanceTexture = ResourceManager.getTexture("distance_image.png");
            distanceTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Sprite distanceSprite = new Sprite(distanceTexture);
            // The distance icon is twice as wide as it is tall, at 80% of the label height.
            distanceSprite.setSize(2.0f * distanceText.getHeight() * 0.8f, distanceText.getHeight() * 0.8f);
            distanceImage = new Image(new SpriteDrawable(distanceSprite));
            Texture coinTexture = ResourceManager.getTexture("coin_icon.png");
            coinTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Sprite coinSprite = new Sprite(coinTexture);
            coinSprite.setSize(distanceText.getHeight(), distanceText.getHeight());
            coinImage = new Image(new SpriteDrawable(coinSprite));

            //positions
            distanceImage.setPosition(0, ScreenUtil.HEIGHT - distanceSprite.getHeight());
            distanceText.setPosition(distanceImage.getWidth(), distanceImage.getY()); //adjust position if distance image changed
            // The coin row sits directly below the distance row, at the screen's left edge.
            coinImage.setPosition(0, ScreenUtil.HEIGHT - distanceSprite.getHeight() - coinSprite.getHeight());
            scoreText.setPosition(coinImage.getWidth(), coinImage.getY());


            //fuel meter
            float size = ScreenUtil.getPercentOfWidth(15);

            Texture fuelMeterTexture = ResourceManager.getTexture("fuel-meter.png");
            fuelMeterTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            fuelMeter = new Image(fuelMeterTexture);
            fuelMeter.setWidth(size);
            fuelMeter.setHeight(size);
            // Starts where the centred speed meter ends, at WIDTH/2 + size/2, on the same
            // baseline.
            fuelMeter.setPosition(ScreenUtil.WIDTH / 2f + size / 2, GameScreen.this.speedMeter.getY());

            Texture fuelMeterTextureAlert = ResourceManager.getTexture("fuel-meter-alert.png");
            fuelMeterTextureAlert.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            fuelMeterAlert = new Image(fuelMeterTextureAlert);
            fuelMeterAlert.setWidth(size);
            fuelMeterAlert.setHeight(size);
            // Shares the normal meter's spot; setFuelMeterAlertVisible shows exactly one of the
            // two.
            fuelMeterAlert.setPosition(ScreenUtil.WIDTH / 2f + size / 2, GameScreen.this.speedMeter.getY());

            Texture fuelMeterArrowTexture = ResourceManager.getTexture("fuel-meter-arrow.png");
            fuelMeterArrowTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            fuelMeterArrow = new Image(fuelMeterArrowTexture);
            fuelMeterArrow.setWidth(size);
            fuelMeterArrow.setHeight(size);
            fuelMeterArrow.setOrigin(size / 2, size / 2);
            fuelMeterArrow.setPosition(ScreenUtil.WIDTH / 2f + size / 2, GameScreen.this.speedMeter.getY());

            //stage actors
            dataStage.addActor(distanceText);
            dataStage.addActor(distanceImage);
            dataStage.addActor(coinImage);
            dataStage.addActor(scoreText);
            dataStage.addActor(fuelMeter);
            dataStage.addActor(fuelMeterAlert);
            dataStage.addActor(fuelMeterArrow);

        }

        /**
         * The addition happens under this object's lock.
         */
        public void increaseScore(int value) {
            synchronized (this) {
                currentScore += value;
            }
        }

        public void updateAndDraw(float deltaTime) {

            //check if Car is reverted (if wheels is not on ground)
            checkIfCarReverted(deltaTime);

            // For example, a start at x 3.2 and a new furthest x of 150.9 give 147.7, shown as
            // 147m; the stored best rises only if 147 beats it.
            if (car.getChasis().getPosition().x > maxPosition) {
                maxPosition = car.getChasis().getPosition().x;

                currentDistance = car.getChasis().getPosition().x;
                currentDistance -= firstDistance;
                currentDistance *= METER_SCALE * 1.0f;

                if ((long)currentDistance > maxDistance) {
                    maxDistance = (long)currentDistance;
                }
            }
            distanceText.setText(String.valueOf((long)currentDistance)+"m (Max:" + String.valueOf(maxDistance) + "m) ");
            scoreText.setText(String.valueOf(currentScore));

            //fuel meter arrow rotation
            fuelMeterArrow.setRotation(GameScreen.this.car.getFuelDegree());

            //detect fuel alert
            if (!car.isFuelAvailable()) {
                //car fuel is ended start finish.
                if (!gameState.equals(State.STARTED_TO_FINISH)) {
                    // The gameState check makes the finish countdown start once and not restart
                    // every frame while the tank stays empty.
                    setFuelMeterAlertVisible(true);
                    startToFinishGame();
                }
            } else {
                if (gameState.equals(State.STARTED_TO_FINISH)) {
                    // Fuel returned during the countdown, so driving resumes.
                    resumeGame();
                } else if (car.isFuelAlert()) {
                    // Each blink cycle spans counts 1 to 61: 29 frames with the alert showing,
                    // then 32 with the normal meter, then a reset to 0.
                    fuelAlertStep++;
                    if (fuelAlertStep < 30) {
                        setFuelMeterAlertVisible(true);
                    } else {
                        setFuelMeterAlertVisible(false);

                    }
                    if (fuelAlertStep > 60) {
                        fuelAlertStep = 0;
                    }
                } else {
                    // Above the alert level the counter restarts, so the next low-fuel spell
                    // begins with the alert showing.
                    fuelAlertStep = 0;
                    setFuelMeterAlertVisible(false);
                }
            }

            airTimeManager.updateAndDraw(deltaTime);

            //draw
            dataStage.draw();
        }

        private void checkIfCarReverted(float deltaTime) {
            // The car counts as on its roof when the listener reports body contact but no wheel
            // contact; any other frame resets the timer to 0.
            if (GameScreen.getContactListener().isOnGround() && !GameScreen.getContactListener().isWheelsOnGround()) { //car is on ground but wheels not touched ground
                carRevertedDuration += deltaTime;
                if (carRevertedDuration > 5) {
                    //reverted more than 5 sec
                    immediateFinish();
                }
            } else {
                carRevertedDuration = 0;
            }
        }

        private void setFuelMeterAlertVisible(boolean value) {
            // The alert and normal meter images are mutually exclusive.
            fuelMeterAlert.setVisible(value);
            fuelMeter.setVisible(!value);
        }

        public void fetchUserData() {
            // The run starts from the saved point total, so currentScore is a lifetime total, not
            // a per-run count.
            currentScore = UserDataManager.getUserData().getPoint();
            String mapKey = GameScreen.this.map.getMapKey();
            MapData mapData = UserDataManager.getUserData().getMapDatas().get(mapKey);
            if (mapData != null) {
                maxDistance = mapData.getMaxDistance();
            } else {
                // A map with no saved entry gets one with best distance 0, so persistData's
                // get(...) later finds it.
                MapData newMapData = new MapData();
                newMapData.setMaxDistance(0);
                UserDataManager.getUserData().getMapDatas().put(mapKey, newMapData);
            }
        }

        /**
         * Writes this screen's best distance and point total into the user data and saves it;
         * restart and exit then submit the map scores.
         */
        public void persistData() {
            //set distance max to user data
            UserDataManager.getUserData().getMapDatas().get(map.getMapKey()).setMaxDistance(maxDistance);
            //set point to user data
            UserDataManager.getUserData().setPoint(currentScore);
            UserDataManager.saveData();
        }
    }
}
