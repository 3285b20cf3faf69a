/*
 * Loads one body-editor JSON file and adds its shapes to Box2D bodies. The constructor indexes the
 * file's rigid bodies by name, and attachFixture turns one of them into fixtures on a given body,
 * each polygon and circle becoming its own fixture made from the caller's FixtureDef. Points are
 * taken relative to the body's origin and multiplied by the scale.
 */
package com.fenlelia.hillchallenge.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads body-editor JSON files: named rigid bodies made of convex polygons and circles, with
 * coordinates in units of the image's width.
 */
public class BodyEditorLoader {
    private static final String TAG = "BodyEditorLoader";

    /**
     * When two rigid bodies share a name, the later one in the file replaces the earlier.
     */
    private final Map<String, JsonValue> rigidBodies = new HashMap<>();

    public BodyEditorLoader(FileHandle file) {
        JsonValue root = new JsonReader().parse(file);
        for (JsonValue rb = root.getChild("rigidBodies"); rb != null; rb = rb.next) {
            rigidBodies.put(rb.getString("name"), rb);
        }
        Gdx.app.log(TAG, file.name() + ": " + rigidBodies.keySet());
    }

    public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
        JsonValue rb = rigidBodies.get(name);
        if (rb == null) {
            // An unknown name fails loudly rather than leaving the body without fixtures.
            throw new RuntimeException("Rigid body '" + name + "' not found");
        }
        JsonValue o = rb.get("origin");
        // A missing origin or coordinate counts as 0, so the shape is used as stored.
        float ox = o == null ? 0 : o.getFloat("x", 0);
        float oy = o == null ? 0 : o.getFloat("y", 0);
        // The caller's shape is saved here and put back at the end, so the same FixtureDef can be
        // used again unchanged.
        Shape original = fd.shape;

        for (JsonValue poly = rb.getChild("polygons"); poly != null; poly = poly.next) {
            Vector2[] points = new Vector2[poly.size];
            int i = 0;
            for (JsonValue p = poly.child; p != null; p = p.next) {
                // Shift by the origin, then scale: x = 1.0 with origin 0.5 and scale 2.6 gives
                // 1.3. Each polygon must be convex, as Box2D polygons are.
                points[i++] = new Vector2((p.getFloat("x") - ox) * scale, (p.getFloat("y") - oy) * scale);
            }
            PolygonShape shape = new PolygonShape();
            shape.set(points);
            attach(body, fd, shape);
        }
        for (JsonValue c = rb.getChild("circles"); c != null; c = c.next) {
            CircleShape shape = new CircleShape();
            shape.setPosition(new Vector2((c.getFloat("cx") - ox) * scale, (c.getFloat("cy") - oy) * scale));
            // Only the radius is scaled; the origin shift applies to the centre.
            shape.setRadius(c.getFloat("r") * scale);
            attach(body, fd, shape);
        }
        fd.shape = original;
    }

    private static void attach(Body body, FixtureDef fd, Shape shape) {
        fd.shape = shape;
        body.createFixture(fd);
        // createFixture copies the shape into the fixture, so the temporary shape can be freed
        // right after.
        shape.dispose();
    }
}
