/*
 * Loads a bitmap font whose caches are GlyphSprite instances and carries a default smoothing value
 * for it.
 */
package de.obterel.keple.render;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.Sprite;

public final class FontGlyphs extends BitmapFont {
  float smoothing = 0.008F;
  GlyphSprite layout;

  /**
   * @param fontFile    font definition file
   * @param glyphRegion region holding the glyph images
   */
  public FontGlyphs(final FileHandle fontFile, final Sprite glyphRegion) {
    super(fontFile, glyphRegion);
  }

  @Override
  public final BitmapFontCache newFontCache() {
    // Each new cache replaces layout, so it refers to the most recent one.
    layout = new GlyphSprite(this);
    return layout;
  }

}
