package de.obterel.keple.state.background;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.obterel.keple.render.Renderer;
import de.obterel.keple.state.Factory;

/** Draws a grid of diamonds behind the screen view. */
public final class DiamondBackground extends ParticleBackground
{
    /** An object factory for creating new DiamondBackground objects. */
    public static final Factory<BackgroundEffect> FACTORY = new Factory<BackgroundEffect>()
    {
        @Override
        public BackgroundEffect create()
        {
            return new DiamondBackground();
        }
    };

    protected DiamondBackground()
    {
        // Taller than wide, 0.09 by 0.15, with wider spacing. Particles are aligned and have no
        // jitter, so the scale draw follows the delay draw directly.
        particleWidth = 0.09f;
        particleHeight = 0.15f;
        spacing = 0.25f; // Same spacing both in x and y direction
        angleMode = AngleMode.ALIGNED;
        jitter = 0;
        randomScale = true;
    }

    @Override
    protected TextureRegion loadRegion()
    {
        // Null when there is no atlas; draw then returns false and tries again next time.
        return Renderer.instance.atlas == null ? null : Renderer.instance.atlas.createSprite("bg-diamond-df");
    }

    @Override
    protected float nextScale()
    {
        // Scale is 1 to 2, so a diamond is at most 0.18 by 0.30.
        return 1 + random.nextFloat();
    }
}
