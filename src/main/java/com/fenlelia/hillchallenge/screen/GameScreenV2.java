/*
 * Loads a scene file through RubeWorld and steps its Box2D world once per rendered frame, drawing
 * it with rubeWorld.render(). The camera, world and RubeWorld are public static fields, so other
 * classes can reach them. The screen is its own input processor, and only dragging has an effect:
 * when the pointer leaves a rectangle inset from the view edges, the camera pans toward it.
 */
package com.fenlelia.hillchallenge.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.World;
import com.fenlelia.hillchallenge.utils.ScreenUtil;
import com.gushikustudios.rube.RubeWorld;

public class GameScreenV2 implements Screen, InputProcessor {
    public static OrthographicCamera mCam;
    public static World mWorld;
    public static RubeWorld rubeWorld;

    private Box2DDebugRenderer mDebugRender;
    /**
     * Fixed Box2D step settings: 1/60 s per step, 8 velocity and 3 position iterations. The step
     * does not depend on frame time, so simulation speed follows the frame rate.
     */
    private int mVelocityIter = 8;
    private int mPositionIter = 3;
    private float mSecondsPerStep = 1 / 60.0f;

    @Override
    public void show() {
        float w = Gdx.graphics.getWidth();
        float h = Gdx.graphics.getHeight();
        // The view is 100 world units wide with height in screen proportion: 1920 by 1080 gives
        // 100 by 56.25.
        mCam = new OrthographicCamera(100, 100 * h / w);
        mCam.position.set(1, 1, 0);
        // Zoom 1/5 shrinks the visible area to 20 by 11.25 units in that example.
        mCam.zoom = 1f/5f;
        mCam.update();
        
        mDebugRender = new Box2DDebugRenderer();

        // Registered before the scene loads; only touchDragged does anything.
        Gdx.input.setInputProcessor(this);
        rubeWorld = new RubeWorld("scenes/scene1/ground1.json", "", "");
        mWorld = rubeWorld.world;

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        mWorld.step(mSecondsPerStep, mVelocityIter, mPositionIter);
        // Updating here applies any pan made in touchDragged to this frame's projection.
        mCam.update();
        rubeWorld.render();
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
        dispose();
    }

    @Override
    public void dispose() {
        mWorld.dispose();
        mDebugRender.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {

        Vector3 screenCoord = new Vector3(Gdx.input.getX(), Gdx.input.getY(), 0);
        // unproject turns pixel coordinates, with y pointing down, into world coordinates.
        Vector3 worldCoord = mCam.unproject(screenCoord);
        // Vector from the camera centre to the pointer, used as the pan direction.
        Vector2 direction = new Vector2(worldCoord.x - mCam.position.x, worldCoord.y - mCam.position.y);

        float percentageWidthTolerance = 0.02f;
        float percentageHeightTolerance = 0.02f;

        float widthTolerance = percentageWidthTolerance * ScreenUtil.WIDTH;
        float heightTolerance = percentageHeightTolerance * ScreenUtil.HEIGHT;

        // The screen point (0, screen height) is the view's bottom-left corner, which becomes the
        // rectangle's origin after unprojecting.
        Vector3 tempCoord = new Vector3(0, Gdx.graphics.getHeight(), 0);
        tempCoord = mCam.unproject(tempCoord);
        Rectangle boundsTolerance = new Rectangle(
                tempCoord.x + widthTolerance / 2,
                tempCoord.y + heightTolerance / 2,
                ScreenUtil.WIDTH - widthTolerance,
                ScreenUtil.HEIGHT - heightTolerance
        );

        // A ShapeRenderer is created, used to outline the rectangle and disposed on every drag
        // event.
        ShapeRenderer rect = new ShapeRenderer();
        rect.setAutoShapeType(true);
        rect.setProjectionMatrix(mCam.combined);
        rect.begin();
        rect.rect(boundsTolerance.x, boundsTolerance.y, boundsTolerance.getWidth(), boundsTolerance.getHeight());
        rect.end();
        rect.dispose();

        // Pans only when the pointer is outside the rectangle.
        if (!boundsTolerance.contains(worldCoord.x, worldCoord.y)) {
            direction.nor();
            // Moves 15 units per second scaled by frame time: at 1/60 s that is 0.25 units along
            // the unit direction.
            float velX = 15 * direction.x * Gdx.graphics.getDeltaTime();
            float velY = 15 * direction.y * Gdx.graphics.getDeltaTime();
            mCam.position.set(new Vector3(mCam.position.x + velX,
                    mCam.position.y + velY, 0));
        }
        // Returns false, so the drag is not marked as handled.
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
}
