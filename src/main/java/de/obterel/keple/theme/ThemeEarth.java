/*
 * Supplies one fixed palette; the private constructor fills each Theme colour field and the four
 * colors entries from hex strings.
 */
package de.obterel.keple.theme;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.state.Factory;

final public class ThemeEarth extends Theme {
	private ThemeEarth() {
		this.highlight = Color.valueOf("b9314f");
		this.accent = Color.valueOf("330d15");
		this.background = Color.valueOf("bb7e5d");
		this.border = Color.valueOf("bb7e5d");
		this.textColor = Color.valueOf("f7ede8");
		this.secondary = Color.valueOf("bb7e5d");
		this.hover = Color.valueOf("f7ede8");
		this.outline = Color.valueOf("f7cda0");
		this.shadow = Color.valueOf("00000000");

		this.colors = new Color[] {
			Color.valueOf("0ca4a5"),
			Color.valueOf("06908f"),
			Color.valueOf("0892a5"),
			Color.valueOf("08605f")
		};
	}

	/**
	 * FACTORY is the only way to create this theme, and each create call returns a separate
	 * instance with its own Color objects.
	 */
	final public static Factory<Theme> FACTORY = new Factory<Theme>() {
		@Override
		public ThemeEarth create() {
			return new ThemeEarth();
		}
	};
}
