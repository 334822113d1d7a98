package de.obterel.keple.state.background;

import de.obterel.keple.state.Factory;

/** Draws a textured field of particles behind the screen view. */
public final class SparkBackground extends ParticleBackground
{
    /** An object factory for creating new SparkBackground objects. */
    public static final Factory<BackgroundEffect> FACTORY = new Factory<BackgroundEffect>()
    {
        @Override
        public BackgroundEffect create()
        {
            return new SparkBackground();
        }
    };

    protected SparkBackground()
    {
        // Raises the alpha floor, so sparks stay visible even when the theme shadow colour is
        // faint.
        minAlpha = .6f;
        particleWidth = 0.02f;
        particleHeight = 0.02f;
        spacing = 0.1f; // Same spacing both in x and y direction
        // Particles can move a full spacing either way, so neighbours may overlap.
        jitter = 1f;
        randomScale = true;
    }

    @Override
    protected float nextScale()
    {
        // The product of three uniform draws leans toward small values. Scale ranges from 0.2 to
        // 1.2 with a mean of about 0.325.
        return 0.2f + random.nextFloat() * random.nextFloat() * random.nextFloat();
    }
}
