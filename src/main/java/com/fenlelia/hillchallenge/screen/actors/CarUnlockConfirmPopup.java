/*
 * Confirm dialog for buying a locked car with coins. The constructor marks CarSelectScreen as
 * having an open popup. It then compares the user's points with the cost to pick the message and
 * the cancel text, and builds Yes and Cancel/Ok buttons from a skin made on the spot. If the user
 * can afford the car, the Yes handler takes the coins, creates and selects the car data, saves it,
 * switches to GameInitializeScreen and closes the dialog. If the user can't afford it, Yes is
 * hidden and only the "Ok" button, which just closes the dialog, is left.
 */
package com.fenlelia.hillchallenge.screen.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.fenlelia.hillchallenge.HillChallenge;
import com.fenlelia.hillchallenge.screen.CarSelectScreen;
import com.fenlelia.hillchallenge.screen.GameInitializeScreen;
import com.fenlelia.hillchallenge.user.UserDataManager;
import com.fenlelia.hillchallenge.utils.FontManager;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

public class CarUnlockConfirmPopup extends Popup {

    String labelText;
    String subLabelText;
    /**
     * Decides whether the Yes button is shown.
     */
    boolean isUserCanUnlock = false;
    String cancelButtonName;

    public CarUnlockConfirmPopup(Stage stage, final int cost, String carName, final String carKey) {
        super(stage);

        //mark that popup is open
        CarSelectScreen.openPopupKey = 1;

        //check user can unlock this car
        if(UserDataManager.getUserData().getPoint() >= cost){
            // Equal points are enough, so 1000 points can buy a car costing 1000, while 999 points
            // get the "not enough coin" text.
            isUserCanUnlock = true;
            labelText = "Unlock " + carName + " ?";
            subLabelText = " Cost : " + cost;
            cancelButtonName = "Cancel";

        }else{
            isUserCanUnlock = false;
            labelText = "You don't have";
            subLabelText = "enough coin";
            cancelButtonName = "Ok";
        }
        // One style object is shared by both labels.
        Label.LabelStyle style = new Label.LabelStyle(FontManager.getPopupFont(), Color.WHITE);
        Label label1 = new Label(labelText, style);
        label1.setAlignment(Align.top);
        style.fontColor = Color.WHITE;
        Label label2 = new Label(subLabelText, style);
        label1.setAlignment(Align.top);

        // The skin registers the button texture under "white" and the popup font as "default" so
        // the tinted drawables below can be made from it.
        Skin tileSkin = new Skin();
        Texture tex = ResourceManager.getTexture("button-bg.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        tileSkin.add("white", tex);
        tileSkin.add("default", FontManager.getPopupFont());

        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = tileSkin.newDrawable("white");
        // The pressed state is tinted dark gray, and the checked and hover states light gray.
        textButtonStyle.down = tileSkin.newDrawable("white", Color.DARK_GRAY);
        textButtonStyle.checked = tileSkin.newDrawable("white", Color.LIGHT_GRAY);
        textButtonStyle.over = tileSkin.newDrawable("white", Color.LIGHT_GRAY);
        textButtonStyle.font = FontManager.getPopupFont();
        textButtonStyle.fontColor = Color.WHITE;

        // Registered as "default" so the TextButton(text, skin) constructors below pick up this
        // style.
        tileSkin.add("default", textButtonStyle);

        TextButton btnYes = new TextButton("Yes", tileSkin);
        TextButton btnNo = new TextButton(cancelButtonName, tileSkin);

        btnYes.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // A negative amount lowers the coin balance by the car's cost.
                UserDataManager.increaseCoin(-cost);
                UserDataManager.createCarData(carKey);
                UserDataManager.getUserData().setSelectedCar(carKey);
                UserDataManager.saveData();
                HillChallenge.getInstance().setScreen(new GameInitializeScreen());
                CarUnlockConfirmPopup.this.getDialog().cancel();
                CarUnlockConfirmPopup.this.getDialog().hide();
                return true;
            }
        });

        btnNo.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                CarUnlockConfirmPopup.this.getDialog().cancel();
                CarUnlockConfirmPopup.this.getDialog().hide();
                return true;
            }
        });

        Table t = new Table();

        float btnHeight = ScreenUtil.getPercentOfHeight(10);
        // Keeps the texture's aspect ratio: a 10% height of 100 px on a 200x80 texture gives a 250
        // px wide button.
        float btnWidth = (btnHeight / tex.getHeight()) * tex.getWidth();
        float padding = 0;

        //calculate distance between buttons according to screen ratio
        if(ScreenUtil.SCREEN_RATIO < 1.56f) {
            // Narrower screens get a smaller gap, so a 250 px button gets a 25 px gap below ratio
            // 1.56 and 75 px otherwise.
            padding = btnWidth * 0.1f;
        }else{

            padding = btnWidth * 0.3f;
        }

        //add buttons to table
        t.add(btnYes).width(btnWidth).height(btnHeight).padRight(padding);
        t.add(btnNo).width(btnWidth).height(btnHeight);

        //visible to buy button
        btnYes.setVisible(isUserCanUnlock);


        getDialog().getContentTable().add(label1);
        getDialog().getContentTable().row();
        getDialog().getContentTable().add(label2);

        // The same gap value is reused as the space between the labels and the button row.
        getDialog().getButtonTable().add(t).center().padTop(padding);

    }
}
