package de.obterel.keple.state;

import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.k;
import com.badlogic.gdx.utils.v;

import de.obterel.keple.render.Renderer;

/**
 * Internal component. Manages render state switching.
 */
public final class StateManager
{
    // Render state
    public RenderState background;
    public RenderState defaultState;
    public RenderState snapshot;
    public com.badlogic.gdx.graphics.glutils.c framebuffer;

    /**
     * The most recently pushed entry is the current state.
     */
    public v<RenderState> stack;
    public boolean dirty;

    // View scaling ratio
    public float scaleX;
    public float scaleY;

    public StateManager()
    {
        stack = new v<RenderState>();

        scaleX = 1;
        scaleY = 1;

        try
        {
            // If construction throws, framebuffer stays null and setState replaces defaultState
            // instead of pushing.
            framebuffer = new com.badlogic.gdx.graphics.glutils.c(k.b.RGBA8888, g.b.a(), g.b.b());
        }
        catch (Exception ex)
        {
            // Without a framebuffer, new states replace the default state instead of being stacked
        }

        // Runs after the framebuffer attempt. Renderer.fonts gets its own theme copy, but the
        // background object is shared with defaultState.
        defaultState = RenderState.captureState();
        Renderer.fonts = new RenderState(defaultState);
    }

    /**
     * Gets the current render state.
     * @return the current render state
     */
    public RenderState current()
    {
        // Precedence is the last stack entry, then background if set, then defaultState.
        if (stack.d > 0)
        {
            return stack.b(stack.d - 1);
        }

        if (background != null)
        {
            return background;
        }

        return defaultState;
    }

    /**
     * Switches the active render state to the given state.
     * If no framebuffer is available, replaces the default state instead.
     * @param state the state to push
     */
    public void setState(RenderState state)
    {
        if (framebuffer != null)
        {
            stack.a(state);
        }
        else
        {
            defaultState = state;
            // Copies into the existing Renderer.fonts object rather than replacing it, so holders
            // of that reference see the new theme.
            Renderer.fonts.copyFrom(defaultState);
        }
    }
}
