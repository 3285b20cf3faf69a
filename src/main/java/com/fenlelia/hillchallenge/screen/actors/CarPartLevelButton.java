/*
 * Builds one upgrade button for a car part that shows the part image, the current level and the
 * cost of the next level, placed in a row by its order. The constructor lays out an image button
 * and two labels, and draw paints them itself. A click opens a LevelIncreaseConfirmPopup for the
 * owning CarPartLevelStage, but not when the cost text is "Maximum". Before the popup opens,
 * CarSelectScreen is switched so that input goes only to the level stage.
 */
package com.fenlelia.hillchallenge.screen.actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.fenlelia.hillchallenge.screen.CarSelectScreen;
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.utils.FontManager;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

public class CarPartLevelButton extends Button {
    private ImageButton imageButton;

    private Label level;
    private Label cost;
    private String carKey;
    /**
     * Slot in the row, from 1 to 4, which sets the horizontal offset and is passed on to the
     * popup.
     */
    private final int order;
    private LevelIncreaseConfirmPopup popup;
    private final int nextLevel;
    float width;
    float height;
    float x;
    float y;

    public CarPartLevelButton(String imageName, String levelCount, final String costValue, int order, String carKey, final CarPartLevelStage stage) {
        this.carKey = carKey;
        this.order = order;
        // levelCount must be a numeric string, or Integer.valueOf throws NumberFormatException
        // here.
        nextLevel = Integer.valueOf(levelCount) + 1;

        float carWidth = ScreenUtil.getPercentOfWidth(33);
        float carHeight = carWidth * 0.75f;
        float carx = Gdx.graphics.getHeight() / 2 - carWidth / 2;
        float cary = Gdx.graphics.getHeight() / 2 - carHeight / 2.8f;

        width = ScreenUtil.getPercentOfWidth(20);
        // The button height keeps an image aspect of 0.5671 of its width.
        height = ScreenUtil.getPercentOfWidth(20) * 0.5671f;
        // Each slot after the first moves right by width * 7/6, so a width of 120 puts slot 2 at
        // 140 px right of slot 1.
        x = carx - width / 3 + (order - 1) * (width + (width / 6));
        y = cary - height;

        Texture texture = ResourceManager.getTexture(imageName);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Sprite sprite = new Sprite(texture);
        sprite.setSize(width, height);
        SpriteDrawable drawable = new SpriteDrawable(sprite);

        imageButton = new ImageButton(drawable);
        imageButton.setPosition(x, y);

        Label.LabelStyle style = new Label.LabelStyle();
        style.font = FontManager.getFont6();
        style.fontColor = Color.WHITE;


        level = new Label(levelCount, style);
        // Level text sits at 70% of the width and 30% of the height, and the cost text sits near
        // the lower-left corner.
        level.setPosition(x + (width * 0.7f), y + (height * 0.3f));

        cost = new Label(costValue, style);
        cost.setPosition(x + (width * 0.05f), y + (height * 0.05f));

        // The bounds of this Button match the image, so clicks anywhere on the drawn card reach
        // the listener.
        this.setSize(width, height);
        this.setPosition(x, y);


        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // "Maximum" marks a part with no next level, and such a click does nothing; any
                // other costValue must parse as an int.
                if (!costValue.equals("Maximum")) {
                    CarSelectScreen.setMultiplexerForOnlyLevelStage();
                    popup = new LevelIncreaseConfirmPopup(stage, Integer.valueOf(costValue), Integer.valueOf(levelCount), order, CarPartLevelButton.this.carKey);
                    GameSounds.click();
                    popup.show();
                }
            }

        });
    }

    /**
     * The image button and labels are never added as child actors, so they are drawn here, image
     * first so the text lands on top.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

        imageButton.draw(batch, parentAlpha);
        level.draw(batch, parentAlpha);
        cost.draw(batch, parentAlpha);

    }

}
