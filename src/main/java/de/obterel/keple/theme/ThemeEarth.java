package de.obterel.keple.theme;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.state.Factory;

final public class ThemeEarth extends Theme {
	/**
	 * Private, so instances come only from FACTORY. Every color is assigned here because copyFrom
	 * needs all of them.
	 */
	private ThemeEarth() {
		this.highlight = Color.a("b9314f");
		this.accent = Color.a("330d15");
		this.background = Color.a("bb7e5d");
		this.border = Color.a("bb7e5d");
		this.textColor = Color.a("f7ede8");
		this.secondary = Color.a("bb7e5d");
		this.hover = Color.a("f7ede8");
		this.outline = Color.a("f7cda0");
		this.shadow = Color.a("00000000");

		// Four entries, matching the other themes so copyFrom stays in range.
		this.colors = new Color[] {
			Color.a("0ca4a5"),
			Color.a("06908f"),
			Color.a("0892a5"),
			Color.a("08605f")
		};
	}

	final public static Factory<Theme> FACTORY = new Factory<Theme>() {
		@Override
		public ThemeEarth create() {
			return new ThemeEarth();
		}
	};
}
