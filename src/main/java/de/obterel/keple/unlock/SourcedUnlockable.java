package de.obterel.keple.unlock;

import de.obterel.keple.state.Factory;

/**
 * Unlockable item backed by a {@link Factory} that creates the item's value.
 */
public class SourcedUnlockable<T> extends Unlockable<T> {
  private Factory<T> source;

  /**
   * Creates a sourced unlockable.
   *
   * @param name identifier key
   * @param source factory that produces the resolved value
   * @param cost unlock cost in bonus points
   * @param slot selection slot that tracks the active variant
   */
  SourcedUnlockable(final String name, final Factory<T> source, final int cost, final Slot<T> slot) {
    super(name, cost, slot);
    this.source = source;
  }

  @Override
  public final T resolve() {
    // Calls the factory on every resolve and keeps no result here. Final, so subclasses cannot
    // bypass the source.
    return source.create();
  }
}
