package cyrero.huberapp;

import android.content.Context;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;

import org.robolectric.RuntimeEnvironment;

import device.NullGL20;
import device.TouchInput;

/**
 * Runs a game on libGDX's headless backend, one frame at a time on the test's thread, with the
 * device stand-ins of stubs/device, a screen of the given size, and Preferences kept in the app's
 * SharedPreferences as on Android.
 */
class GameRunner extends HeadlessApplication {
    private final int height;

    GameRunner(ApplicationListener game, final int width, final int height) {
        // A null configuration makes the backend use its defaults; its own loop is emptied below,
        // so create() is called here.
        super(game, null);
        this.height = height;
        // Set after super(), which installs the backend's own graphics and input.
        Gdx.gl = Gdx.gl20 = NullGL20.create();
        Gdx.input = TouchInput.create();
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return width;
            }

            @Override
            public int getHeight() {
                return height;
            }

            @Override
            public float getDeltaTime() {
                // A fixed step makes every frame exactly 1/60 s, so per-frame movement is exact,
                // e.g. 330 per second is 5.5 per frame.
                return 1 / 60f;
            }
        };
        // create() must run before resize(); the empty mainLoop never calls either.
        game.create();
        game.resize(width, height);
    }

    /**
     * Empty so no backend thread renders; frames() drives the game on the test's thread.
     */
    @Override
    protected void mainLoop() {
        // the test renders the frames
    }

    @Override
    public Preferences getPreferences(String name) {
        // The same file the tests read, so values the game writes show up there directly.
        return new AndroidPreferences(RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    /** Renders n frames; after Gdx.app.exit() the game is paused and disposed, as the backend does. */
    void frames(int n) {
        for (int i = 0; i < n && running; i++) {
            // Gdx.app.exit() posts a runnable that clears running, so an exit only takes effect
            // once runnables run.
            executeRunnables();
            if (!running) {
                listener.pause();
                listener.dispose();
                return;
            }
            listener.render();
        }
    }

    boolean isRunning() {
        // Runs pending runnables first so an exit posted during the last frame is seen.
        executeRunnables();
        return running;
    }

    /** Touches and releases the screen at world coordinates (y up) of a screen as large as the world. */
    void tap(float x, float y) {
        InputProcessor processor = Gdx.input.getInputProcessor();
        // Touch coordinates count y down from the top: with a height of 1920, y 804 becomes 1116.
        processor.touchDown((int) x, (int) (height - y), 0, 0);
        processor.touchUp((int) x, (int) (height - y), 0, 0);
    }

    void press(float x, float y) {
        Gdx.input.getInputProcessor().touchDown((int) x, (int) (height - y), 0, 0);
    }

    void release(float x, float y) {
        Gdx.input.getInputProcessor().touchUp((int) x, (int) (height - y), 0, 0);
    }

    void key(int keycode) {
        Gdx.input.getInputProcessor().keyDown(keycode);
        Gdx.input.getInputProcessor().keyUp(keycode);
    }

    /** A private field of a game object, for a test to read or set up its state. */
    private static java.lang.reflect.Field declared(Object owner, String name) {
        // Walks up the superclasses because a field may be declared in a parent class.
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                java.lang.reflect.Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new AssertionError("no field " + name);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            return (T) declared(owner, name).get(owner);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs a private method of a game object, as the game itself would at that moment. */
    static void call(Object owner, String name) {
        try {
            // Only finds a method declared on the object's own class and taking no arguments.
            java.lang.reflect.Method method = owner.getClass().getDeclaredMethod(name);
            method.setAccessible(true);
            method.invoke(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object owner, String name, Object value) {
        try {
            // Primitive fields take boxed values, which Field.set unboxes or rejects with
            // IllegalArgumentException.
            declared(owner, name).set(owner, value);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
