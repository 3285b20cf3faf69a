/*
 * Square button sized to the top bar's height. It is created on the first getInstance call from
 * ScreenUtil sizes, so ScreenUtil must be initialized before then.
 */
package com.fenlelia.hillchallenge.screen.actors;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

/**
 * One shared top-bar button until dispose clears it; each screen adds its own listener.
 */
public class RewardVideoButton extends ImageButton {
    private static RewardVideoButton INSTANCE = null;

    private RewardVideoButton(SpriteDrawable drawable) {
        super(drawable);
    }

    static public RewardVideoButton getInstance() {
        if (INSTANCE == null) {
            Texture texture = ResourceManager.getTexture("button_reward_video.png");
            // Linear filtering smooths the texture when it is scaled to the top bar's size.
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            Sprite sprite = new Sprite(texture);
            sprite.setSize(ScreenUtil.TOP_BAR_HEIGHT, ScreenUtil.TOP_BAR_HEIGHT);
            INSTANCE = new RewardVideoButton(new SpriteDrawable(sprite));
            // Left of the home button at the right end of the top bar.
            INSTANCE.setPosition(ScreenUtil.WIDTH - 2 * ScreenUtil.TOP_BAR_HEIGHT, ScreenUtil.HEIGHT - ScreenUtil.TOP_BAR_HEIGHT);
        }
        return INSTANCE;
    }

    public static void dispose() {
        // Only drops the reference. The next getInstance builds a new button without the listeners
        // the old one had.
        INSTANCE = null;
    }
}
