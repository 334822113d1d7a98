// Stand-in for libGDX's ShaderProgram: always compiled, empty log; uniforms get locations and set nothing.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

import java.util.HashMap;
import java.util.Map;

public class m {
    /** Whether a missing uniform is an error; nothing checks it here. */
    public static boolean pedantic = true;

    /** Compiled. */
    public boolean d = true;
    private final Map<String, Integer> uniforms = new HashMap<String, Integer>();

    public m(String vertexShader, String fragmentShader) {
    }

    /** The compile log. */
    public String a() {
        return "";
    }

    /** Begins using the program. */
    public void b() {
    }

    /** Ends using any program. */
    public static void d() {
    }

    /** Binds the program. */
    public void e() {
    }

    /** The location of a uniform: each name gets its own number, in the order first asked. */
    public int a(String name, boolean pedantic) {
        Integer location = uniforms.get(name);
        if (location == null) {
            location = uniforms.size();
            uniforms.put(name, location);
        }
        return location;
    }

    public int a(String name) {
        return a(name, pedantic);
    }

    public void a(String name, Matrix4 matrix) {
    }

    /** Sets a sampler uniform to texture unit 0. */
    public void b(String name) {
    }

    public void a(int location, Matrix4 matrix) {
    }

    public void a(int location, float value) {
    }

    /** Disposes the program. */
    public void c() {
    }
}
