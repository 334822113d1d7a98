// Stand-in for libGDX's GL20: GL calls draw nothing; max texture size and error code are answered.
package com.badlogic.gdx.graphics;

import java.nio.Buffer;
import java.nio.IntBuffer;

public class GL20 {
    public void glClearColor(float red, float green, float blue, float alpha) {
    }

    public void glClear(int mask) {
    }

    public void glColorMask(boolean red, boolean green, boolean blue, boolean alpha) {
    }

    public void glPixelStorei(int pname, int param) {
    }

    public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
    }

    /** GL_MAX_TEXTURE_SIZE (3379) gives 2048, written at the buffer's position. */
    public void glGetIntegerv(int pname, IntBuffer params) {
        if (pname == 3379) params.put(params.position(), 2048);
    }

    public void glEnable(int cap) {
    }

    public int glGetError() {
        return 0;
    }

    public void glUniform1i(int location, int x) {
    }

    public void glUniform1f(int location, float x) {
    }

    public void glBlendFunc(int sfactor, int dfactor) {
    }
}
