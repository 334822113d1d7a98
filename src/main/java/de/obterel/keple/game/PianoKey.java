package de.obterel.keple.game;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public final class PianoKey  {

    public boolean hidden = false;

    float hideAnim = 1;

    public float rotation;

    boolean falling;

    boolean held = false;

    float pressOffset;
    float dropOffset;

    float size;
    float drawWidth;
    float drawHeight;

    float x;
    float y;

    TextureRegion texture;
    TextureRegion referenceTexture;


    public PianoKey(float x, float y, float size, TextureRegion texture, TextureRegion referenceTex) {
        this.size = size;
        // Scales size by texture.regionWidth over referenceTex.regionWidth, e.g. size 0.2 with
        // regionWidth 50 against 100 gives 0.1. drawHeight keeps the texture's height to width ratio.
        this.drawWidth = size / referenceTex.regionWidth * texture.regionWidth;
        this.drawHeight = drawWidth / texture.regionWidth * texture.regionHeight;
        this.x = x;
        this.y = y;
        this.rotation = 0;
        this.texture = texture;
        this.referenceTexture = referenceTex;
    }

    public final void drop() {
        dropOffset = -0.15f;
        falling = true;
    }

    public final void setHidden(boolean hidden) {
        // Only a real change flips hideAnim to its complement, e.g. 0.3 becomes 0.7.
        if(hidden != this.hidden) {
            this.hidden = hidden;
            hideAnim = 1 - hideAnim;
        }
    }

    public final boolean hit(float x, float y) {
        // A square of side size plus 0.02 slack on each side. Hidden keys never hit.
        return !hidden && x >= this.x - size * 0.5f - 0.02f && x <= this.x + size * 0.5f + 0.02f &&
                y >= this.y - size * 0.5f - 0.02f && y <= this.y + size * 0.5f + 0.02f;
    }
}
