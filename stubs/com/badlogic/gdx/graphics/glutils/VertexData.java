// Stand-in for libGDX's VertexData: the vertices of a mesh.
package com.badlogic.gdx.graphics.glutils;

public interface VertexData {
    /** Sets the vertices, count floats of them. */
    void setVertices(float[] vertices, int count);
}
