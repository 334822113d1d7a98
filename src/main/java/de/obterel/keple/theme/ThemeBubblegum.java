package de.obterel.keple.theme;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.state.Factory;

final public class ThemeBubblegum extends Theme {
	/**
	 * Private, so instances come only from FACTORY. Every color is assigned here because copyFrom
	 * needs all of them.
	 */
	private ThemeBubblegum() {
		this.highlight = Color.a("ff4287");
		this.accent = Color.a("333333");
		this.background = Color.a("ffffff");
		this.border = Color.a("151515");
		this.textColor = Color.a("ffffff");
		this.secondary = Color.a("ffffff");
		this.hover = Color.a("151515");
		this.outline = Color.a("ffdc42");
		this.shadow = Color.a("00000000");

		// Four entries, matching the other themes so copyFrom stays in range.
		this.colors = new Color[] {
			Color.a("90a959"),
			Color.a("6494aa"),
			Color.a("a63d40"),
			Color.a("540d6e")
		};
	}

	final public static Factory<Theme> FACTORY = new Factory<Theme>() {
		@Override
		public ThemeBubblegum create() {
			return new ThemeBubblegum();
		}
	};
}
