/*
 * Checks the asset loaders and one screen against real files under the headless test backend. A
 * RUBE scene must name its fixtures and give ground vertices sorted by x; a body-editor shape must
 * be centred on its origin and scaled; and GameScreenV2's camera must move only when a drag
 * reaches the screen edge. The first two need only startBackend, while the last starts a whole
 * game and goes to the menu first.
 */
package com.fenlelia.hillchallenge;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.fenlelia.hillchallenge.screen.GameScreenV2;
import com.fenlelia.hillchallenge.utils.BodyEditorLoader;
import com.gushikustudios.rube.RubeWorld;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.fenlelia.hillchallenge.GdxTestSupport.*;
import static org.junit.Assert.*;

public class LoaderTest {

    @Test
    public void sceneNamesItsFixturesAndSortsTheGroundVertices() {
        startBackend();
        RubeWorld rubeWorld = new RubeWorld("scenes/soil_land/soil_land.json", "desert-ground.png", "desert-surface.png");
        Array<Fixture> fixtures = new Array<Fixture>();
        rubeWorld.world.getFixtures(fixtures);
        // Fixtures are keyed by their user data; if two share a name, only the last one stays.
        Map<Object, Fixture> byName = new HashMap<Object, Fixture>();
        for (Fixture fixture : fixtures) {
            byName.put(fixture.getUserData(), fixture);
        }
        assertFalse(byName.get("ground").isSensor());
        assertTrue(byName.get("finish_game").isSensor());

        List<Vector2> ground = rubeWorld.totalGroundVertices;
        // More than 100 points, in ascending x, equal x allowed.
        assertTrue(ground.size() > 100);
        for (int i = 1; i < ground.size(); i++) {
            assertTrue(ground.get(i - 1).x <= ground.get(i).x);
        }
    }

    @Test
    public void bodyShapeIsScaledAroundItsOrigin() {
        startBackend();
        BodyEditorLoader loader = new BodyEditorLoader(Gdx.files.internal("simple_car.json"));
        Body body = new World(new Vector2(), true).createBody(new BodyDef());
        // With scale 2.6, extents of ±1.3 and ±0.65 mean the stored shape spans 1 by 0.5 in file
        // units, centred on its origin.
        loader.attachFixture(body, "Name", new FixtureDef(), 2.6f);
        assertEquals(2, body.getFixtureList().size);
        // Bounds start at 0, so the checks also prove the shape surrounds the origin.
        float minX = 0, maxX = 0, minY = 0, maxY = 0;
        Vector2 vertex = new Vector2();
        for (Fixture fixture : body.getFixtureList()) {
            PolygonShape shape = (PolygonShape) fixture.getShape();
            for (int i = 0; i < shape.getVertexCount(); i++) {
                shape.getVertex(i, vertex);
                minX = Math.min(minX, vertex.x);
                maxX = Math.max(maxX, vertex.x);
                minY = Math.min(minY, vertex.y);
                maxY = Math.max(maxY, vertex.y);
            }
        }
        assertEquals(-1.3f, minX, 0.001f);
        assertEquals(1.3f, maxX, 0.001f);
        assertEquals(-0.65f, minY, 0.001f);
        assertEquals(0.65f, maxY, 0.001f);
        try {
            // An unknown body name must throw.
            loader.attachFixture(body, "Other", new FixtureDef(), 1);
            fail();
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void gameScreenV2PansOnlyWhenDraggedNearTheEdge() {
        startGame();
        toMenu();
        game.setScreen(new GameScreenV2());
        render(10);
        float x = GameScreenV2.mCam.position.x;
        // Coordinates go both into the input mock and into the event, since TestInput reports them
        // through getX and getY; 400 by 240 is the centre of the 800 by 480 screen.
        input.x = 400;
        input.y = 240;
        input.getInputProcessor().touchDragged(400, 240, 0);
        assertEquals(x, GameScreenV2.mCam.position.x, 0);
        input.x = 5;
        input.getInputProcessor().touchDragged(5, 240, 0);
        // A drag 5 pixels from the left edge moves the camera 0.25 to the left.
        assertEquals(x - 0.25f, GameScreenV2.mCam.position.x, 0.01f);
    }
}
