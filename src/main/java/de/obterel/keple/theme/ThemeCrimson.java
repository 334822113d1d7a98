/*
 * Supplies one fixed palette through FACTORY and parses each colour from hex. Some strings carry
 * eight digits, and Color.valueOf then takes the alpha from the last two digits rather than making
 * the colour opaque.
 */
package de.obterel.keple.theme;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.state.Factory;

final public class ThemeCrimson extends Theme {
	private ThemeCrimson() {
		this.highlight = Color.valueOf("ca1551");
		this.accent = Color.valueOf("eac435ff");
		this.background = Color.valueOf("345995ff");
		this.border = Color.valueOf("345995ff");
		this.textColor = Color.valueOf("eac435ff");
		this.secondary = Color.valueOf("333333ff");
		this.hover = Color.valueOf("eac435ff");
		this.outline = Color.valueOf("fffaf0");
		this.shadow = Color.valueOf("00000000");

		this.colors = new Color[] {
			Color.valueOf("aa8f66"),
			Color.valueOf("815e5b"),
			Color.valueOf("919098"),
			Color.valueOf("0e3b43")
		};
	}

	/**
	 * create builds a fresh instance on every call, never a shared one.
	 */
	final public static Factory<Theme> FACTORY = new Factory<Theme>() {
		@Override
		public ThemeCrimson create() {
			return new ThemeCrimson();
		}
	};
}
