/*
 * Shows one car as a centred selection card. The owned state is read once at construction from the
 * user's car data. A car the user does not own is drawn with a lock image over it and its initial
 * cost underneath. Clicking a locked card opens a CarUnlockConfirmPopup on the given stage.
 * Clicking an owned card stores it as the selected car, saves the user data and switches to
 * GameInitializeScreen. draw paints the inner image button and cost label directly instead of
 * adding them as children.
 */
package com.fenlelia.hillchallenge.screen.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.fenlelia.hillchallenge.HillChallenge;
import com.fenlelia.hillchallenge.entity.PartLevelManager;
import com.fenlelia.hillchallenge.screen.GameInitializeScreen;
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.user.UserDataManager;
import com.fenlelia.hillchallenge.utils.FontManager;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

public class CarSelectButton extends Button{
    private ImageButton imageButton;
    private Label cost;
    /**
     * Set only in the constructor, so buying the car later does not update this card.
     */
    private boolean isUserhaveCar;
    float selectionWidth;
    float selectionHeight;
    float positionX;
    float positionY;
    /**
     * Filled only for locked cars; it stays 0 for owned ones.
     */
    private int costValue;
    private CarUnlockConfirmPopup buyConfirmPopup;

    private String carKey;
    private String carImageName;
    private String carName;
    private Stage stage;

    public CarSelectButton(String aCarKey, String aCarImageName, String aCarName, Stage aStage) {
        //get car key and image name
        carKey = aCarKey;
        carImageName = aCarImageName;
        carName = aCarName;
        stage = aStage;
        //check user has car or not
        isUserhaveCar = UserDataManager.getUserData().getCarDatas().containsKey(aCarKey);


        //creat selection button

        //calculate car width
        selectionWidth = ScreenUtil.getPercentOfWidth(33);
        // Card is a third of the screen width with a 4:3 aspect. For example, a 1200 px wide
        // screen gives 396 x 297 and x = 402, which centres it.
        selectionHeight = selectionWidth * 0.75f;
        positionX = ScreenUtil.WIDTH / 2f - selectionWidth / 2;
        // The card is raised above centre: its bottom sits a fifth-and-less of its height under
        // the middle line.
        positionY = ScreenUtil.HEIGHT / 2f - selectionHeight / 5.8f;

        //create selected car sprite drawable
        Texture texture = ResourceManager.getTexture(carImageName);
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        Sprite carButtonSprite = new Sprite(texture);
        carButtonSprite.setSize(selectionWidth, selectionHeight);
        SpriteDrawable carButtonSpriteD = new SpriteDrawable(carButtonSprite);

        ImageButton.ImageButtonStyle buttonStyle = new ImageButton.ImageButtonStyle();

        // For a locked car the lock sprite becomes the image drawn over the car, which stays as
        // the background set below.
        if(!isUserhaveCar) {
            Sprite lockSprite = new Sprite(ResourceManager.getTexture("locked.png"));
            lockSprite.setSize(selectionWidth, selectionHeight);

            SpriteDrawable lockSpriteD = new SpriteDrawable(lockSprite);

            buttonStyle.imageUp = lockSpriteD;
            buttonStyle.imageDown = lockSpriteD;
            buttonStyle.imageChecked = lockSpriteD;

            Label.LabelStyle style = new Label.LabelStyle();
            style.font = FontManager.getPopupFont();
            style.fontColor = Color.WHITE;

            costValue = PartLevelManager.partLevelInfoMap.get(aCarKey).initialCost;
            cost = new Label(String.valueOf(costValue), style);
            // Centres the cost text across the card and puts it 5% of the card height above the
            // bottom edge.
            cost.setPosition(positionX + (carButtonSprite.getWidth() - cost.getWidth()) / 2, (positionY + (carButtonSprite.getHeight() * 0.05f)));
        }

        // The car image is the background in every button state, so pressing the card does not
        // change its look.
        buttonStyle.up = carButtonSpriteD;
        buttonStyle.down = carButtonSpriteD;
        buttonStyle.checked = carButtonSpriteD;

        imageButton = new ImageButton(buttonStyle);

        imageButton.setPosition(positionX, positionY);
        imageButton.setSize(selectionWidth, selectionHeight);


        // The outer Button gets the card's bounds so it receives the clicks, while the inner image
        // button is only drawn.
        this.setSize(selectionWidth, selectionHeight);
        this.setPosition(positionX, positionY);


        this.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                //if user dont have this car show confirm popup
                if(!isUserhaveCar){
                    buyConfirmPopup = new CarUnlockConfirmPopup(stage, costValue, carName, carKey);
                    buyConfirmPopup.show();
                }
                //user has car so select it
                else {
                    // The selection is saved before the screen change, so the game setup reads the
                    // chosen car.
                    UserDataManager.getUserData().setSelectedCar(carKey);
                    UserDataManager.saveData();
                    //go to game initialize screen
                    HillChallenge.getInstance().setScreen(new GameInitializeScreen());
                }
            }

        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
            imageButton.draw(batch, parentAlpha);
        // cost exists only for locked cars, so the same flag guards drawing it.
        if(!isUserhaveCar){
            cost.draw(batch, parentAlpha);}
    }
}
