/*
 * Draws a round theme-preview button for an unlockable palette. The theme is resolved once in the
 * constructor. render first runs the base button drawing. It then layers an outline disc, a faint
 * dot grid clipped to a circle, three overlapping discs in the theme's colors, and finally the
 * button body, so later layers cover earlier ones.
 */
package de.obterel.keple.menu;

import de.obterel.keple.render.Renderer;
import de.obterel.keple.theme.Theme;
import de.obterel.keple.unlock.Unlockable;

public final class BallActor extends ItemButton {
    private Theme theme;

    public BallActor(final MenuScreen menu, final float relX, final float relY, final Unlockable<Theme> item) {
        super(menu, relX, relY, item);

        this.theme = item.resolve();
    }

    @Override
    public final void render(float scale, float opacity) {
        super.render(scale, opacity);

        // radius comes from ItemButton; every layer below is sized as a fraction of this product.
        final float size = scale * radius;

        Renderer.instance.meshRenderer.setColor(this.theme.outline);
        float largeCircle = size * 0.8f;
        Renderer.instance.meshRenderer.draw(Renderer.instance.circleRegion, centerX - largeCircle * 0.5f, centerY - largeCircle * 0.5f, largeCircle, largeCircle, Renderer.defaultSmoothing);

        float insetCircle = size * 0.55f;
        // The clip radius squared is 0.3 times the grid width squared. In units of that width
        // squared, the corner point (x 0, y 0) sums to 0.5 and is dropped, x 0 with y 1 sums to
        // 0.34 and is dropped, and x 0 with y 2 sums to 0.26 and is drawn; 20 of the 36 points
        // pass.
        float insetRadiusSquared = (insetCircle * insetCircle) * 0.3f;
        Renderer.instance.meshRenderer.setColor(this.theme.shadow, 0.1f);
        float dotSize = size * 0.07f;
        // Dot grid clipped to a circle.
        for (int x = 0; x < 6; x++) {
            for (int y = 0; y < 6; y++) {
                float offsetX = (x / 5f - 0.5f) * insetCircle;
                float offsetY = (y / 5f - 0.5f) * insetCircle;
                if ((offsetX * offsetX + offsetY * offsetY) < insetRadiusSquared)
                    Renderer.instance.meshRenderer.draw(Renderer.instance.circleRegion, offsetX + centerX - dotSize * 0.5f, offsetY + centerY - dotSize * 0.5f, dotSize, dotSize, Renderer.defaultSmoothing);
            }
        }

        float circleSize = size * 0.3f;
        // Needs at least three entries in colors; index 1 is drawn last and sits on top.
        Renderer.instance.meshRenderer.setColor(this.theme.colors[0]);
        Renderer.instance.meshRenderer.draw(Renderer.instance.circleRegion, centerX - circleSize * 0.8f, centerY - circleSize * 0.7f, circleSize, circleSize, Renderer.defaultSmoothing);
        Renderer.instance.meshRenderer.setColor(this.theme.colors[2]);
        Renderer.instance.meshRenderer.draw(Renderer.instance.circleRegion, centerX - circleSize * 0.5f, centerY - circleSize * 0.15f, circleSize, circleSize, Renderer.defaultSmoothing);
        Renderer.instance.meshRenderer.setColor(this.theme.colors[1]);
        Renderer.instance.meshRenderer.draw(Renderer.instance.circleRegion, centerX - circleSize * 0.2f, centerY - circleSize * 0.7f, circleSize, circleSize, Renderer.defaultSmoothing);

        this.renderBody(scale);
    }
}
