/*
 * Background-effect button at relative position (0.30, 0) whose icon is eight grass blades drawn
 * from one atlas region. IconActor draws the outline disc and calls renderIcon with the button
 * size. The first five blades share one angle and match ShortGrassActor's layout. The last three
 * lean the other way and are taller.
 */
package de.obterel.keple.menu;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.obterel.keple.render.Renderer;
import de.obterel.keple.state.background.BackgroundEffect;
import de.obterel.keple.unlock.Unlockable;

public final class GrassActor extends IconActor {
    private TextureRegion grassRegion;

    public GrassActor(final MenuScreen menu, final Unlockable<BackgroundEffect> item) {
        super(menu, 0.30f, 0f, item);

        this.grassRegion = Renderer.instance.atlas.createSprite("bg-line-df");
    }

    @Override
    protected final void renderIcon(float scale) {
        // Same color and alpha IconActor already set; for example minAlpha 0.3 gives 0.6, and 0.5
        // or more gives 1.
        Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.shadow, Math.min(1, this.effect.minAlpha * 2));

        // Blade angles in radians.
        float rotation = -1.0995574f;
        // Each blade's offsets, width and height multiply by scale, so the icon keeps its shape at
        // any button size.
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX - 0.14f * scale, centerY, 0.10f * scale, 0.40f * scale, rotation, 0.0003f);
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX - 0.13f * scale, centerY - 0.12f * scale, 0.20f * scale, 0.40f * scale, rotation, 0.0003f);
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX - 0.03f * scale, centerY - 0.20f * scale, 0.08f * scale, 0.40f * scale, rotation, 0.0003f);
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX, centerY - 0.30f * scale, 0.12f * scale, 0.40f * scale, rotation, 0.0003f);
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX + 0.05f * scale, centerY - 0.38f * scale, 0.10f * scale, 0.40f * scale, rotation, 0.0003f);

        // The second group uses height 0.44 instead of 0.40.
        rotation = 0.47123897f;
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX + 0.07f * scale, centerY - 0.15f * scale, 0.10f * scale, 0.44f * scale, rotation, 0.0003f);
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX - 0.00f * scale, centerY - 0.195f * scale, 0.07f * scale, 0.44f * scale, rotation, 0.0003f);
        Renderer.instance.meshRenderer.drawRotated(this.grassRegion, centerX - 0.20f * scale, centerY - 0.26f * scale, 0.20f * scale, 0.44f * scale, rotation, 0.0003f);
    }
}
