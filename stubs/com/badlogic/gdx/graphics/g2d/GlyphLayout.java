// Stand-in for libGDX's GlyphLayout: runs of glyphs of laid-out text, and its size.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.t;

public class GlyphLayout {
    public final a_2<GlyphRun> runs = new a_2<GlyphRun>();
    /** Colours of nested markup tags, the base colour first. */
    public final a_2<Color> colorStack = new a_2<Color>();
    public float width;
    public float height;

    /** Glyphs of one colour on one line, at x, y; xAdvances has the pen moves, one more than glyphs. */
    public static class GlyphRun implements t.a {
        public final a_2<BitmapFont.Glyph> glyphs = new a_2<BitmapFont.Glyph>();
        public final FloatArray xAdvances = new FloatArray();
        public final Color color = new Color();
        public float x;
        public float y;
        public float width;

        /** Empties the run when it goes back to its pool. */
        @Override
        public void a() {
            glyphs.d();
            xAdvances.size = 0;
            width = 0;
        }
    }
}
