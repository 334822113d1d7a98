/*
 * Supplies one fixed palette parsed from hex strings; the shadow string has eight digits, so
 * Color.valueOf reads an alpha from it.
 */
package de.obterel.keple.theme;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.state.Factory;

final public class ThemeSlate extends Theme {
	private ThemeSlate() {
		this.highlight = Color.valueOf("fe4a49");
		this.accent = Color.valueOf("000000");
		this.background = Color.valueOf("f4f3f2");
		this.border = Color.valueOf("aaaaaa");
		this.textColor = Color.valueOf("000000");
		this.secondary = Color.valueOf("f4f3f2");
		this.hover = Color.valueOf("000000");
		this.outline = Color.valueOf("5a5a5a");
		this.shadow = Color.valueOf("32323200");

		this.colors = new Color[] {
			Color.valueOf("51bbfe"),
			Color.valueOf("8ff7a7"),
			Color.valueOf("f7fe72"),
			Color.valueOf("d6a2ad")
		};
	}

	/**
	 * FACTORY is the only entry point because the constructor is private, and each create returns
	 * a new instance.
	 */
	final public static Factory<Theme> FACTORY = new Factory<Theme>() {
		@Override
		public ThemeSlate create() {
			return new ThemeSlate();
		}
	};
}
