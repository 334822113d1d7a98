/*
 * Supplies one fixed palette parsed from hex strings, including an eight-digit shadow whose last
 * two digits set its alpha under Color.valueOf.
 */
package de.obterel.keple.theme;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.state.Factory;

final public class ThemeSunrise extends Theme {
	private ThemeSunrise() {
		this.highlight = Color.valueOf("ffffff");
		this.accent = Color.valueOf("ff3366");
		this.background = Color.valueOf("d6d7d8");
		this.border = Color.valueOf("b6b7b8");
		this.textColor = Color.valueOf("333333");
		this.secondary = Color.valueOf("f6f7f8");
		this.hover = Color.valueOf("333333");
		this.outline = Color.valueOf("161334");
		this.shadow = Color.valueOf("ff3366aa");

		this.colors = new Color[] {
			Color.valueOf("f0a74c"),
			Color.valueOf("fed766"),
			Color.valueOf("477998"),
			Color.valueOf("2ec4b6")
		};
	}

	/**
	 * create returns a new ThemeSunrise each time; because the constructor is private, this
	 * factory is the only way to build one.
	 */
	final public static Factory<Theme> FACTORY = new Factory<Theme>() {
		@Override
		public ThemeSunrise create() {
			return new ThemeSunrise();
		}
	};
}
