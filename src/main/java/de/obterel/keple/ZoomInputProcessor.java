package de.obterel.keple;

import com.badlogic.gdx.InputProcessor;

/**
 * Extends InputProcessor with getFrameDelta; KepleGame keeps one as inputProcessor.
 */
public interface ZoomInputProcessor extends InputProcessor {
	float getFrameDelta();
}
