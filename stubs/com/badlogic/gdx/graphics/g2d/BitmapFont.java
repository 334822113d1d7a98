// Stand-in for libGDX's BitmapFont: the glyphs of a BMFont text .fnt file, on the pages of one texture region.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BitmapFont {
    public final BitmapFontData data;
    /** The page regions; every page is the region given. */
    public final Array<TextureRegion> regions = new Array<TextureRegion>();
    public final BitmapFontCache cache;

    public BitmapFont(com.badlogic.gdx.files.FileHandle fontFile, TextureRegion region) {
        data = new BitmapFontData(fontFile.readString(), region);
        for (int page = 0; page < data.pages; page++) regions.add(region);
        cache = newFontCache();
    }

    /** Creates the cache of this font; called by the constructor. */
    public BitmapFontCache newFontCache() {
        return new BitmapFontCache(this, true);
    }

    /** One character: its place on the page and its metrics in font pixels, y up. */
    public static class Glyph {
        public int page;
        /** Offset of the glyph's bottom left corner from the pen, with y from the line's top. */
        public int xoffset;
        public int yoffset;
        public int width;
        public int height;
        public int xadvance;
        /** Texture coordinates: u, v at the bottom left, u2, v2 at the top right. */
        public float u;
        public float v;
        public float u2;
        public float v2;
        public boolean fixedWidth;
        /** Kerning before a following character ch: kerning[ch >>> 9][ch & 0x1ff]; pages are null until used. */
        public byte[][] kerning;
    }

    /** The font's metrics at the current scale, and its glyphs. */
    public static class BitmapFontData {
        private static final Pattern FIELD = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S+)");

        public boolean markupEnabled;
        public float capHeight;
        public float lineHeight;
        public float blankLineScale = 1;
        /** From the line's top to the top of capital letters. */
        public float ascent;
        public float scaleX = 1;
        public float scaleY = 1;
        public Glyph missingGlyph;
        public float padLeft;
        public float padRight;
        /** Line advance, negative: lines go down. */
        public float down;
        private final Map<Character, Glyph> glyphs = new HashMap<Character, Glyph>();
        private int pages = 1;
        /** The metrics at scale 1, in the order capHeight, lineHeight, ascent, padLeft, padRight, down. */
        private final float[] unscaled;

        BitmapFontData(String fnt, TextureRegion region) {
            int[] padding = new int[4];
            int lineHeight = 0, base = 0;
            Map<Integer, Glyph> byId = new HashMap<Integer, Glyph>();
            for (String line : fnt.split("\r?\n")) {
                Map<String, String> fields = new HashMap<String, String>();
                Matcher matcher = FIELD.matcher(line);
                while (matcher.find()) fields.put(matcher.group(1), matcher.group(2));
                if (line.startsWith("info ")) {
                    String[] values = fields.get("padding").split(",");
                    for (int k = 0; k < 4; k++) padding[k] = Integer.parseInt(values[k]);
                } else if (line.startsWith("common ")) {
                    lineHeight = Integer.parseInt(fields.get("lineHeight"));
                    base = Integer.parseInt(fields.get("base"));
                    pages = Integer.parseInt(fields.get("pages"));
                } else if (line.startsWith("char ")) {
                    int id = Integer.parseInt(fields.get("id"));
                    int srcX = Integer.parseInt(fields.get("x"));
                    int srcY = Integer.parseInt(fields.get("y"));
                    Glyph glyph = new Glyph();
                    glyph.width = Integer.parseInt(fields.get("width"));
                    glyph.height = Integer.parseInt(fields.get("height"));
                    glyph.xoffset = Integer.parseInt(fields.get("xoffset"));
                    // The file measures yoffset down from the line's top to the glyph's top.
                    glyph.yoffset = -(glyph.height + Integer.parseInt(fields.get("yoffset")));
                    glyph.xadvance = Integer.parseInt(fields.get("xadvance"));
                    glyph.page = fields.containsKey("page") ? Integer.parseInt(fields.get("page")) : 0;
                    // Page pixels map linearly onto the region's texture coordinates.
                    float du = (region.u2 - region.u) / region.regionWidth, dv = (region.v2 - region.v) / region.regionHeight;
                    glyph.u = region.u + srcX * du;
                    glyph.u2 = region.u + (srcX + glyph.width) * du;
                    glyph.v = region.v + (srcY + glyph.height) * dv;
                    glyph.v2 = region.v + srcY * dv;
                    byId.put(id, glyph);
                    if (id >= 0 && id <= Character.MAX_VALUE) glyphs.put((char) id, glyph);
                } else if (line.startsWith("kerning ")) {
                    Glyph first = byId.get(Integer.parseInt(fields.get("first")));
                    int second = Integer.parseInt(fields.get("second"));
                    if (first == null || second < 0 || second > Character.MAX_VALUE) continue;
                    if (first.kerning == null) first.kerning = new byte[128][];
                    if (first.kerning[second >>> 9] == null) first.kerning[second >>> 9] = new byte[512];
                    first.kerning[second >>> 9][second & 0x1ff] = (byte) Integer.parseInt(fields.get("amount"));
                }
            }
            // Cap height: how far the highest capital letter reaches above the baseline, without the
            // glyph's padding (top, right, bottom, left); the glyph's top is -yoffset - height below the line's top.
            int capHeight = 1;
            for (char ch = 'A'; ch <= 'Z'; ch++) {
                Glyph glyph = glyphs.get(ch);
                if (glyph != null) capHeight = Math.max(capHeight, base + glyph.yoffset + glyph.height - padding[0]);
            }
            unscaled = new float[] {capHeight, lineHeight, base - capHeight, padding[3], padding[1], -lineHeight};
            setScale(1);
        }

        /** Scales every metric; glyph sizes stay in font pixels and are scaled by the reader with scaleX, scaleY. */
        public void setScale(float scale) {
            scaleX = scale;
            scaleY = scale;
            capHeight = unscaled[0] * scale;
            lineHeight = unscaled[1] * scale;
            ascent = unscaled[2] * scale;
            padLeft = unscaled[3] * scale;
            padRight = unscaled[4] * scale;
            down = unscaled[5] * scale;
        }

        /** The glyph of ch, or null when the font has none. */
        public Glyph getGlyph(char ch) {
            return glyphs.get(ch);
        }
    }
}
