package de.obterel.keple.theme;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.state.Factory;

final public class ThemeCrimson extends Theme {
	/**
	 * Private, so instances come only from FACTORY. Every color is assigned here because copyFrom
	 * needs all of them.
	 */
	private ThemeCrimson() {
		this.highlight = Color.a("ca1551");
		this.accent = Color.a("eac435ff");
		this.background = Color.a("345995ff");
		this.border = Color.a("345995ff");
		this.textColor = Color.a("eac435ff");
		this.secondary = Color.a("333333ff");
		this.hover = Color.a("eac435ff");
		this.outline = Color.a("fffaf0");
		this.shadow = Color.a("00000000");

		// Four entries, matching the other themes so copyFrom stays in range.
		this.colors = new Color[] {
			Color.a("aa8f66"),
			Color.a("815e5b"),
			Color.a("919098"),
			Color.a("0e3b43")
		};
	}

	final public static Factory<Theme> FACTORY = new Factory<Theme>() {
		@Override
		public ThemeCrimson create() {
			return new ThemeCrimson();
		}
	};
}
