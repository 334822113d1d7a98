/*
 * Buffers the triangle fan of an arc for ArcPath. Each vertex holds a position, a packed colour
 * and a texture coordinate inside the circle sprite's region. segmentIndex maps an angle to a
 * quarter side of a square, and projectToSquare maps it to a point on the square's edge. ArcPath
 * turns those points into fan vertices around the circle's centre.
 */
package de.obterel.keple.timeline;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.Disposable;

import de.obterel.keple.render.Renderer;

/**
 * Mesh and vertex buffer for textured arc fans drawn with the renderer's font shader. dispose() releases
 * the mesh and texture.
 */
public final class PathBatch implements Disposable {
    float[] vertices;
    Mesh mesh;
    Texture texture;
    float squareX;
    float squareY;
    float centerU;
    float centerV;
    float uSpan;
    float vSpan;
    float packedColor;
    ShaderProgram shader;
    Matrix4 projection;

    public PathBatch(Sprite region) {
        texture = region.texture;
        float uLeft = region.u;
        float uRight = region.u2;
        float vTop = region.v;
        float vBottom = region.v2;
        // The region's centre and size let a square point in [−1, 1] map to u, v inside the sprite
        // region.
        centerU = (uLeft + uRight) / 2;
        centerV = (vTop + vBottom) / 2;
        uSpan = uRight - uLeft;
        vSpan = vBottom - vTop;
        shader = Renderer.instance.fontShader;
        // Usages 1, 4 and 16 are position, packed colour and texture coordinate, matching the five
        // floats per vertex. The capacity of 15 vertices is five triangles.
        mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, 15, 0,
                new VertexAttribute(1, 2, "a_position"),
                new VertexAttribute(4, 4, "a_color"),
                new VertexAttribute(16, 2, "a_texCoord0"));
        vertices = new float[15 * 5];
    }

    // index of the square side (quarter turn, starting at -45°) the angle falls on
    static int segmentIndex(float angle) {
        // Angle 0 gives 0.5, truncated to 0; π/2 gives 1.5, so 1; π gives 2.5, so 2. Because the
        // cast truncates toward zero, −π/2 also gives 0.
        return (int) ((Math.PI / 4 + angle) / (Math.PI / 2));
    }

    // projects the direction onto the unit square around the centre
    final void projectToSquare(float angle) {
        float x = 1;
        float y = -1;
        float normX;
        float normY;
        float cosb = (float) Math.cos(angle);
        float sinb = (float) Math.sin(angle);
        // The larger of |cos| and |sin| picks the side that is hit, and the other coordinate is
        // scaled so that side sits at ±1. For angle π/6, cos 0.866 beats sin 0.5, so x = 1 and y =
        // 0.5/0.866 ≈ 0.577.
        if (Math.abs(cosb) > Math.abs(sinb)) {
            normY = 1 / Math.abs(cosb) * sinb;
            normX = cosb > 0 ? x : -x;
        } else {
            normX = 1 / Math.abs(sinb) * cosb;
            normY = sinb > 0 ? -y : y;
        }

        squareX = normX;
        squareY = normY;
    }

    @Override
    public final void dispose() {
        mesh.dispose();
        texture.dispose();
    }
}
