package de.obterel.keple.unlock;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import de.obterel.keple.KepleGame;
import de.obterel.keple.game.Level;

/**
 * Lightweight facade around {@link Preferences} for tracking level bonuses and unlocks.
 */
public final class Progress {
  public int availableBonus;
  public int totalBonus;
  public boolean hasBonus;

  public Preferences prefs;

  /**
   * Initializes progress backed by either the shared resources preferences or the
   * application's "keple-progress" preferences.
   */
  public Progress() {
    if (KepleGame.preferences == null) {
      prefs = Gdx.app.getPreferences("keple-progress");
    } else {
      prefs = KepleGame.preferences;
    }
    // Runs last because it reads every stored bonus and unlock through prefs.
    recalculate();
  }

  /**
   * Retrieves the stored sound setting.
   *
   * @return stored setting, 2 if it is missing or cannot be read
   */
  public final int getSoundSetting() {
    int setting = 2;
    try {
        setting = prefs.getInteger("SOUND", 2);
    } catch(Exception ignored) {};
    return setting;
  }

  /**
   * Persists the last played level index.
   *
   * @param levelIndex level number
   */
  public final void setLastPlayed(final int levelIndex) {
    prefs.putInteger("LASTPLAYED", levelIndex);
    prefs.flush();
  }

  /**
   * Marks a level solved and stores its bonus if the new value exceeds the existing best.
   *
   * @param levelName canonical level identifier
   * @param bonus     amount of bonus points gained
   */
  public final void addBonus(final String levelName, final int bonus) {
    final int existing = prefs.getInteger(levelName + "BON");
    // Keeps only the best result. With 3 stored, a new 2 stores 3 and adds 0; a new 5 stores 5 and
    // adds 2 to both totals.
    final int best = Math.max(bonus, existing);
    prefs.putFlag(levelName + "UNL");
    prefs.putInteger(levelName + "BON", best);
    prefs.flush();
    availableBonus += (best - existing);
    totalBonus += (best - existing);
    if (availableBonus > 0) {
      hasBonus = true;
    }
  }

  /**
   * Determines whether a level has been solved.
   *
   * @param key canonical level or feature identifier
   * @return {@code true} if the key is marked solved in storage
   */
  public final boolean isSolved(final String key) {
    return prefs.getBoolean(key + "UNL");
  }

  /**
   * Retrieves the index of the last played level.
   *
   * @return stored level number or -1 if none have been played
   */
  public final int getLastPlayed() {
    return prefs.getInteger("LASTPLAYED", -1);
  }

  /**
   * Retrieves the cached bonus for a level.
   *
   * @param levelName canonical level identifier
   * @return stored bonus value
   */
  public final int getBonus(final String levelName) {
    return prefs.getInteger(levelName + "BON");
  }

  /**
   * Remembers the last number of bonus markers drawn in the menu.
   *
   * @param count marker count
   */
  public final void setMenuLastBonusMarkerCount(final int count) {
    prefs.putInteger("MENULASTBONUSMARKERCOUNT", count);
  }

  /**
   * Recomputes aggregate bonuses and applies unlocked palettes/backgrounds.
   */
  public final void recalculate() {
    // Sums the saved best of each level, keyed by the level's simple class name plus "BON".
    int total = 0;
    final int levelLimit = Level.LEVEL_CLASSES.size();
    for (int i = 0; i < levelLimit; i++) {
      total += getBonus(Level.LEVEL_CLASSES.get(i).getSimpleName());
    }
    availableBonus = total;
    totalBonus = availableBonus;
    if (availableBonus > 0) {
      hasBonus = true;
    }
    // Items are checked in registry order, palettes then backgrounds, and each one spends from
    // availableBonus. When bonus runs short, later items are the ones that fail. A stored UNLPRC
    // below the current getCost also fails.
    for (Unlockable<?> item : UnlockRegistry.items) {
      if (item.getCost() == 0 || (prefs.getBoolean(item + "UNLITM")
                                      && availableBonus >= item.getCost() && prefs.getInteger(item + "UNLPRC") >= item.getCost())) {
        availableBonus -= item.getCost();
        item.owned = true;
      } else {
        prefs.remove(item + "UNLPRC");
        prefs.remove(item + "UNLITM");
      }
      // equip when the slot is still empty or the item was enabled before
      if ((item.slot != null && item.slot.current == null || prefs.getBoolean(item + "ENAITM")) && item.owned) {
        item.equip();
      }
    }
  }
}
