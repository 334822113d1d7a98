/*
 * Collects delayed actions by wrapping each runnable and its delay in a Task appended to a shared
 * array.
 */
package de.obterel.keple.bag;

import com.badlogic.gdx.utils.Array;

public final class TaskScheduler {
	
	public final class Task {
		public Runnable action;
		public float delay;

		private Task() {}
	}
	
	/**
	 * Unordered libGDX array with initial capacity five, so removals may change task order.
	 */
	public Array<Task> tasks = new Array<Task>(false, 5);

	public final void schedule(Runnable action, float delay) {
		Task task = new Task();
		task.action = action;
		task.delay = delay;
		tasks.add(task);
	}
	
	
}
