/*
 * Measures each jump from the ground-contact state GameScreen's contact listener reports, once per
 * frame. updateAndDraw adds the frame's delta while the car is in the air; on touching down it
 * pays out a bonus through GameData and sets the label, then draws its own stage while the message
 * timer runs. It owns that stage, so dispose must be called when the screen goes away.
 */
package com.fenlelia.hillchallenge.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.fenlelia.hillchallenge.screen.GameScreen;

/**
 * Counts the time the car is off the ground. Landing after at least MIN_AIR_TIME seconds aloft
 * adds a bonus to the run's score and shows it on the HUD for SHOW_TIME seconds.
 */
public class AirTimeManager {
    private static final float MIN_AIR_TIME = 1f;
    private static final float SHOW_TIME = 2f;
    private static final int BONUS_PER_SECOND = 50;

    private GameScreen.GameData gameData;
    private Stage stage;
    private Label label;
    private float airTime = 0;
    private float showTime = 0;
    // The drop at the start is no jump, so counting begins once the car has touched the ground.
    private boolean landed = false;

    public AirTimeManager(GameScreen.GameData gameData) {
        this.gameData = gameData;
        stage = new Stage(new ScreenViewport());
        label = new Label("", new Label.LabelStyle(FontManager.getFont8(), Color.YELLOW));
        // A third of the way across and at 75% of the screen height.
        label.setPosition(ScreenUtil.WIDTH / 3, ScreenUtil.getPercentOfHeight(75));
        stage.addActor(label);
    }

    public void updateAndDraw(float delta) {
        // Called every frame: in the air it counts, on the ground it settles the jump.
        if (!GameScreen.getContactListener().isOnGround()) {
            if (landed) {
                airTime += delta;
            }
        } else {
            landed = true;
            if (airTime >= MIN_AIR_TIME) {
                // The bonus is truncated: 1.5 s aloft gives 75.
                int bonus = (int) (airTime * BONUS_PER_SECOND);
                gameData.increaseScore(bonus);
                label.setText("Air time " + String.format("%.1f", airTime) + "s  +" + bonus);
                showTime = SHOW_TIME;
            }
            // Reset on every grounded frame, so short hops below the minimum never add up into one
            // jump.
            airTime = 0;
        }
        // The stage is drawn only while the timer runs; the label keeps its last text in between.
        if (showTime > 0) {
            showTime -= delta;
            stage.draw();
        }
    }

    public void dispose() {
        stage.dispose();
    }
}
