package de.obterel.keple.state.background;

import com.badlogic.gdx.graphics.OrthographicCamera;

import de.obterel.keple.state.RenderState;
import de.obterel.keple.state.StateApplier;

/**
 * An animated background.
 * Its color is taken from the theme 'shadow' color.
 */
public abstract class BackgroundEffect implements StateApplier
{
    /**
     * Ensures that the background alpha is never fully transparent.
     */
    public float minAlpha = 0.1f;

    @Override
    public final void apply(RenderState state)
    {
        // Installs this same instance, so every state it is applied to shares one effect and its
        // cached region.
        state.background = this;
    }

    /**
     * Renders the background for the given camera.
     *
     * @param camera the camera
     * @param fadein the fade-in progress, 1 when fully faded in
     * @return true if anything was drawn
     */
    abstract public boolean draw(OrthographicCamera camera, float fadein);
}
