// Stand-in for libGDX's GlyphLayout: runs of glyphs of laid-out text, and its size.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class GlyphLayout {
    public final Array<GlyphRun> runs = new Array<GlyphRun>();
    /** Colours of nested markup tags, the base colour first. */
    public final Array<Color> colorStack = new Array<Color>();
    public float width;
    public float height;

    /** Glyphs of one colour on one line, at x, y; xAdvances has the pen moves, one more than glyphs. */
    public static class GlyphRun implements Pool.Poolable {
        public final Array<BitmapFont.Glyph> glyphs = new Array<BitmapFont.Glyph>();
        public final FloatArray xAdvances = new FloatArray();
        public final Color color = new Color();
        public float x;
        public float y;
        public float width;

        /** Empties the run when it goes back to its pool. */
        @Override
        public void reset() {
            glyphs.clear();
            xAdvances.size = 0;
            width = 0;
        }
    }
}
