// Stand-in for libGDX's Mesh: draws nothing; keeps an index buffer of its maximum size.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.graphics.glutils.VertexData;

import java.nio.ShortBuffer;

public class i {
    /** Vertex data type. */
    public enum a {
        a
    }

    /** The vertex data. */
    public final VertexData b = (vertices, count) -> {
    };
    private final ShortBuffer indices;

    public i(a type, boolean isStatic, int maxVertices, int maxIndices, q... attributes) {
        indices = ShortBuffer.allocate(maxIndices);
    }

    /** Sets the indices. */
    public void a(short[] indices) {
    }

    /** Sets the vertices, count floats of them. */
    public void a(float[] vertices, int count) {
        b.a(vertices, count);
    }

    /** The index buffer, with room for the maximum number of indices. */
    public ShortBuffer b() {
        return indices;
    }

    /** Disposes the mesh. */
    public void c() {
    }

    /** Renders count indices with the shader. */
    public void a(com.badlogic.gdx.graphics.glutils.m shader, int count) {
    }
}
