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
import com.badlogic.gdx.b_2;
import com.badlogic.gdx.c.a;
import com.badlogic.gdx.g;
import com.badlogic.gdx.k;
import com.badlogic.gdx.n;

import java.util.ArrayList;
import java.util.HashMap;

public class a_2 extends Activity {
    /** Milliseconds of the main looper's clock between frames. */
    private static final int FRAME_MILLIS = 16;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<Runnable> runnables = new ArrayList<Runnable>();
    private final HashMap<String, n> preferences = new HashMap<String, n>();
    private b_2 listener;
    private View view;
    private k processor;
    private boolean catchBack;
    private boolean continuous = true, requested, resumed;
    private long lastFrameTime;
    private float deltaTime;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!resumed) return;
            handler.postDelayed(this, FRAME_MILLIS);
            runFrame();
        }
    };

    /** Puts the g objects in place, shows the game's view and hands its frames to listener. */
    public void a(b_2 listener, c config) {
        this.listener = listener;
        g.a = new Application() {
            @Override
            public n a(String name) {
                n prefs = preferences.get(name);
                if (prefs == null) {
                    prefs = new Prefs(getSharedPreferences(name, Context.MODE_PRIVATE));
                    preferences.put(name, prefs);
                }
                return prefs;
            }

            @Override
            public void a(String tag, String message) {
                Log.i(tag, message);
            }

            @Override
            public void b(String tag, String message) {
                Log.e(tag, message);
            }

            @Override
            public void a(Runnable runnable) {
                synchronized (runnables) {
                    runnables.add(runnable);
                }
                requested = true;
            }
        };
        g.b = new Graphics() {
            @Override
            public int a() {
                return view.getWidth() != 0 ? view.getWidth() : getResources().getDisplayMetrics().widthPixels;
            }

            @Override
            public int b() {
                return view.getHeight() != 0 ? view.getHeight() : getResources().getDisplayMetrics().heightPixels;
            }

            @Override
            public void a(boolean continuous) {
                a_2.this.continuous = continuous;
            }

            @Override
            public float e() {
                return deltaTime;
            }

            @Override
            public void g() {
                requested = true;
            }
        };
        g.d = new Input() {
            @Override
            public void a(boolean catchBack) {
                a_2.this.catchBack = catchBack;
            }

            @Override
            public void a(k processor) {
                a_2.this.processor = processor;
            }
        };
        g.e = new Files() {
            @Override
            public a b(String path) {
                return new a(path, getAssets());
            }

            @Override
            public a c(String path) {
                return new a(path, null);
            }
        };
        g.g = g.h = new com.badlogic.gdx.graphics.f();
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
        listener.a();
    }

    /** Touches go to the processor in view pixels, y down, with the pointer id and button 0. */
    private void touch(MotionEvent event) {
        requested = true;
        if (processor == null) return;
        int index = event.getActionIndex();
        int x = (int) event.getX(index), y = (int) event.getY(index), pointer = event.getPointerId(index);
        switch (event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_POINTER_DOWN:
            processor.a(x, y, pointer, 0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
        case MotionEvent.ACTION_CANCEL:
            processor.b(x, y, pointer, 0);
            break;
        case MotionEvent.ACTION_MOVE:
            for (int i = 0; i < event.getPointerCount(); i++) {
                processor.a((int) event.getX(i), (int) event.getY(i), event.getPointerId(i));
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
        if (processor != null) processor.a(engineKey(keyCode));
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!caught(keyCode)) return super.onKeyUp(keyCode, event);
        requested = true;
        if (processor != null) processor.b(engineKey(keyCode));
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
        listener.b();
    }

    @Override
    protected void onPause() {
        resumed = false;
        handler.removeCallbacks(frame);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (listener != null) listener.c();
        super.onDestroy();
    }

    /** Preferences kept in the app's SharedPreferences; a change is seen at once, a() writes it out. */
    private static final class Prefs implements n {
        private final SharedPreferences store;

        Prefs(SharedPreferences store) {
            this.store = store;
        }

        @Override
        public void a(String key) {
            store.edit().putBoolean(key, true).apply();
        }

        @Override
        public void a(String key, int value) {
            store.edit().putInt(key, value).apply();
        }

        @Override
        public void a(String key, long value) {
            store.edit().putLong(key, value).apply();
        }

        @Override
        public void a() {
            store.edit().commit();
        }

        @Override
        public boolean b(String key) {
            return store.getBoolean(key, false);
        }

        @Override
        public int b(String key, int defValue) {
            return store.getInt(key, defValue);
        }

        @Override
        public int c(String key) {
            return store.getInt(key, 0);
        }

        @Override
        public long d(String key) {
            return store.getLong(key, 0);
        }

        @Override
        public void e(String key) {
            store.edit().remove(key).apply();
        }
    }
}
