package de.obterel.keple.render;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * Pooled collection of particles.
 */
public final class ParticleSystem {
  public Array<Particle> particles = new Array<Particle>();
  public Pool<Particle> pool = Pools.get(Particle.class);

  /**
   * Takes a particle from the pool, initializes it and adds it to the particles.
   *
   * @param x           initial x position
   * @param y           initial y position
   * @param size        particle size
   * @param color       particle color
   * @param scaleFactor how fast progress runs to 1
   */
  public final void add(final float x, final float y, final float size, final Color color, final float scaleFactor) {
    // Every field is assigned, with progress reset to 0, so nothing from an earlier use survives.
    // color holds the caller's object by reference.
    final Particle p = pool.obtain();
    p.x = x;
    p.y = y;
    p.size = size;
    p.color = color;
    p.progress = 0;
    p.speed = scaleFactor;
    particles.add(p);
  }

  public static class Particle {
    public float x;
    public float y;
    public float progress;
    public float size;
    public float speed;
    public Color color;

    /**
     * Private, so code outside ParticleSystem cannot create a Particle with new.
     */
    private Particle() {

    }
  }
}
