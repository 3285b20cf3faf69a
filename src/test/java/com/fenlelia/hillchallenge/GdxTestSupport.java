/*
 * Sets up a libGDX headless backend for tests, started once per JVM, with a GL that only counts
 * calls, fixed 800 by 480 graphics, input the tests can position, and audio that records what is
 * played. startBackend must come first; startGame and newUser wipe saved data and cached state so
 * each test begins as a new user, and restartGame simulates quitting and launching again. The
 * remaining helpers drive frames, find actors on the stages that receive input, and send touches
 * at an actor's centre. Shared state lives in static fields, so tests in one JVM see each other's
 * counts unless they reset them.
 */
package com.fenlelia.hillchallenge;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.FileTextureData;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fenlelia.hillchallenge.desktop.DesktopLauncher;
import com.fenlelia.hillchallenge.screen.actors.ActorsManager;
import com.fenlelia.hillchallenge.user.UserDataManager;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * libGDX's headless backend with a mocked GL (images, Box2D and preferences are real), an 800x480
 * screen, and input and sounds that tests can drive and read.
 */
public class GdxTestSupport {
    public static final List<String> soundCalls = new ArrayList<String>();
    /** How often each GL call was made; created textures, buffers and programs get handle 1. */
    public static final Map<String, Integer> glCalls = new HashMap<String, Integer>();
    public static HeadlessApplication app;
    public static TestGraphics graphics;
    public static TestInput input;
    public static HillChallenge game;

    /**
     * Fixed size whatever the tests do; delta and framesPerSecond are public so a test can change
     * the frame time.
     */
    public static class TestGraphics extends MockGraphics {
        public float delta = 1 / 60f;
        public int framesPerSecond = 60;

        public int getWidth() { return 800; }
        public int getHeight() { return 480; }
        public int getBackBufferWidth() { return 800; }
        public int getBackBufferHeight() { return 480; }
        public float getDeltaTime() { return delta; }
        public int getFramesPerSecond() { return framesPerSecond; }
        /**
         * Returns the counting fake installed in startBackend.
         */
        public GL20 getGL20() { return Gdx.gl20; }
    }

    public static class TestInput extends MockInput {
        public InputProcessor processor;
        /**
         * What getX and getY report, for code that reads the pointer instead of using event
         * coordinates.
         */
        public int x, y;

        public void setInputProcessor(InputProcessor processor) { this.processor = processor; }
        public InputProcessor getInputProcessor() { return processor; }
        public int getX() { return x; }
        public int getY() { return y; }
    }

    public static void startBackend() {
        // Repeated calls return at once, so every test can call it first.
        if (app != null) {
            return;
        }
        // Keeps the preferences that tests write out of the user's own.
        System.setProperty("user.home", new File("target/test-home").getAbsolutePath());
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1; // no loop of its own: the tests drive every frame
        // The application listener is empty: the game is created and rendered by these helpers.
        app = new HeadlessApplication(new ApplicationAdapter() {}, config);
        GL20 gl = fake(GL20.class, (proxy, method, args) -> {
            // Counts by method name only, whatever the arguments.
            glCalls.merge(method.getName(), 1, Integer::sum);
            // SpriteBatch refuses shaders whose compile or link status isn't 1.
            if (method.getName().matches("glGet(Shader|Program)iv")
                    && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            // Create and gen calls return 1 so objects get a non-zero handle; every other call
            // returns 0, false, an empty string or null.
            return method.getName().matches("glCreate.*|glGen[A-Z].*") && method.getReturnType() == int.class
                    ? 1 : defaultValue(method.getReturnType());
        });
        graphics = new TestGraphics();
        // Assigned after the application is built so these replace the mocks it installs.
        Gdx.gl = Gdx.gl20 = gl;
        Gdx.graphics = graphics;
        Gdx.input = input = new TestInput();
        Gdx.audio = fake(Audio.class, (proxy, method, args) -> {
            // Every Audio method is assumed to take the file as its first argument; the returned
            // sound or music is itself a proxy that logs under that file name.
            final String name = ((FileHandle) args[0]).name();
            return fake(method.getReturnType(), (p, m, a) -> {
                soundCalls.add(name + ":" + m.getName());
                return defaultValue(m.getReturnType());
            });
        });
    }

    /**
     * A new user's first start: no saved data, the game created and the splash shown.
     */
    public static HillChallenge startGame() {
        // Order matters: saved data and the cached user are reset before the game is created, so
        // it starts from first-start data.
        newUser();
        ActorsManager.dispose();
        createGame();
        return game;
    }

    /**
     * The backend started, with no saved data and no sounds recorded.
     */
    public static void newUser() {
        startBackend();
        // Clearing and flushing empties the stored file; the cached userData is then set to null
        // so UserDataManager builds new data instead of reusing an earlier test's.
        Gdx.app.getPreferences("hillchallenge").clear();
        Gdx.app.getPreferences("hillchallenge").flush();
        set(UserDataManager.class, null, "userData", null);
        soundCalls.clear();
    }

    private static void createGame() {
        game = new HillChallenge();
        // The game servicer is set before create so startup code finds one.
        game.setGameServicer(new DesktopLauncher.NoAdsController());
        game.create();
    }

    /**
     * Quits and starts again, reading the saved data anew from its file.
     */
    public static void restartGame() {
        // Besides disposing, the backend's cached Preferences objects are dropped and userData is
        // cleared, so the new game reads the saved file again rather than memory.
        game.dispose();
        ((com.badlogic.gdx.utils.ObjectMap<?, ?>) get(HeadlessApplication.class, app, "preferences")).clear();
        set(UserDataManager.class, null, "userData", null);
        createGame();
    }

    public static void render(int frames) {
        for (int i = 0; i < frames; i++) {
            // Posted runnables run before each frame, as in the real loop; every frame advances by
            // graphics.delta.
            app.executeRunnables();
            game.render();
        }
    }

    /** Splash to menu. */
    public static void toMenu() {
        // 70 frames are about 1.17 s of game time at the default delta.
        render(70);
    }

    public static Actor find(Predicate<Actor> predicate) {
        // Only stages reached through the current input processor are searched, in multiplexer
        // order; with no processor the list holds null and the result is null.
        InputProcessor processor = input.getInputProcessor();
        Iterable<InputProcessor> processors = processor instanceof InputMultiplexer
                ? ((InputMultiplexer) processor).getProcessors() : java.util.Collections.singletonList(processor);
        for (InputProcessor p : processors) {
            if (p instanceof Stage) {
                Actor found = find(((Stage) p).getRoot(), predicate);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first: a child is tested before its own children, and the first match wins.
     */
    private static Actor find(Group group, Predicate<Actor> predicate) {
        for (Actor actor : group.getChildren()) {
            if (predicate.test(actor)) {
                return actor;
            }
            Actor found = actor instanceof Group ? find((Group) actor, predicate) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The visible actor drawn with the given image file. */
    public static Actor image(String fileName) {
        // Matches an ImageButton by its image or its background, or an Image by its drawable,
        // against the texture's file path; only the actor's own visibility is checked, not its
        // parents'.
        return find(actor -> actor.isVisible() && (fileName.equals(fileName(drawable(actor, true)))
                || fileName.equals(fileName(drawable(actor, false)))));
    }

    public static Actor button(String text) {
        // Text must match exactly.
        return find(actor -> actor instanceof TextButton && actor.isVisible() && ((TextButton) actor).getText().toString().equals(text));
    }

    /** Down and up at one point: a press that changes the screen takes the actor off its stage. */
    public static void tap(Actor actor) {
        // The point is worked out once, before either event, since a press that changes the screen
        // removes the actor from its stage.
        Vector2 point = screenPoint(actor);
        input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
        input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    public static void press(Actor actor) {
        Vector2 point = screenPoint(actor);
        input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
    }

    public static void release(Actor actor) {
        Vector2 point = screenPoint(actor);
        input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
    }

    private static Vector2 screenPoint(Actor actor) {
        // The actor's centre, converted through the stage's viewport into screen coordinates with
        // y counted down from the top.
        Vector2 point = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        return actor.getStage().stageToScreenCoordinates(point);
    }

    private static Drawable drawable(Actor actor, boolean image) {
        if (actor instanceof ImageButton) {
            // For an ImageButton, true asks for the foreground image and false for the background.
            return image ? ((ImageButton) actor).getStyle().imageUp : ((ImageButton) actor).getStyle().up;
        }
        return actor instanceof Image ? ((Image) actor).getDrawable() : null;
    }

    public static String fileName(Object drawable) {
        // Only these three drawable kinds give a texture; anything else yields null.
        Texture texture = drawable instanceof SpriteDrawable ? ((SpriteDrawable) drawable).getSprite().getTexture()
                : drawable instanceof TextureRegionDrawable ? ((TextureRegionDrawable) drawable).getRegion().getTexture()
                : drawable instanceof com.badlogic.gdx.graphics.g2d.Sprite ? ((com.badlogic.gdx.graphics.g2d.Sprite) drawable).getTexture()
                : null;
        // Only textures loaded from a file have a path; generated ones give null.
        return texture != null && texture.getTextureData() instanceof FileTextureData
                ? ((FileTextureData) texture.getTextureData()).getFileHandle().path() : null;
    }

    @SuppressWarnings("unchecked")
    public static <T> T fake(Class<T> type, InvocationHandler handler) {
        // Works only for interface types, since Proxy cannot extend classes.
        return (T) Proxy.newProxyInstance(GdxTestSupport.class.getClassLoader(), new Class<?>[]{type}, handler);
    }

    private static Object defaultValue(Class<?> type) {
        if (type == void.class) {
            return null;
        }
        // A one-element primitive array supplies 0, false or the zero char.
        return type.isPrimitive() ? Array.get(Array.newInstance(type, 1), 0) : type == String.class ? "" : null;
    }

    public static Object get(Class<?> type, Object target, String field) {
        try {
            // Looks only at fields declared on that exact class, not inherited ones; pass null as
            // target for a static field.
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            // Reflection errors become assertion failures so the test fails at once.
            throw new AssertionError(e);
        }
    }

    public static void set(Class<?> type, Object target, String field, Object value) {
        try {
            Field f = type.getDeclaredField(field);
            f.setAccessible(true);
            f.set(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
