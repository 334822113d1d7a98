// Stand-in for libGDX's AndroidApplication: the Activity that hosts the game and runs its frames on the main looper.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

public class AndroidApplication extends Activity {
    /** Milliseconds of the main looper's clock between frames. */
    private static final int FRAME_MILLIS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();
    private final HashMap<String, Preferences> preferences = new HashMap<String, Preferences>();
    private ApplicationAdapter listener;
    private View view;
    private InputProcessor processor;
    private boolean catchBack;
    private boolean continuous = true, requested, resumed;
    private long lastFrameTime;
    private float deltaTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!resumed) return;
            // Frames come from this handler on the main looper, every 16 ms of its clock, not from
            // a GL render thread as in libGDX. Game code and input therefore share one thread.
            handler.postDelayed(this, FRAME_MILLIS);
            runFrame();
        }
    };

    /** Puts the g objects in place, shows the game's view and hands its frames to listener. */
    public void initialize(ApplicationAdapter listener, AndroidApplicationConfiguration config) {
        this.listener = listener;
        Gdx.app = new Application() {
            @Override
            public Preferences getPreferences(String name) {
                Preferences prefs = preferences.get(name);
                if (prefs == null) {
                    prefs = new Prefs(getSharedPreferences(name, Context.MODE_PRIVATE));
                    preferences.put(name, prefs);
                }
                return prefs;
            }

            @Override
            public void log(String tag, String message) {
                Log.i(tag, message);
            }

            @Override
            public void error(String tag, String message) {
                Log.e(tag, message);
            }

            @Override
            public void postRunnable(Runnable runnable) {
                synchronized (runnables) {
                    runnables.add(runnable);
                }
                requested = true;
            }
        };
        Gdx.graphics = new Graphics() {
            @Override
            public int getWidth() {
                return view.getWidth() != 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels;
            }

            @Override
            public int getHeight() {
                return view.getHeight() != 0 ? view.getHeight() : getResources().getDisplayMetrics().heightPixels;
            }

            @Override
            public void setContinuousRendering(boolean continuous) {
                AndroidApplication.this.continuous = continuous;
            }

            @Override
            public float getDeltaTime() {
                return deltaTime;
            }

            @Override
            public void requestRendering() {
                requested = true;
            }
        };
        Gdx.input = new Input() {
            @Override
            public void setCatchBackKey(boolean catchBack) {
                AndroidApplication.this.catchBack = catchBack;
            }

            @Override
            public void setInputProcessor(InputProcessor processor) {
                AndroidApplication.this.processor = processor;
            }
        };
        Gdx.files = new Files() {
            @Override
            public FileHandle internal(String path) {
                return new FileHandle(path, getAssets());
            }

            @Override
            public FileHandle absolute(String path) {
                return new FileHandle(path, null);
            }
        };
        Gdx.gl = Gdx.gl20 = new com.badlogic.gdx.graphics.GL20();
        view = new View(this) {
            @Override
            public boolean onTouchEvent(MotionEvent event) {
                touch(event);
                return true;
            }
        };
        setContentView(view);
        lastFrameTime = SystemClock.uptimeMillis();
    }

    /** Runs the posted runnables, then renders when rendering is continuous or was requested. */
    private void runFrame() {
        Runnable[] posted;
        synchronized (runnables) {
            posted = runnables.toArray(new Runnable[0]);
            runnables.clear();
        }
        for (Runnable runnable : posted) runnable.run();
        if (!continuous && !requested) return;
        requested = false;
        long now = SystemClock.uptimeMillis();
        deltaTime = (now - lastFrameTime) / 1000f;
        lastFrameTime = now;
        listener.render();
    }

    /** Touches go to the processor in view pixels, y down, with the pointer id and button 0. */
    private void touch(MotionEvent event) {
        requested = true;
        // Touches reach the processor at once, from the view's event on the main thread. libGDX's
        // Android backend instead queues them and hands them over at the start of the next frame.
        if (processor == null) return;
        int index = event.getActionIndex();
        int x = (int) event.getX(index), y = (int) event.getY(index), pointer = event.getPointerId(index);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            processor.touchDown(x, y, pointer, 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_CANCEL:
            processor.touchUp(x, y, pointer, 0);
            break;
        case MotionEvent.ACTION_MOVE:
            for (int i = 0; i < event.getPointerCount(); i++) {
                processor.touchDragged((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
            }
            break;
        }
    }

    /** The back key goes to the game only while caught; every other key always does. */
    private boolean caught(int keyCode) {
        return keyCode != KeyEvent.KEYCODE_BACK || catchBack;
    }

    /** The engine's key code: Android's, except Escape, which the game reads as 131 (LevelScreen). */
    private static int engineKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_ESCAPE ? 131 : keyCode;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!caught(keyCode)) return super.onKeyDown(keyCode, event);
        requested = true;
        if (processor != null) processor.keyDown(engineKey(keyCode));
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!caught(keyCode)) return super.onKeyUp(keyCode, event);
        requested = true;
        if (processor != null) processor.keyUp(engineKey(keyCode));
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (listener == null) return;
        lastFrameTime = SystemClock.uptimeMillis();
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_MILLIS);
        // This is called on every resume, the first one included, and create() is never called.
        // libGDX calls create() once the surface exists and resume() only after a pause.
        listener.resume();
    }

    @Override
    protected void onPause() {
        // Unlike libGDX, no pause() reaches the listener; frames just stop until onResume.
        resumed = false;
        handler.removeCallbacks(frame);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (listener != null) listener.dispose();
        super.onDestroy();
    }

    /** Preferences kept in the app's SharedPreferences; a change is seen at once, flush() writes it out. */
    private static final class Prefs implements Preferences {
        private final SharedPreferences store;

        Prefs(SharedPreferences store) {
            this.store = store;
        }

        @Override
        public void putFlag(String key) {
            // Each put is applied at once, so it can be read back before flush(). libGDX's
            // AndroidPreferences instead gathers edits in one editor and writes them only on
            // flush().
            store.edit().putBoolean(key, true).apply();
        }

        @Override
        public void putInteger(String key, int value) {
            store.edit().putInt(key, value).apply();
        }

        @Override
        public void putLong(String key, long value) {
            store.edit().putLong(key, value).apply();
        }

        @Override
        public void flush() {
            store.edit().commit();
        }

        @Override
        public boolean getBoolean(String key) {
            return store.getBoolean(key, false);
        }

        @Override
        public int getInteger(String key, int defValue) {
            return store.getInt(key, defValue);
        }

        @Override
        public int getInteger(String key) {
            return store.getInt(key, 0);
        }

        @Override
        public long getLong(String key) {
            return store.getLong(key, 0);
        }

        @Override
        public void remove(String key) {
            store.edit().remove(key).apply();
        }
    }
}
