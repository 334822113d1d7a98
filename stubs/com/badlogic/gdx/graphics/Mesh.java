// Stand-in for libGDX's Mesh: draws nothing; keeps an index buffer of its maximum size.
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.graphics.glutils.VertexData;

import java.nio.ShortBuffer;

public class Mesh {
    /** Vertex data type. */
    public enum VertexDataType {
        VertexArray
    }

    /** The vertex data. */
    public final VertexData vertices = (vertices, count) -> {
    };
    private final ShortBuffer indices;

    public Mesh(VertexDataType type, boolean isStatic, int maxVertices, int maxIndices, VertexAttribute... attributes) {
        indices = ShortBuffer.allocate(maxIndices);
    }

    /** Sets the indices. */
    public void setIndices(short[] indices) {
    }

    /** Sets the vertices, count floats of them. */
    public void setVertices(float[] vertices, int count) {
        this.vertices.setVertices(vertices, count);
    }

    /** The index buffer, with room for the maximum number of indices. */
    public ShortBuffer getIndicesBuffer() {
        return indices;
    }

    /** Disposes the mesh. */
    public void dispose() {
    }

    /** Renders count indices with the shader. */
    public void render(com.badlogic.gdx.graphics.glutils.ShaderProgram shader, int count) {
    }
}
