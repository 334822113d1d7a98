/*
 * Background-effect button at relative position (0, -0.2) whose icon is five dots of different
 * sizes in the palette's shadow color.
 */
package de.obterel.keple.menu;

import de.obterel.keple.render.Renderer;
import de.obterel.keple.state.background.BackgroundEffect;
import de.obterel.keple.unlock.Unlockable;

public final class BubblesActor extends IconActor {
    public BubblesActor(final MenuScreen menu, final Unlockable<BackgroundEffect> item) {
        super(menu, 0f, -0.2f, item);
    }

    @Override
    protected final void renderIcon(float scale) {
        // Alpha 0.5 here replaces the alpha that IconActor.render set just before calling
        // renderIcon. The scale argument is the size IconActor passes, already multiplied by
        // radius.
        Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.shadow, 0.5f);

        // Positions and sizes scale with the button; the largest dot has diameter 0.05.
        Renderer.instance.drawDot(centerX - 0.17f * scale, centerY, 0.05f * scale);
        Renderer.instance.drawDot(centerX - 0.05f * scale, centerY + 0.10f * scale, 0.04f * scale);
        Renderer.instance.drawDot(centerX + 0.14f * scale, centerY - 0.04f * scale, 0.03f * scale);
        Renderer.instance.drawDot(centerX + 0.02f * scale, centerY - 0.10f * scale, 0.025f * scale);
        Renderer.instance.drawDot(centerX + 0.04f * scale, centerY + 0.10f * scale, 0.035f * scale);
    }
}
