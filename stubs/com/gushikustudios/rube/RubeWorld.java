// A small stand-in for the RUBE scene loader, written for this project. It reads the plain parts
// of a RUBE JSON scene (bodies with polygon, chain and circle fixtures) into a Box2D World and
// draws its ground.
package com.gushikustudios.rube;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.fenlelia.hillchallenge.screen.GameScreen;
import com.fenlelia.hillchallenge.screen.GameScreenV2;

import java.util.ArrayList;
import java.util.List;

public class RubeWorld {
    private static final String TAG = "RubeWorld";
    private static final float GROUND_REPEAT = 4f;
    private static final float SURFACE_THICKNESS = 0.5f;
    private static final float FILL_DEPTH = 40f;
    private static final float CAP_WIDTH = 50f;
    private static final short[] QUAD = {0, 1, 2, 0, 2, 3};
    private static final float WHITE = Color.WHITE.toFloatBits();
    // Each quad is 4 vertices of x, y, color, u, v.
    private static final int QUAD_SIZE = 20;

    public World world;
    public List<Vector2> totalGroundVertices;

    private final List<Vector2[]> groundLines = new ArrayList<>();
    private final FloatArray groundQuads = new FloatArray();
    private final FloatArray surfaceQuads = new FloatArray();
    private Box2DDebugRenderer debugRenderer;
    private PolygonSpriteBatch batch;
    private Texture ground;
    private Texture surface;

    public RubeWorld(String scene, String groundTexture, String surfaceTexture) {
        JsonValue root = new JsonReader().parse(Gdx.files.internal(scene));
        // The scene's allowSleep flag and other world settings are not read, so sleeping is always
        // allowed, unlike a RUBE loader.
        world = new World(vec(root.get("gravity")), true);
        totalGroundVertices = new ArrayList<>();
        // Only bodies are read: the scene's joints, images and custom properties, which a RUBE
        // loader also builds, are skipped.
        for (JsonValue b = root.getChild("body"); b != null; b = b.next) {
            loadBody(b);
        }
        // Stable sort, so the two ends of a vertical wall keep their chain order.
        totalGroundVertices.sort((a, b) -> Float.compare(a.x, b.x));
        Gdx.app.log(TAG, scene + ": " + world.getBodyCount() + " bodies, "
                + totalGroundVertices.size() + " ground vertices");

        if (groundTexture.isEmpty() || surfaceTexture.isEmpty()) {
            debugRenderer = new Box2DDebugRenderer();
        } else {
            ground = new Texture(Gdx.files.internal(groundTexture));
            surface = new Texture(Gdx.files.internal(surfaceTexture));
            ground.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.Repeat);
            surface.setWrap(Texture.TextureWrap.Repeat, Texture.TextureWrap.ClampToEdge);
            ground.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            surface.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            buildQuads();
            batch = new PolygonSpriteBatch();
        }
    }

    public void render() {
        OrthographicCamera cam = GameScreenV2.rubeWorld == this ? GameScreenV2.mCam : GameScreen.getCamera();
        if (debugRenderer != null) {
            debugRenderer.render(world, cam.combined);
            return;
        }
        float half = cam.viewportWidth * cam.zoom / 2 + 1;
        float left = cam.position.x - half;
        float right = cam.position.x + half;
        batch.setProjectionMatrix(cam.combined);
        batch.begin();
        drawQuads(ground, groundQuads, left, right);
        drawQuads(surface, surfaceQuads, left, right);
        batch.end();
    }

    private void drawQuads(Texture texture, FloatArray quads, float left, float right) {
        float[] items = quads.items;
        for (int i = 0; i < quads.size; i += QUAD_SIZE) {
            // Vertex 0 is the quad's left edge, vertex 1 its right edge.
            if (items[i + 5] >= left && items[i] <= right) {
                batch.draw(texture, items, i, QUAD_SIZE, QUAD, 0, QUAD.length);
            }
        }
    }

    private void loadBody(JsonValue b) {
        BodyDef def = new BodyDef();
        int type = b.getInt("type", 0);
        def.type = type == 2 ? BodyDef.BodyType.DynamicBody
                : type == 1 ? BodyDef.BodyType.KinematicBody : BodyDef.BodyType.StaticBody;
        def.position.set(vec(b.get("position")));
        // Velocities, damping, fixedRotation, bullet and awake from the scene are not read, so
        // these take BodyDef defaults, unlike a RUBE loader.
        def.angle = b.getFloat("angle", 0);
        Body body = world.createBody(def);
        body.setUserData(b.getString("name", null));
        for (JsonValue f = b.getChild("fixture"); f != null; f = f.next) {
            loadFixture(body, f);
        }
    }

    private void loadFixture(Body body, JsonValue f) {
        FixtureDef fd = new FixtureDef();
        fd.friction = f.getFloat("friction", 0.2f);
        fd.density = f.getFloat("density", 0);
        fd.restitution = f.getFloat("restitution", 0);
        fd.isSensor = f.getBoolean("sensor", false);
        fd.filter.categoryBits = (short) f.getInt("filter-categoryBits", 1);
        fd.filter.maskBits = (short) f.getInt("filter-maskBits", 65535);
        fd.filter.groupIndex = (short) f.getInt("filter-groupIndex", 0);
        String name = f.getString("name", null);

        Vector2[] points = null;
        boolean polygon = false;
        Shape shape;
        if (f.has("polygon")) {
            points = points(f.get("polygon").get("vertices"));
            PolygonShape p = new PolygonShape();
            p.set(points);
            shape = p;
            polygon = true;
        } else if (f.has("chain")) {
            points = points(f.get("chain").get("vertices"));
            ChainShape c = new ChainShape();
            c.createChain(points);
            shape = c;
        } else if (f.has("circle")) {
            CircleShape c = new CircleShape();
            c.setPosition(vec(f.get("circle").get("center")));
            c.setRadius(f.get("circle").getFloat("radius", 0.5f));
            shape = c;
        } else {
            Gdx.app.error(TAG, "fixture " + name + " has no supported shape");
            return;
        }
        fd.shape = shape;
        body.createFixture(fd).setUserData(name);
        shape.dispose();

        if ("ground".equals(name) && points != null) {
            for (int i = 0; i < points.length; i++) {
                points[i] = new Vector2(body.getWorldPoint(points[i]));
                totalGroundVertices.add(points[i]);
            }
            if (!polygon) {
                groundLines.add(points);
            } else {
                // Box2D polygons wind counter-clockwise, so their top edges run right to left.
                for (int i = 0; i < points.length; i++) {
                    Vector2 a = points[i], b = points[(i + 1) % points.length];
                    if (b.x < a.x) groundLines.add(new Vector2[]{b, a});
                }
            }
        }
    }

    private void buildQuads() {
        if (totalGroundVertices.isEmpty()) return;
        float bottom = Float.MAX_VALUE;
        for (Vector2 v : totalGroundVertices) bottom = Math.min(bottom, v.y);
        bottom -= FILL_DEPTH;
        // One surface texture repeat keeps the image's aspect ratio at the band's thickness.
        float repeat = SURFACE_THICKNESS * surface.getWidth() / surface.getHeight();

        for (Vector2[] line : groundLines) {
            for (int i = 0; i + 1 < line.length; i++) {
                Vector2 a = line[i], b = line[i + 1];
                if (a.x == b.x) continue;
                if (a.x > b.x) {
                    Vector2 t = a;
                    a = b;
                    b = t;
                }
                addFill(a.x, a.y, b.x, b.y, bottom);
                vertex(surfaceQuads, a.x, a.y, a.x / repeat, 0);
                vertex(surfaceQuads, b.x, b.y, b.x / repeat, 0);
                vertex(surfaceQuads, b.x, b.y - SURFACE_THICKNESS, b.x / repeat, 1);
                vertex(surfaceQuads, a.x, a.y - SURFACE_THICKNESS, a.x / repeat, 1);
            }
        }
        // Solid ground beyond both ends, so end walls look like the edge of a cliff.
        float minX = totalGroundVertices.get(0).x;
        float maxX = totalGroundVertices.get(totalGroundVertices.size() - 1).x;
        float leftTop = -Float.MAX_VALUE, rightTop = -Float.MAX_VALUE;
        for (Vector2 v : totalGroundVertices) {
            if (v.x == minX) leftTop = Math.max(leftTop, v.y);
            if (v.x == maxX) rightTop = Math.max(rightTop, v.y);
        }
        addFill(minX - CAP_WIDTH, leftTop, minX, leftTop, bottom);
        addFill(maxX, rightTop, maxX + CAP_WIDTH, rightTop, bottom);
    }

    // Fills from the edge (x1,y1)-(x2,y2) down to bottom; v follows -y as it grows downwards.
    private void addFill(float x1, float y1, float x2, float y2, float bottom) {
        vertex(groundQuads, x1, y1, x1 / GROUND_REPEAT, -y1 / GROUND_REPEAT);
        vertex(groundQuads, x2, y2, x2 / GROUND_REPEAT, -y2 / GROUND_REPEAT);
        vertex(groundQuads, x2, bottom, x2 / GROUND_REPEAT, -bottom / GROUND_REPEAT);
        vertex(groundQuads, x1, bottom, x1 / GROUND_REPEAT, -bottom / GROUND_REPEAT);
    }

    private static void vertex(FloatArray out, float x, float y, float u, float v) {
        out.addAll(x, y, WHITE, u, v);
    }

    // RUBE writes a zero vector as the number 0.
    private static Vector2 vec(JsonValue v) {
        if (v == null || v.isNumber()) return new Vector2();
        return new Vector2(v.getFloat("x", 0), v.getFloat("y", 0));
    }

    private static Vector2[] points(JsonValue vertices) {
        float[] xs = vertices.get("x").asFloatArray();
        float[] ys = vertices.get("y").asFloatArray();
        Vector2[] out = new Vector2[xs.length];
        for (int i = 0; i < xs.length; i++) out[i] = new Vector2(xs[i], ys[i]);
        return out;
    }
}
