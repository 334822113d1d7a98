// Stand-in for libGDX's VertexAttribute: a vertex attribute's usage, component count and name.
package com.badlogic.gdx.graphics;

public class q {
    public q(int usage, int numComponents, String alias) {
    }
}
