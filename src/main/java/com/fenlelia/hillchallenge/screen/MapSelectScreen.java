/*
 * Screen that shows the three maps as tiles on the menu background, along with the top bar, a back
 * button and the shared coin label. Each tile reads at build time whether the player owns its map.
 * Choosing an owned map saves it as selected and reopens the game-initialize screen. A locked map
 * unlocks and is selected in one step through a purchase popup. The back button, ESC and BACK all
 * return to GameInitializeScreen. A fresh stage is built on every show and disposed on every hide.
 */
package com.fenlelia.hillchallenge.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.fenlelia.hillchallenge.HillChallenge;
import com.fenlelia.hillchallenge.base.Maps;
import com.fenlelia.hillchallenge.entity.MapLevelManager;
import com.fenlelia.hillchallenge.screen.actors.CoinLabel;
import com.fenlelia.hillchallenge.screen.actors.Popup;
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.user.MapData;
import com.fenlelia.hillchallenge.user.UserDataManager;
import com.fenlelia.hillchallenge.utils.FontManager;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

/**
 * Map picker: an owned map is selected on click; a locked one shows its cost and asks to unlock
 * it.
 */
public class MapSelectScreen implements Screen {
    /**
     * Parallel to MAP_IMAGES: index i pairs a map key with its tile picture, so both arrays must
     * keep the same length and order.
     */
    private static final String[] MAP_KEYS = {Maps.DESERT, Maps.STONE_LAND, Maps.NIGHT};
    private static final String[] MAP_IMAGES = {"desert_selection.png", "simple_ground_selection.png", "night_selection.png"};

    private Stage stage;

    @Override
    public void show() {
        stage = new Stage(new ScreenViewport());
        float screenHeight = Gdx.graphics.getHeight();
        float screenWidth = Gdx.graphics.getWidth();

        Image background = new Image(ResourceManager.getTexture("menu_background.png"));
        background.setSize(screenWidth, screenHeight);

        Image topBar = new Image(ResourceManager.getTexture("top_bar.png"));
        topBar.setPosition(0, screenHeight - ScreenUtil.TOP_BAR_HEIGHT);
        topBar.setSize(screenWidth, ScreenUtil.TOP_BAR_HEIGHT);

        Sprite backSprite = new Sprite(ResourceManager.getTexture("icon-back.png"));
        backSprite.setSize(ScreenUtil.TOP_BAR_HEIGHT, ScreenUtil.TOP_BAR_HEIGHT);
        ImageButton backButton = new ImageButton(new SpriteDrawable(backSprite));
        backButton.setPosition(ScreenUtil.WIDTH - backButton.getWidth(), ScreenUtil.HEIGHT - backButton.getHeight());
        backButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                HillChallenge.getInstance().setScreen(new GameInitializeScreen());
            }
        });

        stage.addActor(background);
        stage.addActor(topBar);
        stage.addActor(backButton);
        // CoinLabel is one shared actor, and adding it to this stage takes it off whatever stage
        // held it before.
        stage.addActor(CoinLabel.getInstance());

        float tileWidth = ScreenUtil.getPercentOfWidth(28);
        float tileHeight = tileWidth * 3 / 4;
        float padding = tileWidth / 8;
        // Centres the row of tiles. With tileWidth 280 the height is 210 and the padding 35, so
        // the row spans 3 × 280 + 2 × 35 = 910, and on a width of 1000 the first tile starts at
        // 45.
        float tileX = (ScreenUtil.WIDTH - (MAP_KEYS.length * tileWidth + (MAP_KEYS.length - 1) * padding)) / 2;
        // Places the tiles a little above the vertical middle. With a screen height of 600 and
        // tileHeight 210, tileY is 300 − 75 = 225, so the tile spans 225 to 435.
        float tileY = screenHeight / 2 - tileHeight / 2.8f;
        for (int i = 0; i < MAP_KEYS.length; i++) {
            addMapTile(MAP_KEYS[i], MAP_IMAGES[i], tileX + i * (tileWidth + padding), tileY, tileWidth, tileHeight);
        }

        InputProcessor backProcessor = new InputAdapter() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    HillChallenge.getInstance().setScreen(new GameInitializeScreen());
                }
                return false;
            }
        };
        // The stage comes first so it handles tile and button touches; backProcessor only sees
        // keys that the stage leaves unhandled.
        Gdx.input.setInputProcessor(new InputMultiplexer(stage, backProcessor));
    }

    private void addMapTile(final String mapKey, String imageName, float x, float y, float width, float height) {
        // A map counts as owned when its key is present in the saved map data. This is read once
        // here, so the tile does not change while the screen stays open.
        final boolean owned = UserDataManager.getUserData().getMapDatas().containsKey(mapKey);
        // MapLevelManager must already be initialized and must hold an entry for every key in
        // MAP_KEYS.
        final int cost = MapLevelManager.mapLevelInfoMap.get(mapKey).initialCost;

        Sprite sprite = new Sprite(ResourceManager.getTexture(imageName));
        sprite.setSize(width, height);
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.up = new SpriteDrawable(sprite);
        if (!owned) {
            // The lock is the image layer, drawn over the map picture.
            Sprite lockSprite = new Sprite(ResourceManager.getTexture("locked.png"));
            lockSprite.setSize(width, height);
            style.imageUp = new SpriteDrawable(lockSprite);
        }
        ImageButton tile = new ImageButton(style);
        tile.setBounds(x, y, width, height);
        tile.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                GameSounds.click();
                if (owned) {
                    selectMap(mapKey);
                } else {
                    // The popup opens on this screen's stage. With too few coins it only says so,
                    // and nothing changes.
                    Popup popup = new Popup(stage);
                    popup.setPurchase("Unlock map ?", cost, new Runnable() {
                        @Override
                        public void run() {
                            // Popup has already taken the cost from the coins by this point;
                            // selectMap then saves both the new MapData and the selection.
                            UserDataManager.getUserData().getMapDatas().put(mapKey, new MapData());
                            selectMap(mapKey);
                        }
                    }, null);
                    popup.show();
                }
            }
        });
        stage.addActor(tile);

        if (!owned) {
            Label costLabel = new Label(String.valueOf(cost), new Label.LabelStyle(FontManager.getPopupFont(), Color.WHITE));
            costLabel.setPosition(x + (width - costLabel.getWidth()) / 2, y + height * 0.05f);
            // Added after the tile so it draws on top, and untouchable so taps on it still reach
            // the tile beneath.
            costLabel.setTouchable(Touchable.disabled);
            stage.addActor(costLabel);
        }
    }

    /**
     * Stores the key as the selected map, saves the user data and returns to the game-initialize
     * screen, which ends this screen.
     */
    private void selectMap(String mapKey) {
        UserDataManager.getUserData().setSelectedMap(mapKey);
        UserDataManager.saveData();
        HillChallenge.getInstance().setScreen(new GameInitializeScreen());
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
        // Each show builds a new stage, so disposing it on every hide loses nothing.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
