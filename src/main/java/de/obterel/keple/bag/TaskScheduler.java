package de.obterel.keple.bag;

import com.badlogic.gdx.utils.a_2;

public final class TaskScheduler {
	
	public final class Task {
		public Runnable action;
		public float delay;

		private Task() {}
	}
	
	public a_2<Task> tasks = new a_2<Task>(false, 5);

	public final void schedule(Runnable action, float delay) {
		// A new Task on every call, so scheduling one action twice makes two tasks.
		Task task = new Task();
		task.action = action;
		task.delay = delay;
		tasks.a(task);
	}
	
	
}
