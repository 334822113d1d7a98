/*
 * Base for buttons that pick a background effect. The effect is resolved once at construction.
 * render draws the shared outline disc in the current palette and sets the shadow color. It then
 * hands the button size to the subclass's renderIcon and draws the body last.
 */
package de.obterel.keple.menu;

import de.obterel.keple.render.Renderer;
import de.obterel.keple.state.background.BackgroundEffect;
import de.obterel.keple.unlock.Unlockable;

public abstract class IconActor extends ItemButton {
    protected BackgroundEffect effect;

    public IconActor(final MenuScreen menu, final float relX, final float relY, final Unlockable<BackgroundEffect> item) {
        super(menu, relX, relY, item);

        this.effect = item.resolve();
    }

    protected abstract void renderIcon(float scale);

    @Override
    public final void render(final float alpha) {

    }

    @Override
    public final void render(float scale, float opacity) {
        super.render(scale, opacity);

        final float size = scale * radius;

        Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.outline);
        float largeCircle = size * 0.8f;
        Renderer.instance.meshRenderer.draw(Renderer.instance.circleRegion, centerX - largeCircle * 0.5f, centerY - largeCircle * 0.5f, largeCircle, largeCircle, Renderer.defaultSmoothing);

        Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.shadow, Math.min(1, this.effect.minAlpha * 2));

        this.renderIcon(size);

        this.renderBody(scale);
    }
}
