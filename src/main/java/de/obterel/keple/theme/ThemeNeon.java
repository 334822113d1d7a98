/*
 * Supplies one fixed palette built from float channel values rather than hex strings. FACTORY
 * creates it, and the private constructor sets every Theme colour field and four colors entries.
 */
package de.obterel.keple.theme;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.state.Factory;

final public class ThemeNeon extends Theme {
	private ThemeNeon() {
		this.background = new Color(0.2f, 0.2f, 0.2f, 1);
		this.highlight = new Color(1, 0.9f, 0.2f, 1);
		this.accent = new Color(1.0f, 0.2f, 0.2f, 1);
		this.border = new Color(0.2f, 0.2f, 0.2f, 1);
		this.textColor = new Color(1, 1, 1, 1);
		this.secondary = new Color(0.2f, 0.2f, 0.2f, 1);
		this.hover = new Color(1, 1, 1, 1);
		this.outline = new Color(1, 1, 1, 1);
		this.shadow = new Color(0, 0, 0, 0);
		this.colors = new Color[] {
				new Color(1.0f, 0.7176471f, 0.91764706f, 1),
				new Color(0.7607843f, 0.43137255f, 0.95686275f, 1),
				new Color(0.52444446f, 1.0755556f, 0.8577778f, 1),
				new Color(0.4888889f, 0.95555556f, 1.0844444f, 1)
		};
	}

	/**
	 * Every create call yields a new instance, so a change to one copy's colours stays local to
	 * it.
	 */
	final public static Factory<Theme> FACTORY = new Factory<Theme>() {
		@Override
		public ThemeNeon create() {
			return new ThemeNeon();
		}
	};
}
