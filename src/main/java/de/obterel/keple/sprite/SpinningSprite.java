/*
 * Draws a second region centred on the position, tinted with secondaryTint and turned by rotation.
 * It is size2 wide, with its height taken from the region's aspect ratio. The first constructor
 * treats its size2 argument as a factor of size. The second places the sprite at x 0.4 with size
 * 0.18 and a fixed width of 0.126, and starts it at a rotation of π.
 */
package de.obterel.keple.sprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.obterel.keple.render.Renderer;

public abstract class SpinningSprite extends TexturedSprite {
    private TextureRegion region;
    private float rotation = 0;
    private float secondarySmoothing;
    private Color secondaryTint;
    private float size2;

    public SpinningSprite(float x, float y, float size, TextureRegion icon, float smoothing, Color tint,
                          TextureRegion region, Color secondaryTint, float size2) {
        super(x, y, size, icon, smoothing, tint);
        this.region = region;
        secondarySmoothing = 0.0003f;
        this.secondaryTint = secondaryTint;
        this.size2 = size * size2;
    }

    public SpinningSprite(float y, TextureRegion icon, float smoothing, Color tint,
                          TextureRegion region, Color secondaryTint) {
        super(0.4f, y, 0.18f, icon, smoothing, tint);
        this.region = region;
        secondarySmoothing = 0.0003f;
        this.secondaryTint = secondaryTint;
        this.size2 = 0.126f;

        this.rotation = (float)Math.PI;
    }

    @Override
    public final void render(float alpha) {
        Renderer.instance.meshRenderer.setColor(secondaryTint, alpha);

        // Height keeps the region's aspect ratio: a 64×32 region drawn 0.126 wide comes out 0.063
        // tall.
        float height = size2 / region.regionWidth * region.regionHeight;
        Renderer.instance.meshRenderer.drawRotated(region,
                posX - size2*0.5f,posY -height*0.5f,size2,height,
                rotation, secondarySmoothing);
    }
}
