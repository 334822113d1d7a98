/*
 * Receives the scene transform while KepleGame renders into the screenshot framebuffer.
 */
package de.obterel.keple;

import com.badlogic.gdx.math.Matrix4;

public interface MatrixConsumer {
	void accept(Matrix4 matrix);
}
