// Stand-in for libGDX's AssetManager: queues atlases, i18n bundles and sounds and loads them synchronously.
package com.badlogic.gdx.assets;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class AssetManager {
    /** Asset names waiting to load, in the order queued, with their types. */
    private final Map<String, Class<?>> queued = new LinkedHashMap<String, Class<?>>();
    private final Map<String, Object> loaded = new HashMap<String, Object>();

    /** Queues an asset unless it is queued or loaded already. */
    public <T> void load(String name, Class<T> type) {
        if (!loaded.containsKey(name) && !queued.containsKey(name)) queued.put(name, type);
    }

    /** Loads what is queued; true once nothing is left to load. */
    public boolean update() {
        finishLoading();
        return true;
    }

    /** Loads everything queued. */
    public void finishLoading() {
        while (!queued.isEmpty()) finishLoadingAsset(queued.keySet().iterator().next());
    }

    /** Loads one queued asset now. */
    public void finishLoadingAsset(String name) {
        Class<?> type = queued.remove(name);
        if (type != null) loaded.put(name, create(name, type));
        else if (!loaded.containsKey(name)) throw new RuntimeException("Asset not queued: " + name);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        Object asset = loaded.get(name);
        if (asset == null) throw new RuntimeException("Asset not loaded: " + name);
        return (T) asset;
    }

    public <T> T get(String name, Class<T> type) {
        return type.cast(get(name));
    }

    /** Drops all assets. */
    public void dispose() {
        queued.clear();
        loaded.clear();
    }

    private Object create(String name, Class<?> type) {
        if (type == TextureAtlas.class) return new TextureAtlas(Gdx.files.internal(name));
        if (type == I18NBundle.class) return new I18NBundle(name, Locale.getDefault());
        if (type == Sound.class) {
            if (!Gdx.files.internal(name).exists()) throw new RuntimeException("Sound not found: " + name);
            return new Sound();
        }
        throw new RuntimeException("No loader for " + type.getName() + ": " + name);
    }
}
