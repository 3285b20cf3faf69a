/*
 * Builds the car selection menu from three layers: a stage with background, top bar, back button,
 * arrow buttons and coin label, a second stage holding only the car on show, and a
 * CarPartLevelStage for that car's part levels. show() builds everything. showSelectedCar() then
 * turns the saved car key into an index into carList, and showCar() swaps in that car actor and
 * refreshes the level stage with the car's data. The arrow buttons move currentIndex inside the
 * list without wrapping. The static INSTANCE lets the two static multiplexer helpers send input
 * either to all layers or only to the level stage.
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
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.fenlelia.hillchallenge.HillChallenge;
import com.fenlelia.hillchallenge.screen.actors.CarPartLevelStage;
import com.fenlelia.hillchallenge.screen.actors.CarSelectButton;
import com.fenlelia.hillchallenge.screen.actors.CoinLabel;
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.user.UserDataManager;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class CarSelectScreen implements Screen {
    /**
     * show() resets this to 0. It is public and static, so code elsewhere can read or change it;
     * this file only resets it.
     */
    public static int openPopupKey = 0;
    /**
     * The same viewport backs both stages, so their actors share one pixel coordinate space.
     */
    ScreenViewport screenViewport;
    private Image background;
    private Image topBar;
    private ImageButton backButton;
    private Stage stage;
    /**
     * Holds at most one actor, the car on show, because showCar() clears it before adding.
     */
    private Stage carStage;
    private CarPartLevelStage levelStage;

    private ImageButton nextCarButton;
    private ImageButton previousCarButton;
    private ImageButton rewardedVideoButton;

    /**
     * The list order must match the indices used in showSelectedCar() and getCurrentCarKey(): 0
     * pickup, 1 monster, 2 jeep, 3 tractor.
     */
    private List<Actor> carList;
    /**
     * nextCar() and previousCar() keep this between 0 and carList.size() - 1.
     */
    private int currentIndex = 0;
    /**
     * Assigned near the end of show(). Calling either static multiplexer method before any show()
     * dereferences null and throws NullPointerException.
     */
    private static CarSelectScreen INSTANCE;
    public InputProcessor backProcessor;

    @Override
    public void show() {
        openPopupKey = 0;
        screenViewport = new ScreenViewport();
        stage = new Stage(screenViewport);
        carStage = new Stage(screenViewport);

        float screenHeight = Gdx.graphics.getHeight();
        float screenWidth = Gdx.graphics.getWidth();

        background = new Image(ResourceManager.getTexture("menu_background.png"));
        background.setPosition(0, 0);
        background.setSize(screenWidth, screenHeight);

        // The top bar takes 15 percent of the screen height; the back icon below reuses that
        // height as its side.
        float topBarPercentage = 15;
        float topBarHeightInPixel = ScreenUtil.getPercentOfHeight(topBarPercentage);
        topBar = new Image(ResourceManager.getTexture("top_bar.png"));
        // Subtracting the bar height from the screen height puts the bar's top edge at the top of
        // the screen.
        topBar.setPosition(0, screenHeight - topBarHeightInPixel);
        topBar.setSize(screenWidth, topBarHeightInPixel);

        Texture backTexture = ResourceManager.getTexture("icon-back.png");
        backTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Sprite backSprite = new Sprite(backTexture);
        backSprite.setSize(topBarHeightInPixel, topBarHeightInPixel);

        backButton = new ImageButton(new SpriteDrawable(backSprite));
        // Subtracting the button's own width and height anchors it in the top-right corner.
        backButton.setPosition(ScreenUtil.WIDTH - backButton.getWidth(), ScreenUtil.HEIGHT - backButton.getHeight());
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                HillChallenge.getInstance().setScreen(new GameInitializeScreen());
            }
        });

        // The car is a third of the screen wide, and its height is 3/4 of its width; for a 1200 px
        // wide screen that gives 396 by 297.
        float carWidth = ScreenUtil.getPercentOfWidth(33);
        float carHeight = carWidth * 3 / 4;
        // Each arrow is as tall as the car and two thirds of that wide: 198 by 297 in the same
        // example.
        float arrowWidth = carHeight * 2/3;
        float arrowHeight = carHeight;
        float arrowRightPadding = carWidth/8;
        float horizontalPadding = carWidth / 8;
        // carX centres the car horizontally. carY lowers its bottom by carHeight / 5.8 from
        // mid-height: on a 720 px screen, 360 - 297 / 5.8 ≈ 308.8.
        float carX = screenWidth / 2 - carWidth / 2;
        float carY = screenHeight / 2 - carHeight / 5.8f;

        //next car button
        Texture nextCarButtonTexture = ResourceManager.getTexture("next_change_arrow.png");
        Texture nextCarButtonPressedTexture = ResourceManager.getTexture("next_change_arrow_pressed.png");
        // Linear filtering smooths the arrow textures when they are scaled to the computed size.
        nextCarButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        nextCarButtonPressedTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Sprite nextCarButtonSprite = new Sprite(nextCarButtonTexture);
        Sprite nextCarButtonPressedSprite = new Sprite(nextCarButtonPressedTexture);

        //previous car button
        Texture previousCarButtonTexture = ResourceManager.getTexture("previous_change_arrow.png");
        Texture previousCarButtonPressedTexture = ResourceManager.getTexture("previous_change_arrow_pressed.png");
        previousCarButtonTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        previousCarButtonPressedTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Sprite previousCarButtonSprite = new Sprite(previousCarButtonTexture);
        Sprite previousCarButtonPressedSprite = new Sprite(previousCarButtonPressedTexture);


        nextCarButtonSprite.setSize(arrowWidth, arrowHeight);
        nextCarButtonPressedSprite.setSize(arrowWidth, arrowHeight);
        previousCarButtonSprite.setSize(arrowWidth, arrowHeight);
        previousCarButtonPressedSprite.setSize(arrowWidth, arrowHeight);

        // The second drawable is shown while the button is pressed.
        nextCarButton = new ImageButton(new SpriteDrawable(nextCarButtonSprite), new SpriteDrawable(nextCarButtonPressedSprite));
        previousCarButton = new ImageButton(new SpriteDrawable(previousCarButtonSprite), new SpriteDrawable(previousCarButtonPressedSprite));

        nextCarButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                nextCar();
            }
        });

        previousCarButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                previousCar();
            }
        });

        // Each car button gets its car key, preview image, label and the car stage.
        CarSelectButton pickupButton = new CarSelectButton("pickup01", "pickup_selection.png", "PICKUP", carStage);
        CarSelectButton monsterButton = new CarSelectButton("monster01", "monster_selection.png", "MONSTER", carStage);
        CarSelectButton jeepButton = new CarSelectButton("jeep01", "jeep4x4_selection.png", "JEEP", carStage);
        CarSelectButton tractorButton = new CarSelectButton("tractor01", "tractor_selection.png", "TRACTOR", carStage);

        // The arrows sit on either side of the car with a gap of carWidth / 8, bottoms aligned to
        // carY.
        nextCarButton.setPosition(carX + carWidth + arrowRightPadding, carY);
        previousCarButton.setPosition(carX - previousCarButton.getWidth() - arrowRightPadding, carY);

        carList = new ArrayList<Actor>();
        carList.add(pickupButton);
        carList.add(monsterButton);
        carList.add(jeepButton);
        carList.add(tractorButton);

        // Actors draw in the order they are added, so the background goes first and everything
        // else draws over it.
        stage.addActor(background);
        stage.addActor(topBar);
        stage.addActor(backButton);
        stage.addActor(nextCarButton);
        stage.addActor(previousCarButton);
        // CoinLabel is a shared singleton that is added to this stage's tree.
        stage.addActor(CoinLabel.getInstance());

        // Built from the saved car's data before showSelectedCar(), because showCar() calls update
        // on it.
        levelStage = new CarPartLevelStage(UserDataManager.getUserData().getCarDatas().get(UserDataManager.getUserData().getSelectedCar()));

        showSelectedCar();
        // Must be set before setMultiplexerToAll(), which reads the stages through INSTANCE.
        INSTANCE = this;
        backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown (int keycode) {
                if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    HillChallenge.getInstance().setScreen(new GameInitializeScreen());
                }
                // Returning false leaves the key unhandled; this processor is last in the
                // multiplexer anyway.
                return false;
            }
        };
        setMultiplexerToAll();
    }

    /**
     * The multiplexer offers each event to stage, carStage, levelStage and backProcessor in that
     * order, stopping at the first one that returns true.
     */
    public static void setMultiplexerToAll() {
        Gdx.input.setInputProcessor(new InputMultiplexer(INSTANCE.stage, INSTANCE.carStage, INSTANCE.levelStage, INSTANCE.backProcessor));
    }

    /**
     * Cuts stage and carStage off from input, while key presses still reach backProcessor.
     */
    public static void setMultiplexerForOnlyLevelStage() {
        Gdx.input.setInputProcessor(new InputMultiplexer(INSTANCE.levelStage, INSTANCE.backProcessor));
    }

    @Override
    public void render(final float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // Only these two stages are advanced each frame; levelStage is drawn but not acted here.
        stage.act(Gdx.graphics.getDeltaTime());
        carStage.act(Gdx.graphics.getDeltaTime());

        // Draw order layers the car over the menu and the level stage over both.
        stage.draw();
        carStage.draw();
        levelStage.draw();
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
        // Disposing on hide releases the stages once the game switches to another screen.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        carStage.dispose();
        levelStage.dispose();
    }

    public synchronized void nextCar() {
        // At the last index nothing happens: with four cars, index 3 stays 3.
        if (currentIndex != carList.size() - 1) {
            currentIndex = currentIndex + 1;
            showCar();
        }

    }

    public synchronized void previousCar() {
        // At index 0 nothing happens, so there is no wrap to the end of the list.
        if (currentIndex != 0) {
            currentIndex = currentIndex - 1;
            showCar();
        }
    }

    /**
     * A saved key that matches none of the four checks leaves currentIndex unchanged, which is 0
     * on a new instance.
     */
    public void showSelectedCar() {
        carStage.clear();
        String selectedCar = UserDataManager.getUserData().getSelectedCar();
        if(selectedCar.equals("tractor01")) {
            currentIndex  = 3;
        }
        if(selectedCar.equals("jeep01")) {
            currentIndex  = 2;
        }
        if(selectedCar.equals("monster01")) {
            currentIndex  = 1;
        }
        if(selectedCar.equals("pickup01")) {
            currentIndex  = 0;
        }
        showCar();
    }

    public String getCurrentCarKey(){
        switch (currentIndex) {
            case 0:
                return "pickup01";
            case 1:
                return "monster01";
            case 2:
                return "jeep01";
            case 3:
                return "tractor01";
            default:
                // An index outside 0..3 yields an empty string.
                return "";
        }
    }

    public synchronized void showCar() {

        // Clearing first keeps exactly one car on the car stage. The level stage then gets the
        // data looked up by the current car's key.
        carStage.clear();
        carStage.addActor(carList.get(currentIndex));
        levelStage.update(UserDataManager.getUserData().getCarDatas().get(getCurrentCarKey()));

    }
}
