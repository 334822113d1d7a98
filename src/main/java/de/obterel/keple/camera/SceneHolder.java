/*
 * Lets SceneCamera reach a scene's voice pool so it can pause it and fade its voices during
 * transitions.
 */
package de.obterel.keple.camera;

import de.obterel.keple.sound.VoicePool;

public interface SceneHolder {
	VoicePool getVoices();
}
