package de.obterel.keple;

import com.badlogic.gdx.graphics.k;

/**
 * A listener interface for receiving notifications about new screenshots.
 */
public interface ScreenshotListener {
	/**
	 * Fired after a screenshot has been captured and is available.
	 */
	void onScreenshot(k screenshot, String name);
}
