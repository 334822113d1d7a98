/*
 * Background-effect button at relative position (0.20, -0.2) whose icon is five grass blades at
 * one angle from a single atlas region. The blades are laid out exactly like the first five blades
 * of GrassActor.
 */
package de.obterel.keple.menu;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.obterel.keple.render.Renderer;
import de.obterel.keple.state.background.BackgroundEffect;
import de.obterel.keple.unlock.Unlockable;

public final class ShortGrassActor extends IconActor {
    private TextureRegion grassRegion;

    public ShortGrassActor(final MenuScreen menu, final Unlockable<BackgroundEffect> item) {
        super(menu, 0.20f, -0.2f, item);

        // Region created once per button and reused every frame.
        this.grassRegion = Renderer.instance.atlas.createSprite("bg-line-df");
    }

    @Override
    protected final void renderIcon(float scale) {
        // Repeats the color IconActor set: alpha is twice minAlpha, capped at 1, so minAlpha 0.25
        // gives 0.5.
        Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.shadow, Math.min(1, this.effect.minAlpha * 2));

        // Blade angle in radians.
        float rotation = -1.0995574f;
        // Offsets and sizes multiply by scale, which is the button size IconActor passes, not the
        // raw render scale.
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX - 0.14f * scale, centerY, 0.10f * scale, 0.40f * scale, rotation, 0.0003f);
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX - 0.13f * scale, centerY - 0.12f * scale, 0.20f * scale, 0.40f * scale, rotation, 0.0003f);
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX - 0.03f * scale, centerY - 0.20f * scale, 0.08f * scale, 0.40f * scale, rotation, 0.0003f);
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX, centerY - 0.30f * scale, 0.12f * scale, 0.40f * scale, rotation, 0.0003f);
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX + 0.05f * scale, centerY - 0.38f * scale, 0.10f * scale, 0.40f * scale, rotation, 0.0003f);
    }
}
