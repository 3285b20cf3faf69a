/*
 * Shows the credits page: a background, a top bar with a home button, the shared coin label and
 * reward-video button, centred text lines and two logos. show builds a fresh stage each time and
 * routes input through it first, then through a back-key handler. The home button and the Escape
 * or Back key both switch to a new MenuScreen. hide disposes at once, and dispose relies on the
 * stage and listener that show created, so show must run first.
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
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.fenlelia.hillchallenge.HillChallenge;
import com.fenlelia.hillchallenge.screen.actors.CoinLabel;
import com.fenlelia.hillchallenge.screen.actors.RewardVideoButton;
import com.fenlelia.hillchallenge.screen.actors.WatchRewardVideoPopup;
import com.fenlelia.hillchallenge.sound.GameSounds;
import com.fenlelia.hillchallenge.utils.FontManager;
import com.fenlelia.hillchallenge.utils.GameImages;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.fenlelia.hillchallenge.utils.ResourceManager;

public class AboutScreen implements Screen{

	private Stage stage;
	private Image background;
	private Image topBar;
	private Label title;
	private Label line1,line2,line3;
	private ImageButton homeButton;

	private ImageButton rewardedVideoButton;
	private ClickListener rewardedVideoListener;

	private Image libGdxImage,box2dImage;


	@Override
	public void show() {

		// Everything is rebuilt on every show, including the stage; textures are loaded once.
		stage = new Stage(new ScreenViewport());

		float height = Gdx.graphics.getHeight();
		float width = Gdx.graphics.getWidth();

		float topBarPercentage = 15f;

		// The bar takes 15 percent of the screen height; on a 1080-pixel-high screen that is 162
		// pixels, which also sets the square home button's size.
		float topBarHeight = ScreenUtil.getPercentOfHeight(topBarPercentage);

		background = new Image(ResourceManager.getTexture("menu_background.png"));
		background.setPosition(0, 0);
		background.setSize(width, height);

		topBar = new Image(ResourceManager.getTexture("top_bar.png"));
		topBar.setPosition(0, height-topBarHeight);
		topBar.setSize(width,topBarHeight);

		Sprite backSprite = new Sprite(GameImages.topbarHomeImage);
		backSprite.setSize(topBarHeight,topBarHeight);
		homeButton = new ImageButton(new SpriteDrawable(backSprite));
		// Places the button in the top-right corner using ScreenUtil's size rather than the Gdx
		// size read above.
		homeButton.setPosition(ScreenUtil.WIDTH - homeButton.getWidth(),ScreenUtil.HEIGHT - homeButton.getHeight());
		homeButton.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameSounds.click();
				HillChallenge.getInstance().setScreen(new MenuScreen());
			}
		});



		Label.LabelStyle titleStyle = new Label.LabelStyle();
		titleStyle.font = FontManager.getPopupFont();
		titleStyle.fontColor = Color.YELLOW;


		Label.LabelStyle lineStyle = new Label.LabelStyle();
		lineStyle.font = FontManager.getFont8();
		lineStyle.fontColor = Color.WHITE;


		Label.LabelStyle lineSmallStyle = new Label.LabelStyle();
		lineSmallStyle.font = FontManager.getFont6();
		lineSmallStyle.fontColor = Color.WHITE;


		// Text starts one and a half bar heights below the top: 162 becomes 243, so the title's
		// top edge sits 243 pixels down and each following line is stacked under the one before by
		// its preferred height.
		topBarHeight += (topBarHeight/2f);

		title = new Label("Car Hill Challenge \u00a9 Powered by Example Studio",titleStyle);
		title.setPosition(width/2f-title.getPrefWidth()/2f, height-topBarHeight - title.getPrefHeight());

		line1 = new Label("New cars/maps will be added constantly",lineStyle);
		line1.setPosition(width/2f-line1.getPrefWidth()/2f, height-topBarHeight -title.getPrefHeight()- line1.getPrefHeight());

		line2 = new Label("Some Icons made by Freepik from www.flaticon.com ",lineSmallStyle);
		line2.setPosition(width/2f-line2.getPrefWidth()/2f, height-topBarHeight -title.getPrefHeight()- line1.getPrefHeight() -line2.getPrefHeight());

		line3 = new Label("contact@studio.example",lineStyle);
		// line3 is placed apart from the stack, with its bottom one label height above the logos'
		// bottom edge at a sixth of the height, 180 pixels on a 1080-pixel screen.
		line3.setPosition(width/2f-line3.getPrefWidth()/2f, height/6f + line3.getPrefHeight());


		libGdxImage = new Image(ResourceManager.getTexture("libGdx.png"));
		// Logo left edges sit at a quarter and at half of the width.
		libGdxImage.setPosition((width)/4f, height/6f);

		box2dImage = new Image(ResourceManager.getTexture("box2d.png"));
		box2dImage.setPosition((width)/2f, height/6f);


		// The popup takes this stage, so a new popup is made with each show.
		final WatchRewardVideoPopup watchPopup = new WatchRewardVideoPopup(stage);

		rewardedVideoButton = RewardVideoButton.getInstance();
		// The listener is kept in a field so dispose can remove exactly this one from the shared
		// button; otherwise each visit would add another and one click would open every old popup.
		rewardedVideoButton.addListener(rewardedVideoListener = new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				GameSounds.click();
				watchPopup.show();
			}
		});


		stage.addActor(background);
		stage.addActor(topBar);
		stage.addActor(homeButton);
		// scene2d actors have a single parent, so adding the shared label and button here takes
		// them off any stage they were on before.
		stage.addActor(CoinLabel.getInstance());
		stage.addActor(rewardedVideoButton);
		stage.addActor(title);
		stage.addActor(line1);
		stage.addActor(line2);
		stage.addActor(line3);

		stage.addActor(libGdxImage);
		stage.addActor(box2dImage);




		InputProcessor backProcessor = new InputAdapter(){
			public boolean keyDown(int keycode) {
				//Escape key on desktop or Android back key
				if(keycode == Input.Keys.ESCAPE ||  keycode == Input.Keys.BACK){
					HillChallenge.getInstance().setScreen(new MenuScreen());
				}
				// Returning false leaves the key unconsumed, though the stage has already had its
				// turn since it comes first in the multiplexer.
				return false;
			}
		};

		Gdx.input.setInputProcessor(new InputMultiplexer(stage, backProcessor));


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
		// The game's setScreen calls hide on the screen being left, so moving to another screen
		// releases this screen's stage.
		dispose();
	}

	@Override
	public void dispose() {
		// The shared button keeps no listener of a screen that is gone.
		rewardedVideoButton.removeListener(rewardedVideoListener);
		stage.dispose();
	}

}
