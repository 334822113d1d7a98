/*
 * Holds the live exhaust particles, a pool that recycles them, the exhaust sprite and an emission
 * countdown, all shared by whatever code spawns and draws exhaust.
 */
package de.obterel.keple.render;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * Pooled exhaust particles together with the exhaust texture region.
 */
public final class ExhaustEffect {
  public Array<ExhaustParticle> particles = new Array<ExhaustParticle>(50);
  public Pool<ExhaustParticle> pool = Pools.get(ExhaustParticle.class);
  /**
   * Built at construction, so Renderer.instance and its atlas must already exist.
   */
  public Sprite sprite = Renderer.instance.atlas.createSprite("exhaust-df");
  public int emitCountdown = 0;

  public static class ExhaustParticle implements Pool.Poolable {
    public float x;
    public float y;
    public float g;
    public float rotation;
    public float velocityX;
    public float size;
    public float r;
    public float life;
    public float velocityY;
    public float b;

    /**
     * Does nothing, so a recycled particle keeps its old values until the caller overwrites them.
     */
    @Override
    public final void reset() {
    }
  }
}
