/*
 * Base scene holding a list of actors and a particle system for ripples. touchDown records where
 * and when a touch started, and touchDragged marks it as a drag once it moves far enough;
 * subclasses use those fields to decide when to call tapAt. prepare advances particles and enabled
 * actors and requests another frame while any still runs. drawEffects and drawActors then render
 * them, with hidden actors shrinking away and shown ones growing in.
 */
package de.obterel.keple.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;

import de.obterel.keple.render.ParticleSystem;
import de.obterel.keple.render.Renderer;
import de.obterel.keple.camera.CameraTarget;
import de.obterel.keple.sprite.Entity;

public abstract class SceneStage implements CameraTarget {
    public ParticleSystem effects;
    public Array<Entity> actors;
    public boolean inputBlocked;
    private int touchX;
    private int touchY;
    public boolean dragged;
    /**
     * Compared against squared pixel distance, scaled by screen width over 540: width 540 gives
     * 1000, about 31.6 px, and width 1080 gives 2000, about 44.7 px.
     */
    private final int DRAG_THRESHOLD = 1000;
    /**
     * Set on touchDown; subclasses subtract it from the current time to measure touch length.
     */
    public long touchTime;

    public SceneStage() {
        super();
        this.actors = new Array<>();
        this.effects = new ParticleSystem();
        this.inputBlocked = false;
    }

    public final void tapAt(float worldX, float worldY) {
        // Only the first actor hit gets tap(), so when circles overlap, the earlier-added actor
        // wins. Actors with hidden set are skipped entirely.
        for (int i = 0; i < this.actors.size; ++i) {
            Entity actor = this.actors.get(i);
            if (!actor.hidden) {
                float dx = actor.posX - worldX;
                float dy = actor.posY - worldY;
                // size is treated as the diameter of the hit circle; the test is strict, so a
                // point exactly on the edge misses.
                float radius = actor.size * 0.5f;
                if (dx * dx + dy * dy < radius * radius) {
                    actor.tap();
                    break;
                }
            }
        }
    }

    public final void spawnRipple(float worldX, float worldY, float radius, Color color) {
        this.effects.add(worldX, worldY, radius, color, 2f);
    }

    public final void addActor(final Entity actor) {
        this.actors.add(actor);
    }

    @Override
    public boolean touchDragged(final int screenX, final int screenY, final int pointer) {
        // Once dragged is set it stays set until the next touchDown.
        if (!this.dragged) {
            final int deltaX = screenX - this.touchX;
            final int deltaY = screenY - this.touchY;
            if (deltaX * deltaX + deltaY * deltaY > DRAG_THRESHOLD * Renderer.instance.width / 540.0f) {
                this.dragged = true;
            }
        }
        return true;
    }

    @Override
    public boolean touchDown(final int screenX, final int screenY, final int pointer, final int button) {
        this.touchTime = System.currentTimeMillis();
        this.touchX = screenX;
        this.touchY = screenY;
        this.dragged = false;
        return true;
    }

    @Override
    public void prepare() {
        // paused becomes true if any enabled actor's animate returns true.
        boolean paused = false;

        boolean hasParticle = false;

        for (int i = 0; i < this.effects.particles.size; i++) {
            final ParticleSystem.Particle particle = this.effects.particles.get(i);

            particle.progress = Renderer.advanceClamped(particle.progress, particle.speed);

            // Finished particles go back to the pool.
            if (particle.progress == 1f) {
                // Only a progress of exactly 1f frees a particle. The --i afterwards keeps the
                // element that removeIndex shifts into slot i from being skipped.
                this.effects.pool.free(particle);
                this.effects.particles.removeIndex(i);
                --i;
            } else {
                hasParticle = true;
            }
        }
        // Any particle still running keeps requestFrame firing this frame.
        if (hasParticle)
            Renderer.requestFrame();

        // count is read once, so actors added during the loop wait until the next frame; disabled
        // actors are not animated.
        for (int i = 0, count = this.actors.size; i < count; ++i) {
            final Entity actor = this.actors.get(i);
            if (actor.enabled)
                paused |= actor.animate();
        }
        if (paused)
            Renderer.requestFrame();
    }

    /**
     * Clears hidden on every actor except stayHidden ones, which keep their state.
     */
    public final void showActors() {
        for (int i = 0, count = this.actors.size; i < count; ++i) {
            final Entity actor = this.actors.get(i);
            if (!actor.stayHidden) {
                actor.hidden = false;
            }
        }
    }

    public final void drawEffects() {
        for (int i = 0; i < this.effects.particles.size; i++) {
            final ParticleSystem.Particle particle = this.effects.particles.get(i);
            Renderer.instance.meshRenderer.setColor(particle.color);
            // drawRingBurst receives the particle's progress along with its position and size.
            Renderer.instance.drawRingBurst(particle.x, particle.y, particle.size, particle.progress);
        }
    }

    public final void drawActors() {
        float opacity;
        float brightness;
        float scale;
        for (int i = 0, count = this.actors.size; i < count; i++) {
            final Entity actor = this.actors.get(i);
            // Disabled actors are skipped entirely.
            if (actor.enabled) {
                // Defaults for a shown actor whose anim has reached 1: full scale, its own
                // opacity, brightness 1.
                scale = 1f;
                opacity = actor.opacity;
                brightness = 1f;
                if (actor.hidden) {
                    float visibility;
                    if (actor.smoothEasing)
                        visibility = Renderer.smoothStep(actor.anim);
                    else
                        visibility = Renderer.easeOut(actor.anim);

                    // Hidden actors shrink. Visibility 0 to 0.5 keeps scale 1, 0.75 gives 0.5,
                    // and 1 gives 0.
                    scale = Math.min(1f, (1 - visibility) * 2);
                    // Opacity moves from the actor's own value to 1 over the first tenth of anim;
                    // for example anim 0.05 with opacity 0.6 gives 0.8.
                    float add = Math.min(1f, actor.anim * 10f);
                    opacity = actor.opacity * (1f - add) + 1f * add;
                    // Brightness falls from 1 to 0 as visibility goes from 0 to 0.5, so visibility
                    // 0.25 gives 0.5.
                    brightness = Math.max(0f, 1f - visibility - 0.5f) * 2f;
                } else if (actor.anim < 1f) {
                    float visibility;
                    if (actor.smoothEasing)
                        visibility = Renderer.smoothStep(actor.anim);
                    else
                        visibility = Renderer.easeOut(actor.anim);
                    // Shown actors grow while anim < 1. Visibility 0.25 gives scale 0.5, and
                    // 0.5 or more gives 1; brightness stays 0 until visibility 0.5.
                    scale = Math.min(1f, visibility * 2);
                    brightness = Math.max(0f, (visibility - 0.5f) * 2f);
                }
                // Both passes run for every enabled actor: first the shape at the computed scale
                // and opacity, then the brightness pass.
                actor.render(scale, opacity);
                actor.render(brightness);
            }
        }
    }
}
