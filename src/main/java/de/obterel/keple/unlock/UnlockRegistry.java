/*
 * Joins all palettes, then all backgrounds, into one list when the class loads; the ArrayList copy
 * is needed because Arrays.asList cannot grow.
 */
package de.obterel.keple.unlock;

import java.util.ArrayList;
import java.util.List;

/**
 * Aggregates every purchasable palette and background.
 */
public final class UnlockRegistry {
  public static List<Unlockable<?>> items;

  static {
    final ItemList<Unlockable<?>> list = new ItemList<Unlockable<?>>(new ArrayList<Unlockable<?>>(Palettes.all));
    list.items.addAll(Backgrounds.all);
    items = list.items;
  }
}
