// Stand-in for libGDX's ShaderProgram: always compiled, empty log; uniforms get locations and set nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

import java.util.HashMap;
import java.util.Map;

public class ShaderProgram {
    /** Whether a missing uniform is an error; nothing checks it here. */
    public static boolean pedantic = true;

    /** Compiled. */
    public boolean isCompiled = true;
    private final Map<String, Integer> uniforms = new HashMap<String, Integer>();

    public ShaderProgram(String vertexShader, String fragmentShader) {
    }

    /** The compile log. */
    public String getLog() {
        return "";
    }

    /** Begins using the program. */
    public void begin() {
    }

    /** Ends using any program. */
    public static void end() {
    }

    /** Binds the program. */
    public void bind() {
    }

    /** The location of a uniform: each name gets its own number, in the order first asked. */
    public int fetchUniformLocation(String name, boolean pedantic) {
        Integer location = uniforms.get(name);
        if (location == null) {
            location = uniforms.size();
            uniforms.put(name, location);
        }
        return location;
    }

    public int fetchUniformLocation(String name) {
        return fetchUniformLocation(name, pedantic);
    }

    public void setUniformMatrix(String name, Matrix4 matrix) {
    }

    /** Sets a sampler uniform to texture unit 0. */
    public void setUniformTexture(String name) {
    }

    public void setUniformMatrix(int location, Matrix4 matrix) {
    }

    public void setUniformf(int location, float value) {
    }

    /** Disposes the program. */
    public void dispose() {
    }
}
