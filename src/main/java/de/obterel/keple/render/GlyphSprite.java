/*
 * A font cache for the given font with integer positioning turned off.
 */
package de.obterel.keple.render;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;

public final class GlyphSprite extends BitmapFontCache {

  public GlyphSprite(final BitmapFont font) {
    super(font, false);
  }

}
