package de.obterel.keple.theme;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.state.Factory;

final public class ThemeSunrise extends Theme {
	/**
	 * Private, so instances come only from FACTORY. Every color is assigned here because copyFrom
	 * needs all of them.
	 */
	private ThemeSunrise() {
		this.highlight = Color.a("ffffff");
		this.accent = Color.a("ff3366");
		this.background = Color.a("d6d7d8");
		this.border = Color.a("b6b7b8");
		this.textColor = Color.a("333333");
		this.secondary = Color.a("f6f7f8");
		this.hover = Color.a("333333");
		this.outline = Color.a("161334");
		this.shadow = Color.a("ff3366aa");

		// Four entries, matching the other themes so copyFrom stays in range.
		this.colors = new Color[] {
			Color.a("f0a74c"),
			Color.a("fed766"),
			Color.a("477998"),
			Color.a("2ec4b6")
		};
	}

	final public static Factory<Theme> FACTORY = new Factory<Theme>() {
		@Override
		public ThemeSunrise create() {
			return new ThemeSunrise();
		}
	};
}
