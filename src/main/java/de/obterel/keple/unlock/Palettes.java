package de.obterel.keple.unlock;

import de.obterel.keple.state.Factory;
import de.obterel.keple.theme.Theme;
import de.obterel.keple.theme.ThemeBubblegum;
import de.obterel.keple.theme.ThemeCrimson;
import de.obterel.keple.theme.ThemeEarth;
import de.obterel.keple.theme.ThemeNeon;
import de.obterel.keple.theme.ThemeSlate;
import de.obterel.keple.theme.ThemeSunrise;

import java.util.Arrays;
import java.util.List;

/**
 * Static registry describing all purchasable palettes and their metadata.
 */
public final class Palettes {
  /**
   * Declared before the items because static initializers run top-down and PaletteItem passes
   * selection to super. Placed lower, it would still be null.
   */
  public static Unlockable.Slot<Theme> selection = new Unlockable.Slot<Theme>();
  /**
   * The only cost-0 palette, so Progress.recalculate always owns it. Names are saved keys and need
   * not match the theme (PALETTE_GREY uses ThemeSlate), so keep them unchanged.
   */
  public static Unlockable<Theme> defaultPalette = new PaletteItem("PALETTE_DEFAULT", ThemeNeon.FACTORY, 0);
  public static Unlockable<Theme> greyPalette = new PaletteItem("PALETTE_GREY", ThemeSlate.FACTORY, 2);
  public static Unlockable<Theme> leatherPalette = new PaletteItem("PALETTE_LEATHER", ThemeEarth.FACTORY, 3);
  public static Unlockable<Theme> darkBluePalette = new PaletteItem("PALETTE_DARK_BLUE", ThemeSunrise.FACTORY, 4);
  public static Unlockable<Theme> yellowPalette = new PaletteItem("PALETTE_YELLOW", ThemeBubblegum.FACTORY, 5);
  public static Unlockable<Theme> blueUiPalette = new PaletteItem("PALETTE_BLUE_UI", ThemeCrimson.FACTORY, 3);
  /** Ordered list of all palettes. */
  public static List<Unlockable<?>> all =
      Arrays.asList(defaultPalette, greyPalette, leatherPalette, darkBluePalette, yellowPalette, blueUiPalette);

  private static final class PaletteItem extends SourcedUnlockable<Theme> {
    /**
     * Creates a palette entry that references a theme factory.
     *
     * @param name  identifier used in persistence keys
     * @param source factory that instantiates the target palette
     * @param cost  unlock cost in bonus points
     */
    PaletteItem(final String name, final Factory<Theme> source, final int cost) {
      super(name, source, cost, selection);
    }
  }
}
