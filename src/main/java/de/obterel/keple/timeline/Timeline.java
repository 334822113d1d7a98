/*
 * Sequences child paths on one timeline. Each child is placed at a start time: right after the
 * last added child, at an explicit time, or part-way through the last child. The timeline's
 * duration is the latest end. draw scales the given time and passes a local time, optionally
 * eased, to every child that has started, and marks the timeline finished once that time reaches
 * the duration.
 */
package de.obterel.keple.timeline;

import de.obterel.keple.render.Renderer;

import java.util.ArrayList;
import java.util.List;

public final class Timeline implements Path {
   /**
    * Steps keep insertion order, which append and addScaled rely on when they read the last one.
    */
   private List<Step> steps = new ArrayList<>();
   private float length = 0.0F;
   private float timeScale = 1.0F;
   private int easing = Renderer.Easing.NONE;
   /**
    * Set by draw once the scaled time reaches length, and never cleared here.
    */
   boolean finished = false;

   public Timeline() {
   }

   public Timeline(int easing, float timeScale) {
      this.easing = easing;
      this.timeScale = timeScale;
   }

   @Override
   public final float duration() {
      return this.length;
   }

   /**
    * Starts where the last added step ends, not at length: after addAt at 0 for 5 and addAt at 1
    * for 1, append starts at 2.
    */
   public final float append(Path child) {
      float start = 0.0F;
      if (!this.steps.isEmpty()) {
         Step lastStep = this.steps.get(this.steps.size() - 1);
         start = lastStep.start + lastStep.duration;
      }

      start += 0.0F;
      return this.addAt(child, start);
   }

   public final float addAt(Path child, float start) {
      Step step = new Step();
      step.start = start;
      step.duration = child.duration();
      step.child = child;
      float end = start + step.duration;
      // length only grows, so steps placed inside the current span leave it unchanged.
      if (end > this.length) {
         this.length = end;
      }

      this.steps.add(step);
      return start;
   }

   @Override
   public final void draw(float time, int layer) {
      time *= this.timeScale;

      for (Step step : this.steps) {
         if (time >= step.start) {
            float localTime = time - step.start;
            // With an easing, local time is the step's clamped progress, eased and scaled back by
            // its duration. Without one it keeps growing past the step's end.
            if (this.easing != Renderer.Easing.NONE) {
               localTime = Renderer.applyEasing(this.easing, Renderer.clamp01((time - step.start) / step.duration)) * step.duration;
            }

            step.child.draw(localTime, layer);
         }
      }

      if (time >= this.length) {
         this.finished = true;
      }
   }

   public final float addScaled(Path child, float fraction) {
      // The fraction passes through the easing's inverse first. With a mapped fraction of 0.5 and
      // a last step at 1 lasting 2, the child starts at 2.
      fraction = Renderer.applyInverseEasing(this.easing, fraction);
      float start = 0.0F;
      if (!this.steps.isEmpty()) {
         Step lastStep = this.steps.get(this.steps.size() - 1);
         start = lastStep.start + lastStep.duration * fraction;
      }

      this.addAt(child, start);
      return start;
   }

   private final class Step {
      public float start;
      public float duration;
      public Path child;

      private Step() {
      }
   }
}
