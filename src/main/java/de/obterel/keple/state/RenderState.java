package de.obterel.keple.state;

import de.obterel.keple.state.background.BackgroundEffect;
import de.obterel.keple.state.background.ParticleBackground;
import de.obterel.keple.theme.Theme;
import de.obterel.keple.theme.ThemeNeon;
import de.obterel.keple.unlock.UnlockRegistry;
import de.obterel.keple.unlock.Unlockable;

/**
 * Stores state information for the renderer.
 * Default = new RenderState();
 */
public final class RenderState
{
    // State data
    // Use copyFrom to make copies of these objects.
    public Theme palette = ThemeNeon.FACTORY.create();
    /**
     * Each instance gets its own theme and background from the factories; the copy constructor and
     * copyFrom overwrite them afterwards.
     */
    public BackgroundEffect background = ParticleBackground.FACTORY.create();

    /**
     * Default-initializes a new RenderState.
     */
    public RenderState()
    {
    }

    /**
     * Creates a copy of a given RenderState.
     */
    public RenderState(RenderState source)
    {
        // The field initializers run first, so the copy owns its own theme object but shares the
        // source's background.
        copyFrom(source);
    }

    /**
     * Creates a RenderState from the preset state and all active unlockables.
     * @return RenderState
     */
    public static RenderState captureState()
    {
        // Starts from the defaults. Active items are applied in registry order, so a later item
        // overrides an earlier one's values.
        RenderState state = new RenderState();
        for (Unlockable u : UnlockRegistry.items)
        {
            if (u.active && u.resolve() instanceof StateApplier)
            {
                ((StateApplier) u.resolve()).apply(state);
            }
        }
        return state;
    }

    /**
     * Copies the state values from a given RenderState.
     * The theme values are copied, the background is shared.
     */
    public final void copyFrom(RenderState src)
    {
        palette.copyFrom(src.palette);
        // Shared by reference, so a change to the effect object shows in every state that holds
        // it.
        background = src.background;
    }

}
