/*
 * Wraps a scene2d Dialog built with HillChallenge's skin, so the game must have run create first.
 * Callers fill it with setContent or setPurchase and then call show. setPurchase checks the coins
 * at that moment and either offers Yes and Cancel, taking the cost before running the buy action,
 * or offers only Ok.
 */
package com.fenlelia.hillchallenge.screen.actors;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fenlelia.hillchallenge.HillChallenge;
import com.fenlelia.hillchallenge.user.UserDataManager;
import com.fenlelia.hillchallenge.utils.FontManager;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

/**
 * A dialog in the game's skin, shown centred on the given stage.
 */
public class Popup {
    private Stage stage;
    private Dialog dialog;

    public Popup(Stage stage) {
        this.stage = stage;
        dialog = new Dialog("", HillChallenge.getInstance().getSkin());
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Shown without a fade, since some stages that hold a popup are drawn but never acted.
     */
    public void show() {
        dialog.show(stage, null);
        // Centres the dialog after show, since show has packed it to its size; rounding keeps it
        // on whole pixels.
        dialog.setPosition(Math.round((stage.getWidth() - dialog.getWidth()) / 2), Math.round((stage.getHeight() - dialog.getHeight()) / 2));
    }

    /**
     * Two lines of text over Yes (only when canAccept) and a cancel button. Either button closes
     * the popup and then runs onClose, if given; Yes runs onYes first.
     */
    public void setContent(String labelText, String subLabelText, boolean canAccept, String cancelButtonName,
                           final Runnable onYes, final Runnable onClose) {
        Label.LabelStyle style = new Label.LabelStyle(FontManager.getPopupFont(), Color.WHITE);
        // Cleared first so that a second call replaces the text instead of adding rows.
        dialog.getContentTable().clear();
        dialog.getContentTable().add(new Label(labelText, style));
        dialog.getContentTable().row();
        dialog.getContentTable().add(new Label(subLabelText, style));

        Texture tex = ResourceManager.getTexture("button-bg.png");
        tex.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        TextureRegionDrawable up = new TextureRegionDrawable(tex);
        // The pressed look is the same image tinted dark grey, and there is no checked state.
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle(up, up.tint(Color.DARK_GRAY), null, FontManager.getPopupFont());
        TextButton btnYes = new TextButton("Yes", textButtonStyle);
        TextButton btnNo = new TextButton(cancelButtonName, textButtonStyle);
        btnYes.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.hide(null);
                // onYes is required whenever canAccept is true: only then is the Yes button added,
                // and this line has no null check.
                onYes.run();
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
        btnNo.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dialog.hide(null);
                if (onClose != null) {
                    onClose.run();
                }
            }
        });

        float btnHeight = ScreenUtil.getPercentOfHeight(10);
        // Keeps the texture's aspect. A 200 × 80 texture on a button 60 tall gets width 150, and
        // Yes is padded 30 from the cancel button.
        float btnWidth = (btnHeight / tex.getHeight()) * tex.getWidth();
        dialog.getButtonTable().clear();
        if (canAccept) {
            dialog.getButtonTable().add(btnYes).width(btnWidth).height(btnHeight).padRight(btnWidth * 0.2f);
        }
        dialog.getButtonTable().add(btnNo).width(btnWidth).height(btnHeight);
    }

    /**
     * Asks to buy something for cost; Yes takes the coins and runs onBuy. With too few coins it
     * only says so.
     */
    public void setPurchase(String labelText, final int cost, final Runnable onBuy, Runnable onClose) {
        // Equal coins are enough: with 2500 coins and a cost of 2500, Yes is offered and leaves 0.
        if (UserDataManager.getUserData().getPoint() >= cost) {
            setContent(labelText, " Cost : " + cost, true, "Cancel", new Runnable() {
                @Override
                public void run() {
                    // Coins are taken, and onBuy runs, only when Yes is clicked; Cancel costs
                    // nothing.
                    UserDataManager.increaseCoin(-cost);
                    onBuy.run();
                }
            }, onClose);
        } else {
            // onBuy never runs on this path, but onClose still runs when Ok is clicked.
            setContent("You don't have", "enough coin", false, "Ok", null, onClose);
        }
    }
}
