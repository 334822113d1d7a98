package de.obterel.keple.state.background;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import de.obterel.keple.render.Renderer;
import de.obterel.keple.state.Factory;

/** Draws a grid of triangles behind the screen view. */
public final class TriangleBackground extends ParticleBackground
{
    /** An object factory for creating new TriangleBackground objects. */
    public static final Factory<BackgroundEffect> FACTORY = new Factory<BackgroundEffect>()
    {
        @Override
        public BackgroundEffect create()
        {
            return new TriangleBackground();
        }
    };

    protected TriangleBackground()
    {
        particleWidth = 0.09f;
        // Height is 0.896 of the width, about 0.0806.
        particleHeight = particleWidth * 0.896f;
        spacing = 0.25f; // Same spacing both in x and y direction
        // Each cell draws its own angle from its seed, so a triangle's rotation does not change
        // between frames.
        angleMode = AngleMode.RANDOM;
        jitter = 0.3f;
        randomScale = true;
    }

    @Override
    protected TextureRegion loadRegion()
    {
        // Null when there is no atlas; draw then returns false and tries again next time.
        return Renderer.instance.atlas == null ? null : Renderer.instance.atlas.createSprite("bg-triangle-df");
    }

    @Override
    protected float nextScale()
    {
        // Scale is 1 to 2, so a triangle is at most 0.18 wide.
        return 1 + random.nextFloat();
    }
}
