package de.obterel.keple.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Mesh helper that builds a textured ring out of a fixed number of segments.
 * See {@link #rebuild(TextureRegion, float, float, float, Color)} for how to use it.
 */
public final class RingMesh {
  public Mesh mesh;
  public TextureRegion region;
  public int projTransLocation;
  public int textureLocation;
  public int scaleLocation;
  public int smoothingLocation;
  public int textureOffsetLocation;
  public int indexCount;
  public float smoothing;
  private ShaderProgram shader;

  /**
   * Indices are shorts, and the highest index is 2 * segments + 1, so segments must stay at or
   * below 16383.
   */
  private int segments = 200;

  /**
   * Creates a new instance of RingMesh and looks up the uniform locations of the circle shader.
   */
  public RingMesh() {
    // Renderer.instance and its circleShader must exist before any RingMesh is constructed.
    shader = Renderer.instance.circleShader;

    projTransLocation = shader.fetchUniformLocation("u_projTrans", true);
    textureLocation = shader.fetchUniformLocation("u_texture", true);
    scaleLocation = shader.fetchUniformLocation("u_scale", true);
    smoothingLocation = shader.fetchUniformLocation("u_smoothing", true);
    textureOffsetLocation = shader.fetchUniformLocation("u_texture_offset", true);
  }

  /**
   * Rebuilds the mesh.
   *
   * @param region texture region mapped along the ring
   * @param cx center of the ring
   * @param cy center of the ring
   * @param radius radius of the ring
   * @param color color of the ring
   */
  public final void rebuild(final TextureRegion region, final float cx, final float cy, final float radius, final Color color) {
    // Same expression FontBatch.drawLine uses for smoothing, with the width fixed at 0.04.
    this.smoothing = 0.0003F / (0.04F / region.regionWidth * Renderer.uiScale);
    // One inner and one outer vertex per step. Steps 0 and segments share an angle but carry
    // different texture offsets, so the seam is duplicated. With 200 segments this gives 402
    // vertices, 2814 floats and 1200 indices.
    final int vertexCount = (segments + 1) << 1;
    final int floatCount = vertexCount * 7;
    final int indexCount = segments * 2 * 3;

    final short[] indices = new short[indexCount];
    final float[] vertices = new float[floatCount];

    int vp = 0;
    int ip = 0;

    this.region = region;
    final float col = color.toFloatBits();

    // 0.026 equals the inward offset 0.04 * 0.65 written below.
    final float ringRadius = 0.025999999F + radius;

    // whole number of texture repeats around the ring, spread over the segments
    final float textureOffset = (int) (2.0F * (float) Math.PI * (0.02F + radius) / 0.04F) / (float) segments;

    // Example for textureOffset: radius 0.5 gives 2π · 0.52 / 0.04 ≈ 81.7, truncated to 81. That
    // is 0.405 per segment and exactly 81 at the seam.
    int baseIndex = 0;
    for (int i = 0; i <= segments; i++) {
      final float offset = i * textureOffset;
      final float ang = i / (float) segments * 2.0F * (float) Math.PI;
      final float dx = (float) Math.cos(ang);
      final float dy = (float) Math.sin(ang);

      vertices[vp++] = cx + ringRadius * dx;
      vertices[vp++] = cy + ringRadius * dy;
      vertices[vp++] = -dx * 0.04F * 0.65F;
      vertices[vp++] = -dy * 0.04F * 0.65F;
      vertices[vp++] = col;
      vertices[vp++] = 0; // tex_x
      vertices[vp++] = offset;

      vertices[vp++] = cx + ringRadius * dx;
      vertices[vp++] = cy + ringRadius * dy;
      vertices[vp++] = +dx * 0.04F * 0.35000002F;
      vertices[vp++] = +dy * 0.04F * 0.35000002F;
      vertices[vp++] = col;
      vertices[vp++] = region.u2 - region.u; // tex_x
      vertices[vp++] = offset;

      if (i < segments) { // no quad after the last vertex pair
        indices[ip++] = (short) (baseIndex + 0);
        indices[ip++] = (short) (baseIndex + 2);
        indices[ip++] = (short) (baseIndex + 1);

        indices[ip++] = (short) (baseIndex + 1);
        indices[ip++] = (short) (baseIndex + 2);
        indices[ip++] = (short) (baseIndex + 3);
      }
      baseIndex += 2;
    }
    if (mesh != null)
      mesh.dispose();
    mesh = new Mesh(Mesh.VertexDataType.VertexArray, true, vertexCount, indexCount,
        new VertexAttribute(1, 2, "a_position"),
        new VertexAttribute(8, 2, "a_normal"),
        new VertexAttribute(4, 4, "a_color"),
        new VertexAttribute(16, 2, "a_texCoord0"));
    mesh.vertices.setVertices(vertices, vertices.length);
    mesh.setIndices(indices);
    this.indexCount = ip;
  }
}
