/*
 * Draws a vertical logo stroke that grows over time, with a full-size dot riding on its moving
 * end. The stroke stops 2.9 short of the given length, which leaves room for the dot.
 */
package de.obterel.keple.timeline;

import de.obterel.keple.render.Renderer;

public final class LinePath implements Path {
    private final float length;
    private final float lineWidth = 1.0999999F;
    private boolean flipped = false;
    private float originX;
    private float originY;
    private float maxLength;

    public LinePath(float originX, float originY, float length) {
        this.originX = originX;
        this.originY = originY;
        // A length of 19.631 gives maxLength 16.731 and a duration of 1.9631.
        this.maxLength = length - 2.9F;
        this.length = .1F * length;
    }

    // downward line used inside the logo
    public LinePath() {
        originX = 76.729F;
        originY = 8.171F;
        maxLength = 8.5F;
        flipped = true;
        // In the flipped form the origin moves up by 11.4 and the length is negated, so the line
        // grows downward.
        originY += 11.400F;
        maxLength = -maxLength;
        length = 1.140F;
    }

    @Override
    public final float duration() {
        return length;
    }

    @Override
    public final void draw(float time, int pass) {
        float finalLength = Renderer.clamp01(time / length);
        finalLength *= (maxLength);

        if (pass == 1) {
            // When flipped, finalLength is negative, so the sprite's height runs downward from the
            // starting offset.
            LogoScreen.lineSprite.setBounds(originX - (lineWidth / 2), originY + (flipped ? -1 : 1) * 1.450F, 4.0F, finalLength);
            LogoScreen.lineSprite.draw(Renderer.instance.spriteRenderer);
            // When flipped, the dot moves down its full 2.9 so that it sits below the end of the
            // line.
            DotPath.drawDot(originX, originY + finalLength - (flipped ? 2.9F : 0), 2.9F);
        }
    }
}
