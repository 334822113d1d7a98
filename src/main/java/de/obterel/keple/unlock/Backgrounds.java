package de.obterel.keple.unlock;

import de.obterel.keple.state.Factory;
import de.obterel.keple.state.background.BackgroundEffect;
import de.obterel.keple.state.background.DiamondBackground;
import de.obterel.keple.state.background.LineBackground;
import de.obterel.keple.state.background.ParticleBackground;
import de.obterel.keple.state.background.SingleLineBackground;
import de.obterel.keple.state.background.SparkBackground;
import de.obterel.keple.state.background.TriangleBackground;

import java.util.Arrays;
import java.util.List;

/**
 * Centralized registry for available background effects and their metadata.
 */
public final class Backgrounds {
  /**
   * Must stay above the items. Static fields initialize top-down, and each BackgroundItem
   * constructor passes selection to super, so lower down it would still be null.
   */
  public static Unlockable.Slot<BackgroundEffect> selection = new Unlockable.Slot<BackgroundEffect>();
  /**
   * Listed first with cost 0, so Progress.recalculate always owns it and equips it while the slot
   * is still empty. Names become saved keys such as "BG_DEFAULT" + "UNLITM", so renaming one
   * orphans its stored state.
   */
  public static Unlockable<BackgroundEffect> defaultBackground = new BackgroundItem("BG_DEFAULT", ParticleBackground.FACTORY, 0);
  public static Unlockable<BackgroundEffect> triangleBackground = new BackgroundItem("BG_TRIANGLE", TriangleBackground.FACTORY, 1);
  public static Unlockable<BackgroundEffect> diamondBackground = new BackgroundItem("BG_DIAMOND", DiamondBackground.FACTORY, 2);
  public static Unlockable<BackgroundEffect> starBackground = new BackgroundItem("BG_STAR", SparkBackground.FACTORY, 2);
  public static Unlockable<BackgroundEffect> lineBackground = new BackgroundItem("BG_LINE", SingleLineBackground.FACTORY, 2);
  public static Unlockable<BackgroundEffect> doubleLineBackground = new BackgroundItem("BG_DBL_LINE", LineBackground.FACTORY, 3);

  /** Ordered list of all background effects. */
  public static List<Unlockable<?>> all =
      Arrays.asList(defaultBackground, triangleBackground, diamondBackground, starBackground, lineBackground, doubleLineBackground);

  private static final class BackgroundItem extends SourcedUnlockable<BackgroundEffect> {
    /**
     * Creates an unlockable background effect entry.
     *
     * @param name  identifier used for persistence keys
     * @param source factory that instantiates the background implementation
     * @param cost  unlock cost in bonus points
     */
    BackgroundItem(final String name, final Factory<BackgroundEffect> source, final int cost) {
      // All backgrounds share one slot, so equipping one deactivates the background equipped
      // before.
      super(name, source, cost, selection);
    }
  }
}
