package de.obterel.keple.state.background;

import de.obterel.keple.state.Factory;

/** Draws a set of parallel lines behind the screen view. */
public final class SingleLineBackground extends LineBackground
{
    /** An object factory for creating new SingleLineBackground objects. */
    public static final Factory<BackgroundEffect> FACTORY = new Factory<BackgroundEffect>()
    {
        @Override
        public BackgroundEffect create()
        {
            return new SingleLineBackground();
        }
    };

    protected SingleLineBackground()
    {
        spacing = 0.1f;  // Same spacing both in x and y direction
        lineWidth = 0.045f;
        jitter = 0.2f;
        randomScale = true;
        // Only lineidx 0 runs, so only vertical lines are drawn. The other values repeat the
        // parent's defaults.
        orientationCount = 1;
        smoothing = .0003f;
    }
}
