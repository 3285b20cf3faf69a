/*
 * Keeps one shared actor that shows a coin icon in the top-left of the screen with the user's
 * current points beside it. getInstance builds the icon and label once, sized to the top bar
 * height. Every draw reads the points again, so coin changes made elsewhere show up on the next
 * frame without any call to this class.
 */
package com.fenlelia.hillchallenge.screen.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.fenlelia.hillchallenge.user.UserDataManager;
import com.fenlelia.hillchallenge.utils.FontManager;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

/**
 * One shared instance until dispose clears it; getInstance then builds a new one with the same
 * icon texture.
 */
public class CoinLabel extends Actor {
    private static CoinLabel INSTANCE = null;
    private Label coinScore;
    private Image coinImage;

    private CoinLabel(Image coinImage, Label coinLabel) {
        this.coinScore = coinLabel;
        this.coinImage = coinImage;
        // The actor's own position only mirrors the icon, because the icon and label are drawn at
        // their own stored positions.
        this.setPosition(coinImage.getX(), coinImage.getY());
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
       coinImage.draw(batch, parentAlpha);
        // The text is refreshed before every draw, so the score follows UserDataManager without
        // any listener.
        coinScore.setText(String.valueOf(UserDataManager.getUserData().getPoint()));
        coinScore.draw(batch, parentAlpha);
    }

    static public CoinLabel getInstance() {
        if (INSTANCE == null) {
            Texture coinTexture = ResourceManager.getTexture("coin_icon.png");
            coinTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Sprite coinSprite = new Sprite(coinTexture);
            coinSprite.setSize(ScreenUtil.TOP_BAR_HEIGHT, ScreenUtil.TOP_BAR_HEIGHT);

            Image coin = new Image( new SpriteDrawable(coinSprite));
            coin.setPosition(0, ScreenUtil.HEIGHT - ScreenUtil.TOP_BAR_HEIGHT);

            Label.LabelStyle style = new Label.LabelStyle();
            style.font = FontManager.getFont10();

            style.fontColor = Color.WHITE;
            Label score = new Label(String.valueOf(UserDataManager.getUserData().getPoint()), style);
            // The score sits just right of the icon, centred on it vertically. With a 100 px bar
            // and a 40 px tall label, its y is HEIGHT - 100 + 30.
            score.setPosition(coin.getWidth(), coin.getY() + (coin.getHeight() - score.getHeight()) / 2);

            INSTANCE = new CoinLabel(coin, score);
        }
        return INSTANCE;
    }


    public static void dispose() {
        INSTANCE = null;
    }
}
