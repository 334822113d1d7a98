package de.obterel.keple.bag;

import java.util.ArrayList;
import java.util.Random;

/**
 * Item bag that gives evenly distributed, random samples.
 * When created, all items in the bag are equally probable.
 * 
 * As soon as an item was taken out of the bag, it won't be able to draw that sample again,
 * until all other items have been taken out of the bag as well. This way, it's still as random as it should be,
 * but it will never happen that it becomes way more likely that two of the same samples appear in a row.
 * 
 */
public final class ShuffleBag<T> {
	
	private Random random;
	private ArrayList<T> remaining;
	private ArrayList<T> items;

	private ShuffleBag(Random random) {
		this.random = random;
		this.remaining = new ArrayList<T>();
		this.items = new ArrayList<T>();
	}

	/**
	 * Creates a bag full of integer objects containing all integer values from 0 (inclusive) to count (exclusive).
	 */
	public static ShuffleBag<Integer> ofRange(Random random, int count) {
		ShuffleBag<Integer> bag = new ShuffleBag<Integer>(random);
		for (int i = 0; i < count; i++) {
			bag.items.add(i);
		}
		return bag;
	}

	/**
	 * Takes the next sample from the bag.
	 */
	public final T next() {
		// Refill only once the round is used up, so each item comes out exactly once per round;
		// ofRange(random, 3) might yield 2, 0, 1 before refilling.
		if (remaining.isEmpty()) {
			remaining.addAll(items);
		}
		// With no items (count zero or less) remaining stays empty and nextInt(0) throws
		// IllegalArgumentException.
		int index = random.nextInt(remaining.size());
		T item = remaining.get(index);
		remaining.remove(index);
		return item;
	}
}
