/*
 * Draws one icon region as a square of side size × scale centred on posX and posY, using the tint
 * at the given opacity and the stored smoothing. Subclasses supply their own render(alpha).
 */
package de.obterel.keple.sprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.obterel.keple.render.Renderer;

public abstract class TexturedSprite extends Entity {

    public Color tint;
    private TextureRegion icon;
    private float smoothing;

    public TexturedSprite(float x, float y, float size, TextureRegion icon, float smoothing, Color tint) {
        super(x, y, size);
        this.icon = icon;
        this.smoothing = smoothing;
        this.tint = tint;
    }

    @Override
    public void render(float scale, float opacity) {
        float actual = this.size * scale;
        Renderer.instance.meshRenderer.setColor(tint, opacity);
        Renderer.instance.meshRenderer.draw(icon,
                posX - actual*0.5f, posY -0.5f*actual, actual,actual,
                smoothing);
    }
}
