package de.obterel.keple.unlock;

import java.util.List;

/**
 * Holds a list of items.
 */
public final class ItemList<T> {
  List<T> items;

  /**
   * Wraps an existing collection in an item list.
   *
   * @param items backing collection
   */
  public ItemList(final List<T> items) {
    // Keeps the given list itself, not a copy, so adding through items changes the caller's list.
    this.items = items;
  }
}
