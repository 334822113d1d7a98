package de.obterel.keple.theme;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.state.RenderState;
import de.obterel.keple.state.StateApplier;

/**
 * Keple uses this classes to apply themes to the application. Themes hold a
 * number of {@link Color colors} that are used
 * to theme the application.
 *
 */
public class Theme implements StateApplier {
	/**
	 * Background color of the application.
	 */
	public Color background;
	/**
	 * Highlight color.
	 */
	public Color highlight;
	/**
	 * Accent color.
	 */
	public Color accent;
	/**
	 * Color for borders
	 */
	public Color border;
	/**
	 * Color for text.
	 */
	public Color textColor;
	/**
	 * Secondary color.
	 */
	public Color secondary;
	/**
	 * Color for hovered elements
	 */
	public Color hover;

	public Color outline;
	
	public Color shadow;

	public Color[] colors;

	/**
	 * Overwrites this theme from the given one. Both themes must have every color set, and the
	 * source palette must be at least as long as this one. Palette entries are shared by
	 * reference, not copied.
	 */
	public final void copyFrom(final Theme theme) {
		this.background.set(theme.background);
		this.highlight.set(theme.highlight);
		this.accent.set(theme.accent);
		this.border.set(theme.border);
		this.textColor.set(theme.textColor);
		this.secondary.set(theme.secondary);
		this.hover.set(theme.hover);
		this.outline.set(theme.outline);
		this.shadow.set(theme.shadow);

		for(int i = 0; i < colors.length; i++) {
			colors[i] = theme.colors[i];
		}
	}

	/**
	 * Subclasses must assign every field, because copyFrom dereferences each one.
	 */
	protected Theme() {

	}

	@Override
	public final void apply(final RenderState state) {
		// Copies this theme's colors into the state's theme.
		state.palette.copyFrom(this);
	}
}
