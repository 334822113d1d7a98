package de.obterel.keple.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.obterel.keple.render.RingMesh;

/** Animates the border ring's scale and pulse, and blends its texture. */
public final class TextureFader {

    float pulseStrength;

    float targetScale;
    float startScale;
    float pulseProgress = 1;
    float scale = 1;
    float scaleProgress = 1;
    float blend = 1;

    RingMesh ring;

    TextureRegion texture;
    TextureRegion blendTexture;

    private TextureRegion baseTexture;

    public TextureFader(final RingMesh ring, final TextureRegion texture) {
        this.ring = ring;
        this.texture = texture;
        this.baseTexture = texture;
        this.ring.region = texture;
    }

    /**
     * At the base texture with no pending blend, this scales the ring back to 1 over 0.5 s.
     * Otherwise it swaps back to the base texture.
     */
    public final void resetFade() {
        if(blendTexture == null && texture == baseTexture) {
            scaleTo(1);
        } else {
            swapTexture(baseTexture);
        }
    }

    public final void scaleTo(float targetScale) {
        startScale = scale;
        this.targetScale = targetScale;
        pulseProgress = 1;
        scaleProgress = 0;
    }

    public final void swapTexture(TextureRegion newTexture) {
        if(texture != newTexture || newTexture != null) {
            // A pending blend texture becomes the current texture before the new one takes its
            // place.
            if(blendTexture != null) {
                texture = blendTexture;
                scaleProgress = 1;
                targetScale = scale;
            }

            blendTexture = newTexture;

            // A zero targetScale starts the blend at 0.5 instead of 0.
            if(targetScale == 0) {
                blend = 0.5f;
            } else {
                blend = 0;
            }
        }
    }

    public final void pulse(float value) {
        this.pulseStrength = value;
        this.pulseProgress = 0;
    }
}
