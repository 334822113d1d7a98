// Stand-in for libGDX's VertexAttribute: a vertex attribute's usage, component count and name.
package com.badlogic.gdx.graphics;

public class VertexAttribute {
    public VertexAttribute(int usage, int numComponents, String alias) {
    }
}
