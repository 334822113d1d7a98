/*
 * Background-effect button whose icon is a texture region fitted into a 0.4 box and drawn in the
 * shadow color. The constructor computes the fitted width and height once. renderIcon scales them
 * by the size IconActor passes and shifts the image vertically by offset.
 */
package de.obterel.keple.menu;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.obterel.keple.render.Renderer;
import de.obterel.keple.state.background.BackgroundEffect;
import de.obterel.keple.unlock.Unlockable;

public final class ImageActor extends IconActor {
    private TextureRegion image;
    private float width;
    private float height;
    /**
     * Added to height before halving, so a negative value moves the image up: -0.07 raises it by
     * 0.035 times the size.
     */
    private float offset;

    public ImageActor(final MenuScreen menu, final float relX, final float relY, final Unlockable<BackgroundEffect> item, final TextureRegion image, final float offset) {
        super(menu, relX, relY, item);

        this.image = image;
        this.offset = offset;

        // Fit the longer side to 0.4 and keep the aspect ratio.
        if (image.regionWidth > image.regionHeight) {
            this.width = 0.4f;
            // Example: regionWidth 200 and regionHeight 100 give width 0.4 and height 0.2. Equal values fall to the
            // else branch, giving 0.4 by 0.4.
            this.height = this.width / image.regionWidth * image.regionHeight;
        } else {
            this.height = 0.4f;
            // Example: regionWidth 100 and regionHeight 200 give height 0.4 and width 0.2.
            this.width = this.height / image.regionHeight * image.regionWidth;
        }
    }

    @Override
    protected final void renderIcon(float scale) {
        Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.shadow, Math.min(1, this.effect.minAlpha * 2));

        Renderer.instance.meshRenderer.draw(image, centerX - width * scale * 0.5f, centerY - (height + this.offset) * scale * 0.5f, width * scale, height * scale, Renderer.defaultSmoothing);
    }
}
