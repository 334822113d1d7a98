// Stand-in for libGDX's BitmapFontCache: the vertices of laid-out text, one float array per font page.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Array;

public class BitmapFontCache {
    /** White, packed. */
    public static float whiteTint = new Color(1, 1, 1, 1).toFloatBits();

    public final BitmapFont font;
    public boolean integer;
    /** The text colour. */
    public final Color color = new Color(1, 1, 1, 1);
    public float currentTint;
    public float x;
    public float y;
    public final Array<GlyphLayout> layouts = new Array<GlyphLayout>();
    public final Array<GlyphLayout> pooledLayouts = new Array<GlyphLayout>();
    /** Per page: vertices (20 floats per glyph), the count of floats used, and the glyph indices (null for one page). */
    public float[][] pageVertices;
    public int[] idx;
    public IntArray[] pageGlyphIndices;
    public int[] tempGlyphCount;
    public int glyphCount;

    public BitmapFontCache(BitmapFont font, boolean integer) {
        this.font = font;
        this.integer = integer;
        int pages = font.regions.size;
        pageVertices = new float[pages][];
        for (int page = 0; page < pages; page++) pageVertices[page] = new float[0];
        idx = new int[pages];
        if (pages > 1) {
            pageGlyphIndices = new IntArray[pages];
            for (int page = 0; page < pages; page++) pageGlyphIndices[page] = new IntArray();
        }
        tempGlyphCount = new int[pages];
    }

    /** Makes room on page for glyphs more glyphs after those already there. */
    public void requireGlyphs(int page, int glyphs) {
        int needed = idx[page] + glyphs * 20;
        float[] vertices = pageVertices[page];
        if (vertices.length < needed) {
            float[] grown = new float[needed];
            System.arraycopy(vertices, 0, grown, 0, idx[page]);
            pageVertices[page] = grown;
        }
    }
}
