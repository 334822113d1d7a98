package de.obterel.keple.render;

import com.badlogic.gdx.graphics.g2d.b;

public final class GlyphSprite extends com.badlogic.gdx.graphics.g2d.c {

  public GlyphSprite(final b font) {
    // The second super argument is always false; callers cannot choose it.
    super(font, false);
  }

}
