/*
 * Builds the main menu on a fresh stage each time the screen is shown: menu music, background, top
 * bar, the shared coin label and two buttons stacked in the middle. The stage sees input before
 * the key handler, and the stage is disposed again whenever the screen is hidden.
 */
package com.fenlelia.hillchallenge.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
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
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

/**
 * Main menu: Play opens the hub, About the about screen, and ESC or BACK exits.
 */
public class MenuScreen implements Screen {

    private Stage stage;

    @Override
    public void show() {
        // Also stops the gameplay track, so coming back here from a game switches the music.
        GameSounds.playBackgroundMusic();
        stage = new Stage(new ScreenViewport());
        float screenHeight = Gdx.graphics.getHeight();
        float screenWidth = Gdx.graphics.getWidth();

        Image background = new Image(ResourceManager.getTexture("menu_background.png"));
        background.setSize(screenWidth, screenHeight);

        Image topBar = new Image(ResourceManager.getTexture("top_bar.png"));
        topBar.setPosition(0, screenHeight - ScreenUtil.TOP_BAR_HEIGHT);
        topBar.setSize(screenWidth, ScreenUtil.TOP_BAR_HEIGHT);

        // The Play button's bottom edge sits at the vertical middle of the screen.
        ImageButton playButton = createButton("button_play.png", "button_play_pressed.png", screenHeight / 2);
        playButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                HillChallenge.getInstance().setScreen(new GameInitializeScreen());
            }
        });

        // About sits 1.3 button heights lower, leaving a gap of 0.3 heights. With a button 150
        // tall on a screen 1000 tall, Play starts at 500 and About spans 305 to 455.
        ImageButton aboutButton = createButton("button_about.png", "button_about_pressed.png", screenHeight / 2 - playButton.getHeight() * 1.3f);
        aboutButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                HillChallenge.getInstance().setScreen(new AboutScreen());
            }
        });

        stage.addActor(background);
        stage.addActor(topBar);
        stage.addActor(playButton);
        stage.addActor(aboutButton);
        // The shared coin label moves onto this stage from any earlier one.
        stage.addActor(CoinLabel.getInstance());

        InputProcessor backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    // BACK reaches this handler only because HillChallenge catches it; here it
                    // closes the app rather than leaving that to the system.
                    Gdx.app.exit();
                }
                return false;
            }
        };
        // The stage comes first so the buttons get touches; the key handler sees only keys the
        // stage leaves unhandled.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, backProcessor));
    }

    /**
     * A button 15% of the height tall, keeping its texture's aspect, centred across at y.
     */
    private ImageButton createButton(String imageName, String pressedImageName, float y) {
        Sprite sprite = new Sprite(ResourceManager.getTexture(imageName));
        Sprite pressedSprite = new Sprite(ResourceManager.getTexture(pressedImageName));
        float height = ScreenUtil.getPercentOfHeight(15);
        // A new Sprite starts at its texture's size, so the width scales by the same factor as the
        // height. For example, a 300 × 100 texture on a button 150 tall gets width 450.
        float width = height / sprite.getHeight() * sprite.getWidth();
        sprite.setSize(width, height);
        // The pressed image gets the same size so the button keeps its size when touched.
        pressedSprite.setSize(width, height);
        ImageButton button = new ImageButton(new SpriteDrawable(sprite), new SpriteDrawable(pressedSprite));
        button.setPosition(ScreenUtil.WIDTH / 2 - width / 2, y);
        return button;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        stage.act(Gdx.graphics.getDeltaTime());
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // show builds the stage anew, so it is freed on every hide.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
