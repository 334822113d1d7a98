package de.obterel.keple.render;

import com.badlogic.gdx.graphics.g2d.j;
import com.badlogic.gdx.utils.t;
import com.badlogic.gdx.utils.u;

/**
 * Pooled exhaust particles together with the exhaust texture region.
 */
public final class ExhaustEffect {
  public com.badlogic.gdx.utils.a_2<ExhaustParticle> particles = new com.badlogic.gdx.utils.a_2<ExhaustParticle>(50);
  public t<ExhaustParticle> pool = u.a(ExhaustParticle.class);
  /**
   * Set when the object is built, so Renderer.instance must already exist when an ExhaustEffect is
   * created.
   */
  public j effect = Renderer.instance.spriteBatch.a("exhaust-df");
  public int count = 0;

  public static class ExhaustParticle implements t.a {
    public float x;
    public float y;
    public float rotation;
    public float velocityX;
    public float velocityY;
    public float alpha;
    public float age;
    public float life;
    public float size;
    public float speed;

    @Override
    public final void a() {
    }
  }
}
