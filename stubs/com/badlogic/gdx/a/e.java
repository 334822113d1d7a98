// Stand-in for libGDX's AssetManager: queues atlases, i18n bundles and sounds and loads them synchronously.
package com.badlogic.gdx.a;

import com.badlogic.gdx.b.c;
import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.g2d.l;
import com.badlogic.gdx.utils.i;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class e {
    /** Asset names waiting to load, in the order queued, with their types. */
    private final Map<String, Class<?>> queued = new LinkedHashMap<String, Class<?>>();
    private final Map<String, Object> loaded = new HashMap<String, Object>();

    /** Queues an asset unless it is queued or loaded already. */
    public <T> void b(String name, Class<T> type) {
        if (!loaded.containsKey(name) && !queued.containsKey(name)) queued.put(name, type);
    }

    /** Loads what is queued; true once nothing is left to load. */
    public boolean a() {
        b();
        return true;
    }

    /** Loads everything queued. */
    public void b() {
        while (!queued.isEmpty()) c(queued.keySet().iterator().next());
    }

    /** Loads one queued asset now. */
    public void c(String name) {
        Class<?> type = queued.remove(name);
        if (type != null) loaded.put(name, load(name, type));
        else if (!loaded.containsKey(name)) throw new RuntimeException("Asset not queued: " + name);
    }

    @SuppressWarnings("unchecked")
    public <T> T a(String name) {
        Object asset = loaded.get(name);
        if (asset == null) throw new RuntimeException("Asset not loaded: " + name);
        return (T) asset;
    }

    public <T> T a(String name, Class<T> type) {
        return type.cast(a(name));
    }

    /** Drops all assets. */
    public void c() {
        queued.clear();
        loaded.clear();
    }

    private Object load(String name, Class<?> type) {
        if (type == l.class) return new l(g.e.b(name));
        if (type == i.class) return new i(name, Locale.getDefault());
        if (type == c.class) {
            if (!g.e.b(name).exists()) throw new RuntimeException("Sound not found: " + name);
            return new c();
        }
        throw new RuntimeException("No loader for " + type.getName() + ": " + name);
    }
}
