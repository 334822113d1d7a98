package de.obterel.keple.unlock;

import de.obterel.keple.KepleGame;

/**
 * Base class representing an item that can be unlocked via bonus points.
 */
public abstract class Unlockable<T> {
  private final String name;
  private final int cost;
  public final Slot<T> slot;
  public boolean owned;
  public boolean active;

  /**
   * Creates a new unlockable entry.
   *
   * @param name identifier used for persistence keys
   * @param cost unlocking cost in bonus points
   * @param slot selection slot shared across related variants
   */
  Unlockable(final String name, final int cost, final Slot<T> slot) {
    this.name = name;
    this.cost = cost;
    this.slot = slot;
  }

  /**
   * Creates or returns the resolved representation of this unlockable.
   *
   * @return instance represented by this unlockable
   */
  public abstract T resolve();

  /**
   * Returns the cost for purchasing this unlockable.
   *
   * @return required bonus points
   */
  public final int getCost() {
    // With captureEnabled the base cost applies. Otherwise it rises by 30 percent, rounded up: 2
    // becomes 3, 5 becomes 7, 0 stays 0.
    return KepleGame.instance.captureEnabled ? cost : (int) Math.ceil(cost * 1.3f);
  }

  /**
   * Equips this unlockable in its slot, updating the active indicator flags.
   */
  public final void equip() {
    if (slot != null) {
      // Clears the previous holder first. Re-equipping the current holder still leaves it active,
      // because active is set last.
      if (slot.current != null) {
        slot.current.active = false;
      }
      slot.current = this;
    }
    active = true;
  }

  @Override
  public String toString() {
    return name;
  }

  /**
   * Holder that tracks the currently equipped unlockable of a given type.
   */
  public static final class Slot<T> {
    public Unlockable<T> current;

    Slot() {
    }
  }
}
