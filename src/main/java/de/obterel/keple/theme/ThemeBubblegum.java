/*
 * Supplies one fixed palette. The private constructor fills every Theme colour field and a
 * four-entry colors array from hex strings, and FACTORY is the only way to get an instance.
 */
package de.obterel.keple.theme;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.state.Factory;

final public class ThemeBubblegum extends Theme {
	private ThemeBubblegum() {
		this.highlight = Color.valueOf("ff4287");
		this.accent = Color.valueOf("333333");
		this.background = Color.valueOf("ffffff");
		this.border = Color.valueOf("151515");
		this.textColor = Color.valueOf("ffffff");
		this.secondary = Color.valueOf("ffffff");
		this.hover = Color.valueOf("151515");
		this.outline = Color.valueOf("ffdc42");
		this.shadow = Color.valueOf("00000000");

		this.colors = new Color[] {
			Color.valueOf("90a959"),
			Color.valueOf("6494aa"),
			Color.valueOf("a63d40"),
			Color.valueOf("540d6e")
		};
	}

	/**
	 * Each create call returns a new instance built from newly parsed Color objects.
	 */
	final public static Factory<Theme> FACTORY = new Factory<Theme>() {
		@Override
		public ThemeBubblegum create() {
			return new ThemeBubblegum();
		}
	};
}
