/*
 * Draws a logo dot that grows from nothing to full size over half a second. drawDot is also the
 * shared helper that ArcPath and LinePath use for their dots.
 */
package de.obterel.keple.timeline;

import de.obterel.keple.render.Renderer;

public final class DotPath implements Path {
    public static void drawDot(float originX, float originY, float size) {
        // Drawn size is size·4/2.9, so the full 2.9 gives 4. The (2.9 − drawSize)/2 offset keeps
        // it centred on the 2.9 box at the origin.
        float drawSize = size / 2.9F * 4.0F;
        LogoScreen.dotSprite.setBounds((2.9F - drawSize) / 2F + originX, (2.9F - drawSize) / 2F + originY, size / 2.9F * 4.0F, size / 2.9F * 4.0F);
        LogoScreen.dotSprite.draw(Renderer.instance.spriteRenderer);
    }

    private final float length = 0.5F;
    private float originX;
    private float originY;

    public DotPath(float originX, float originY) {
        this.originX = originX;
        this.originY = originY;
    }

    @Override
    public final float duration() {
        return length;
    }

    @Override
    public final void draw(float time, int pass) {
        float finalWidth;
        if (pass == 1) {
            // Size grows linearly from 0 to 2.9 over the length, so time 0.25 gives 1.45. Nothing
            // is drawn in pass 0.
            finalWidth = Renderer.clamp01(time / length) * 2.9F;
            drawDot(originX, originY, finalWidth);
        }
    }
}
