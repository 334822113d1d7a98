package de.obterel.keple.state;

/**
 * An object that can be applied to a RenderState to produce visual effects.
 */
public interface StateApplier
{
    /**
     * Applies the state to the current RenderState.
     * @param state the target RenderState
     */
    public void apply(RenderState state);
}
