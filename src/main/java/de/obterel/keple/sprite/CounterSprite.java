package de.obterel.keple.sprite;

import de.obterel.keple.render.ParticleSystem;
import de.obterel.keple.render.Renderer;

/**
 * Shows an integer that steps one unit at a time toward its target, only while not hidden and
 * anim is exactly 1.
 */
public abstract class CounterSprite extends TexturedSprite {

    public Counter counter;
    private float textScale = 0.08f;
    private ParticleSystem particles;

    public CounterSprite(float x, float y, Counter counter, ParticleSystem particles) {
        super(x, y, 0.18f * 1.2f, Renderer.instance.heartRegion, Renderer.defaultSmoothing, Renderer.renderState.palette.textColor);

        this.particles = particles;
        this.counter = counter;
    }

    public CounterSprite(float y, Counter counter, ParticleSystem particles) {
        super(0f, y, 0.18f * 1.2f, Renderer.instance.heartRegion, Renderer.defaultSmoothing, Renderer.renderState.palette.textColor);

        this.textScale = 0.08f * 1.2f;

        this.particles = particles;
        this.counter = counter;
    }

    @Override
    public final void render(float alpha) {
        // The text scale runs from 1.5 × textScale when easeOut gives 0, down to 1 × textScale when
        // it gives 1.
        float bounce = (1-Renderer.easeOut(counter.progress)) * 0.5f + 1f;

        Renderer.instance.meshRenderer.setColor(Renderer.renderState.palette.highlight, alpha);
        Renderer.instance.drawText(counter.text, posX, posY + size * 0.04f, bounce * textScale);
    }

    @Override
    public final boolean animate() {
        if (!hidden && anim == 1.0f) {
            counter.progress = Renderer.advanceClamped(counter.progress, 1.5f);

            if (counter.value != counter.target) {
                // Each step waits for progress to complete, then restarts it. Reaching the target
                // fires the particles and onReachedTarget once.
                if (counter.progress == 1) {
                    counter.value = counter.value + (counter.target > counter.value ? 1 : -1);
                    counter.text = Integer.toString(counter.value);
                    counter.progress = 0;

                    if (counter.value == counter.target) {
                        particles.add(posX, posY, size - 0.08f, tint, 1.0f);
                        onReachedTarget();
                    }
                }
            }
        }

        return super.animate() || counter.progress < 1.0f;
    }

    protected abstract void onReachedTarget();

    public static final class Counter {
        public int value;
        public int target;
        public float progress = 1f;
        public String text = "";
        private boolean countsUp = false;

        public Counter(boolean countsUp) {
            this.countsUp = countsUp;
        }

        public final void setTarget(int v) {
            // Moves in the non-animated direction jump straight there: down or equal for counters
            // that count up, up or equal for others. Only the other direction counts step by step.
            if ((countsUp && v <= value) || (!countsUp && v >= value)) {
                setValue(v);
                target = v;
            } else {
                target = v;
            }
        }

        public final void setValue(int v) {
            value = v;
            target = v;
            this.text = Integer.toString(v);
            this.progress = 1.0f;
        }
    }
}
