// Stand-in for libGDX's FileHandle: one of the app's assets (internal) or a file on disk (absolute).
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileHandle {
    private final String path;
    /** The app's assets for an internal file; null for a file on disk. */
    private final AssetManager assets;

    public FileHandle(String path, AssetManager assets) {
        this.path = path;
        this.assets = assets;
    }

    public String path() {
        return path;
    }

    public boolean exists() {
        if (assets == null) return new File(path).exists();
        try {
            assets.open(path).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public InputStream read() {
        try {
            return assets != null ? assets.open(path) : new FileInputStream(path);
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + path, e);
        }
    }

    /** The whole file as UTF-8 text. */
    public String readString() {
        try (InputStream in = read()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + path, e);
        }
    }

    /** Opens a file on disk for writing, creating its folders. */
    public OutputStream write(boolean append) {
        if (assets != null) throw new RuntimeException("Cannot write an internal file: " + path);
        File parent = new File(path).getParentFile();
        if (parent != null) parent.mkdirs();
        try {
            return new FileOutputStream(path, append);
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + path, e);
        }
    }
}
