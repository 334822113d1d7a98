package de.obterel.keple.theme;

import com.badlogic.gdx.graphics.Color;

import de.obterel.keple.state.Factory;

final public class ThemeSlate extends Theme {
	/**
	 * Private, so instances come only from FACTORY. Every color is assigned here because copyFrom
	 * needs all of them.
	 */
	private ThemeSlate() {
		this.highlight = Color.a("fe4a49");
		this.accent = Color.a("000000");
		this.background = Color.a("f4f3f2");
		this.border = Color.a("aaaaaa");
		this.textColor = Color.a("000000");
		this.secondary = Color.a("f4f3f2");
		this.hover = Color.a("000000");
		this.outline = Color.a("5a5a5a");
		this.shadow = Color.a("32323200");

		// Four entries, matching the other themes so copyFrom stays in range.
		this.colors = new Color[] {
			Color.a("51bbfe"),
			Color.a("8ff7a7"),
			Color.a("f7fe72"),
			Color.a("d6a2ad")
		};
	}

	final public static Factory<Theme> FACTORY = new Factory<Theme>() {
		@Override
		public ThemeSlate create() {
			return new ThemeSlate();
		}
	};
}
