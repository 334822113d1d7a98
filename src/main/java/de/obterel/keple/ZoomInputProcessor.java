package de.obterel.keple;

import com.badlogic.gdx.k;

/**
 * Extends k with getZoom; KepleGame keeps one as inputProcessor.
 */
public interface ZoomInputProcessor extends k {
	float getZoom();
}
