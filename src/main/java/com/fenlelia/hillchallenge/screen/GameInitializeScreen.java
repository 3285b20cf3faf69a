/*
 * Builds the pre-race menu on a single stage. The saved car and map are shown as preview buttons
 * that open the car and map selection screens. Start and upgrade buttons sit below the previews,
 * with a home button, the shared coin label and the shared reward-video button. If-chains turn the
 * saved car and map keys into preview image names. Input reaches the stage first, then a key
 * handler that returns to MenuScreen on Escape or Back. hide() disposes the screen, which also
 * detaches its listener from the shared reward button.
 */
package com.fenlelia.hillchallenge.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.fenlelia.hillchallenge.HillChallenge;
import com.fenlelia.hillchallenge.screen.actors.CoinLabel;
import com.fenlelia.hillchallenge.screen.actors.RewardVideoButton;
import com.fenlelia.hillchallenge.screen.actors.WatchRewardVideoPopup;
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.user.UserDataManager;
import com.fenlelia.hillchallenge.utils.GameImages;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

public class GameInitializeScreen implements Screen {

    /**
     * One stage holds every actor of this screen.
     */
    private Stage stage;
    private Image background;
    private Image topBar;
    private ImageButton carButton;
    private ImageButton mapButton;
    private ImageButton backButton;
    private ImageButton upgradeButton;
    private ImageButton startButton;
    private ImageButton rewardedVideoButton;
    /**
     * Kept so dispose() can remove this exact listener from the singleton reward button.
     */
    private ClickListener rewardedVideoListener;


    @Override
    public void show() {
        // Background music is started each time this screen is shown.
        GameSounds.playBackgroundMusic();
        stage = new Stage(new ScreenViewport());
        float screenHeight = Gdx.graphics.getHeight();
        float screenWidth = Gdx.graphics.getWidth();

        float topBarPercentage = 15;
        float carWidth = ScreenUtil.getPercentOfWidth(33);
        float carHeight = carWidth * 3 / 4;
        float horizontalPadding = carWidth / 8;
        // The two previews, each carWidth wide with horizontalPadding between them, are centred as
        // a pair. For a 1200 px width: 396 + 49.5 + 396 = 841.5, so carX = 179.25.
        float carX = (ScreenUtil.WIDTH - (2 * carWidth + horizontalPadding)) / 2;
        // On a 720 px tall screen: 360 - 297 / 2.8 ≈ 253.9.
        float carY = screenHeight / 2 - carHeight / 2.8f;
        float topBarHeightInPixel = ScreenUtil.getPercentOfHeight(topBarPercentage);

        String carSelection = UserDataManager.getUserData().getSelectedCar();
        // Stays null if the saved car is not one of the four keys below; it is then passed to
        // getTexture unchanged.
        String carImageKey = null;
        if (carSelection.equals("pickup01")) {
            carImageKey = "pickup_selection.png";
        } else
        if (carSelection.equals("monster01")) {
            carImageKey = "monster_selection.png";
        } else
        if (carSelection.equals("jeep01")) {
            carImageKey = "jeep4x4_selection.png";
        } else
        if (carSelection.equals("tractor01")) {
            carImageKey = "tractor_selection.png";
        }

        // Same mapping for maps; only three map keys are recognised, and any other leaves
        // mapSelectionImage null.
        String mapSelection = UserDataManager.getUserData().getSelectedMap();
        String mapSelectionImage = null;
        if(mapSelection.equals("desert01")) {
            mapSelectionImage = "desert_selection.png";
        } else
        if(mapSelection.equals("stone_land01")) {
            mapSelectionImage = "simple_ground_selection.png";
        } else
        if(mapSelection.equals("night")) {
            mapSelectionImage = "night_selection.png";
        }
        Texture carTexture = ResourceManager.getTexture(carImageKey);
        Sprite carButtonSprite = new Sprite(carTexture);
        carButtonSprite.setSize(carWidth, carHeight);
        carButton = new ImageButton(new SpriteDrawable(carButtonSprite));
        carButton.setPosition(carX, carY);
        // The button is sized to match its sprite, so the clickable area covers the whole preview.
        carButton.setSize(carWidth, carHeight);

        carButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                HillChallenge.getInstance().setScreen(new CarSelectScreen());
            }
        });


        Texture mapTexture = ResourceManager.getTexture(mapSelectionImage);
        Sprite mapButtonSprite = new Sprite(mapTexture);
        mapButtonSprite.setSize(carWidth, carHeight);
        mapButton = new ImageButton(new SpriteDrawable(mapButtonSprite));
        // Placed right of the car preview, one horizontalPadding away: 179.25 + 396 + 49.5 =
        // 624.75 in the 1200 px example.
        mapButton.setPosition(carX + carWidth + horizontalPadding, carY);
        mapButton.setSize(carWidth, carHeight);

        mapButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                HillChallenge.getInstance().setScreen(new MapSelectScreen());
            }
        });

        background = new Image(ResourceManager.getTexture("menu_background.png"));
        background.setPosition(0, 0);
        background.setSize(screenWidth, screenHeight);

        topBar = new Image(ResourceManager.getTexture("top_bar.png"));
        topBar.setPosition(0, screenHeight - topBarHeightInPixel);
        topBar.setSize(screenWidth, topBarHeightInPixel);

        Sprite backSprite = new Sprite(GameImages.topbarHomeImage);
        // Square icon with the top bar's height as its side.
        backSprite.setSize(topBarHeightInPixel, topBarHeightInPixel);

        backButton = new ImageButton(new SpriteDrawable(backSprite));
        // Subtracting its own size keeps the home button inside the top-right corner.
        backButton.setPosition(ScreenUtil.WIDTH - backButton.getWidth(), ScreenUtil.HEIGHT - backButton.getHeight());
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                HillChallenge.getInstance().setScreen(new MenuScreen());
            }
        });

        /*
        ================================================
        start button part
        ================================================
         */

        Texture startButtonTexture = ResourceManager.getTexture("button_start.png");
        Texture startButtonPressedTexture = ResourceManager.getTexture("button_start_pressed.png");
        startButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        startButtonPressedTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Sprite startButtonSprite = new Sprite(startButtonTexture);
        Sprite startButtonSpritePressed = new Sprite(startButtonPressedTexture);
        // The button height is 15 percent of the screen height, and the width is scaled by the
        // same ratio to keep the texture's shape. A 300 by 100 texture scaled to 108 px tall gives
        // ratio 1.08 and width 324.
        float buttonHeight = ScreenUtil.getPercentOfHeight(15);
        float buttonRatio = buttonHeight / startButtonSprite.getHeight();
        float buttonWidth = buttonRatio * startButtonSprite.getWidth();

        startButtonSprite.setSize(buttonWidth, buttonHeight);
        startButtonSpritePressed.setSize(buttonWidth, buttonHeight);
        startButton = new ImageButton(new SpriteDrawable(startButtonSprite), new SpriteDrawable(startButtonSpritePressed));
        startButton.setSize(buttonWidth, buttonHeight);
        // The right edge sits carX in from the right screen edge, mirroring the upgrade button's
        // left edge at carX. Both tops sit horizontalPadding / 2 below the previews.
        startButton.setPosition(screenWidth - carX - buttonWidth, carY - horizontalPadding/2 - buttonHeight);

        startButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the other buttons, this one plays no click sound before switching to
                // GameScreen.
                HillChallenge.getInstance().setScreen(new GameScreen());
            }
        });



        /*
        ================================================
        upgrade button part
        ================================================
         */

        Texture upgradeButtonTexture = ResourceManager.getTexture("upgrade_start.png");
        Texture upgradeButtonPressedTexture = ResourceManager.getTexture("upgrade_start_pressed.png");
        upgradeButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        upgradeButtonPressedTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Sprite upgradeButtonSprite = new Sprite(upgradeButtonTexture);
        Sprite upgradeButtonSpritePressed = new Sprite(upgradeButtonPressedTexture);

        // Reuses the start button's computed size so both buttons match, whatever the upgrade
        // texture's own proportions.
        upgradeButtonSprite.setSize(buttonWidth, buttonHeight);
        upgradeButtonSpritePressed.setSize(buttonWidth, buttonHeight);
        upgradeButton = new ImageButton(new SpriteDrawable(upgradeButtonSprite), new SpriteDrawable(upgradeButtonSpritePressed));
        upgradeButton.setSize(buttonWidth, buttonHeight);
        upgradeButton.setPosition(carX, carY - horizontalPadding/2 - buttonHeight);

        upgradeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                // Leads to the same CarSelectScreen as the car preview.
                HillChallenge.getInstance().setScreen(new CarSelectScreen());
            }
        });

/******** Watch video part ********/

        final WatchRewardVideoPopup watchPopup = new WatchRewardVideoPopup(stage);
        // A singleton shared across screens: each show() adds a fresh listener, which dispose()
        // has to take off again.
        rewardedVideoButton = RewardVideoButton.getInstance();
        // The assignment inside the call keeps a reference to the listener for removal in
        // dispose().
        rewardedVideoButton.addListener(rewardedVideoListener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                watchPopup.show();
            }
        });


        // Add order is draw order, with the background at the bottom.
        stage.addActor(background);
        stage.addActor(topBar);
        stage.addActor(backButton);
        stage.addActor(carButton);
        stage.addActor(mapButton);
        stage.addActor(startButton);
        stage.addActor(upgradeButton);
        stage.addActor(CoinLabel.getInstance());
        stage.addActor(rewardedVideoButton);

        InputProcessor backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown (int keycode) {
                if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    HillChallenge.getInstance().setScreen(new MenuScreen());
                }
                return false;
            }
        };

        // The stage sees events first; the key handler gets Escape and Back only if no stage actor
        // consumed them.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, backProcessor));
    }

    @Override
    public void render(final float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void resize(final int width, final int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {
        // Each screen instance is discarded on hide; every menu transition creates a new one.
        dispose();
    }

    @Override
    public void dispose() {
        // The shared button keeps no listener of a screen that is gone.
        rewardedVideoButton.removeListener(rewardedVideoListener);
        // Disposed after the listener removal, once the button no longer refers to this screen.
        stage.dispose();
    }
}
