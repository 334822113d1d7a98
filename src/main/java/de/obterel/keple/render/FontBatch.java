/*
 * Collects textured quads into one vertex array of six floats per corner (x, y, packed color, u,
 * v, smoothing) and draws them with a shader that passes the smoothing value on per vertex. Calls
 * must run begin, then any draw methods, then end. Each draw path turns its input into four
 * corners, appends them at the current write offset and counts one glyph. A change of texture or a
 * full buffer of maxGlyphs quads flushes the pending quads as one indexed draw. packedColor is
 * shared state: every corner written takes whatever color was last set.
 */
package de.obterel.keple.render;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Matrix4;

import java.nio.Buffer;

/**
 * Batches textured quads that carry a per-vertex smoothing value.
 */
public final class FontBatch {
  /**
   * Corners of a unit quad in counter-clockwise order from the top-left; the index pattern built
   * in the constructor depends on this order.
   */
  private static final float[][] QUAD_UVS = { { 0, 1 }, { 0, 0 }, { 1, 0 }, { 1, 1 } };
  /**
   * Four color bytes (alpha high, red low) reinterpreted as one float, so the color fills a single
   * vertex slot.
   */
  protected float packedColor;
  private Mesh mesh;
  private final float[] vertices;
  private int glyphCount = 0;
  private int vertexOffset = 0;
  private boolean drawing;
  private int maxGlyphs = 1000;
  private Texture lastTexture;
  protected ShaderProgram shader;

  public FontBatch() {
    // Usage codes 1, 4, 16 and 32 are libGDX's Position, ColorPacked, TextureCoordinates and
    // Generic; the packed color takes one float, giving six floats per vertex.
    mesh = new Mesh(Mesh.VertexDataType.VertexArray, false, maxGlyphs * 4, maxGlyphs * 6,
        new VertexAttribute(1, 2, "a_position"),
        new VertexAttribute(4, 4, "a_color"),
        new VertexAttribute(16, 2, "a_texCoord0"),
        new VertexAttribute(32, 1, "a_smoothing")
    );
    final int len = maxGlyphs * 6;
    final short[] indices = new short[len];
    short j = 0;
    // Two triangles per quad, (0,1,2) and (2,3,0), with the base stepping by 4; for 1000 quads the
    // largest index is 3999, well within short range.
    for (int i = 0; i < len; i += 6, j += 4) {
      indices[i + 0] = (short) (j + 0);
      indices[i + 1] = (short) (j + 1);
      indices[i + 2] = (short) (j + 2);
      indices[i + 3] = (short) (j + 2);
      indices[i + 4] = (short) (j + 3);
      indices[i + 5] = (short) (j + 0);
    }
    mesh.setIndices(indices);
    shader = Renderer.loadShader("fontBatchShader.glsl", "attribute vec4 a_position;    \nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nattribute float a_smoothing;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;varying vec2 v_texCoords;varying float v_smoothing;void main()                  \n{                            \n   v_color = a_color; \n   v_color.a = v_color.a * (256.0/255.0);\n   v_texCoords = a_texCoord0; \n   v_smoothing = a_smoothing; \n   gl_Position =  u_projTrans * a_position;  \n}                            \n");
    // Four corners of six floats per quad: 24000 floats for 1000 quads, so the array holds exactly
    // maxGlyphs quads.
    vertices = new float[maxGlyphs * 4 * 6];
  }

  private void addGlyph(final TextureRegion region, final float x, final float y, final float width, final float height,
      final float u, final float v, final float uSpan, final float vSpan, final float angle, final float smoothing) {
    switchTexture(region.texture);

    float sin = 0;
    float cos = 0;
    if (angle != 0) {
      cos = (float) Math.cos(angle);
      sin = (float) Math.sin(angle);
    }

    for (int i = 0; i < 4; i++) {
      final float qu = QUAD_UVS[i][0];
      final float qv = QUAD_UVS[i][1];
      float fx, fy;
      // Corners are rotated about the quad center and shifted back by half the size, so x, y stay
      // the unrotated lower-left corner; with width and height 2 and angle π/2, corner (1,0) gives
      // ox 1, oy -1 and lands at (2,2).
      if (angle != 0) {
        // Rotation around the quad's center
        final float hwidth = 0.5f * width;
        final float hheight = 0.5f * height;
        final float ox = (qu - 0.5f) * width;
        final float oy = (qv - 0.5f) * height;
        fx = +cos * ox - sin * oy + hwidth;
        fy = +sin * ox + cos * oy + hheight;
      } else {
        // No rotation
        fx = qu * width;
        fy = qv * height;
      }
      vertices[vertexOffset++] = fx + x;
      vertices[vertexOffset++] = fy + y;
      vertices[vertexOffset++] = packedColor;
      vertices[vertexOffset++] = qu * uSpan + u;
      // v is flipped: corners with qv 1 take region.v and corners with qv 0 take v + vSpan.
      vertices[vertexOffset++] = (1 - qv) * vSpan + v;
      vertices[vertexOffset++] = smoothing;
    }
    glyphCount++;
    // Flushing exactly when full resets vertexOffset to 0, so the next write never runs past the
    // array.
    if (glyphCount == maxGlyphs) {
      flush();
    }
  }

  private void switchTexture(final Texture texture) {
    // Identity check; a flush before the bind keeps queued quads drawn with their own texture.
    if (texture != lastTexture) {
      flush();
      texture.bind();
      lastTexture = texture;
    }
  }

  public final void makeOpaque() {
    // Keeps the red, green and blue bytes, sets alpha to 0xff, then clears its lowest bit to give
    // 0xfe; the shader's 256/255 factor turns 254/255 into about 0.99998.
    int c = Float.floatToIntBits(packedColor) & 0xffffff;
    c |= 0xff000000;
    c &= 0xfeffffff;
    packedColor = Float.intBitsToFloat(c);
  }

  public final void begin(final Matrix4 matrix) {
    if (drawing) {
      throw new IllegalStateException("Call end before begin.");
    }
    // Clearing lastTexture makes the first draw bind its texture even if it matches the one from
    // the last session.
    lastTexture = null;
    Gdx.gl.glEnable(3042); // GL_BLEND

    shader.begin();
    shader.setUniformMatrix("u_projTrans", matrix);
    shader.setUniformTexture("u_texture");

    drawing = true;
  }

  public final void setColor(final float r, final float g, final float b, final float a) {
    // Channels are expected in 0..1; r 1, g 0.5, b 0, a 1 packs to 0xff007fff before masking.
    final int packed = ((int) (255 * a) << 24) | ((int) (255 * b) << 16) | ((int) (255 * g) << 8)
        | ((int) (255 * r));
    // Clearing bit 24 keeps the int out of the NaN float patterns; full alpha becomes 254.
    packedColor = Float.intBitsToFloat(packed & 0xfeffffff);
  }

  public final void setColor(final Color tint) {
    packedColor = tint.toFloatBits();
  }

  public final void setColor(final Color tint, final float a) {
    // Alpha comes from a, not from the tint.
    setColor(tint.r, tint.g, tint.b, a);
  }

  public final void draw(final TextureRegion region, final float x, final float y, final float width, final float height, final float smoothing) {
    // Angle 0 takes the unrotated branch in addGlyph.
    drawRotated(region, x, y, width, height, 0, smoothing);
  }

  public final void drawRotated(final TextureRegion region, final float x, final float y, final float width, final float height, final float angle, final float smoothing) {

    // Smoothing is divided by (width / region.regionWidth) * uiScale and capped at 0.49.
    // Smoothing 0.008 with width 0.04, region.regionWidth 1 and uiScale 1 gives 0.2.
    final float scaledSmoothing = smoothing / ((width / region.regionWidth) * Renderer.uiScale);
    final float cappedSmoothing = scaledSmoothing > 0.49f ? 0.49f : scaledSmoothing;

    final float u = region.u;
    final float v = region.v;
    final float u2 = region.u2;
    final float v2 = region.v2;
    final float uSpan = u2 - u;
    final float vSpan = v2 - v;
    addGlyph(region, x, y, width, height, u, v, uSpan, vSpan, angle, cappedSmoothing);
  }

  public final void drawVertices(final Texture texture, final float[] spriteVertices, final int length, final float smoothing) {

    // Source corners use five floats (x, y, color, u, v), so whole quads come in multiples of 20;
    // length 40 gives 8 corners and 2 glyphs.
    if (length % 20 != 0) {
      throw new IllegalArgumentException("vertexCount is not a multiple of 20");
    }
    int sourceOffset = 0;
    final int vertexCount = length / 5;

    switchTexture(texture);
    for (int i = 0; i < vertexCount; i++) {
      vertices[vertexOffset++] = spriteVertices[sourceOffset++];
      vertices[vertexOffset++] = spriteVertices[sourceOffset++];
      vertices[vertexOffset++] = packedColor;
      sourceOffset++; // source color is replaced by the batch color
      vertices[vertexOffset++] = spriteVertices[sourceOffset++];
      vertices[vertexOffset++] = spriteVertices[sourceOffset++];
      // Stored as given: unlike drawRotated, this smoothing is neither scaled nor capped.
      vertices[vertexOffset++] = smoothing;
      if ((i & 3) == 3) { // every fourth vertex completes a glyph
        glyphCount++;
        // Flushing only after a fourth corner keeps every quad inside a single draw call.
        if (glyphCount == maxGlyphs) {
          flush();
        }
      }
    }
  }

  public final void end() {
    if (!drawing) {
      throw new IllegalStateException("Call begin before end.");
    }
    if (glyphCount > 0) {
      flush();
    }
    ShaderProgram.end();

    // Clearing the flag lets the next begin pass its check.
    drawing = false;
  }

  public final void drawLine(final TextureRegion region, final float x1, final float y1, final float x2, final float y2,
      final float width) {

    // Same scaling and cap as drawRotated, but with a fixed base of 0.0003.
    final float scaledSmoothing = 0.0003f / ((width / region.regionWidth) * Renderer.uiScale);
    final float cappedSmoothing = scaledSmoothing > 0.49f ? 0.49f : scaledSmoothing;

    final float dx = (x2 - x1);
    final float dy = (y2 - y1);

    // The quad's length runs along its height, so subtracting π/2 turns that axis onto the line; a
    // line along +x gives atan2 0 and angle -π/2.
    final float angle = (float) Math.atan2(dy, dx) - 1.5707964F;

    final float length = (float) Math.sqrt(dx * dx + dy * dy);

    final float u = region.u;
    final float v = region.v;
    final float u2 = region.u2;
    final float v2 = region.v2;
    final float uSpan = u2 - u;
    final float vSpan = v2 - v;

    // addGlyph rotates about the quad center, so the corner sits half a width and half a length
    // back from the midpoint. vSpan times (int)(length / width) repeats the region along the line;
    // length 0.3 and width 0.04 give 7, and a line shorter than its width gives 0.
    addGlyph(region, (x1 + x2) * 0.5f - 0.5f * width, (y1 + y2) * 0.5f - 0.5f * length, width, length, u, v, uSpan,
        vSpan * ((int) (length / width)), angle, cappedSmoothing);
  }

  private void flush() {
    if (glyphCount == 0) {
      return;
    }
    // The whole array is uploaded each time, but the index buffer is limited to glyphCount * 6, so
    // stale data past vertexOffset is never drawn.
    mesh.setVertices(vertices, maxGlyphs * 4 * 6);
    ((Buffer) mesh.getIndicesBuffer()).position(0);
    ((Buffer) mesh.getIndicesBuffer()).limit(glyphCount * 6);
    mesh.render(shader, glyphCount * 6);
    // Reset after drawing so the next quad is written at the start of the array.
    vertexOffset = 0;
    glyphCount = 0;
  }
}
