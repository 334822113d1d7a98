package de.obterel.keple;

import com.badlogic.gdx.graphics.Pixmap;

/**
 * A listener interface for receiving notifications about new screenshots.
 */
public interface ScreenshotListener {
	/**
	 * Fired after a screenshot has been captured and is available.
	 */
	void onScreenshot(Pixmap screenshot, String shareText);
}
