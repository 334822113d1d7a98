package de.obterel.keple.state;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.utils.Queue;

import de.obterel.keple.render.Renderer;

/**
 * Internal component. Manages render state switching.
 */
public final class StateManager
{
    // Render state
    public RenderState incoming;
    public RenderState defaultState;
    public RenderState snapshot;
    public FrameBuffer framebuffer;

    /**
     * The most recently pushed entry is the current state.
     */
    public Queue<RenderState> queue;
    public boolean assetsReady;

    // Progress of the running transition, 0 to 1, and its speed
    public float transitionProgress;
    public float transitionSpeed;

    public StateManager()
    {
        queue = new Queue<RenderState>();

        transitionProgress = 1;
        transitionSpeed = 1;

        try
        {
            // If construction throws, framebuffer stays null and setState replaces defaultState
            // instead of pushing.
            framebuffer = new FrameBuffer(Pixmap.Format.RGBA8888, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
        catch (Exception ex)
        {
            // Without a framebuffer, new states replace the default state instead of being queued
        }

        // Runs after the framebuffer attempt. Renderer.renderState gets its own theme copy, but
        // the background object is shared with defaultState.
        defaultState = RenderState.captureState();
        Renderer.renderState = new RenderState(defaultState);
    }

    /**
     * Gets the current render state.
     * @return the current render state
     */
    public RenderState current()
    {
        // Precedence is the last queue entry, then incoming if set, then defaultState.
        if (queue.size > 0)
        {
            return queue.get(queue.size - 1);
        }

        if (incoming != null)
        {
            return incoming;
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
            queue.addLast(state);
        }
        else
        {
            defaultState = state;
            // Copies into the existing Renderer.renderState object rather than replacing it, so
            // holders of that reference see the new theme.
            Renderer.renderState.copyFrom(defaultState);
        }
    }
}
