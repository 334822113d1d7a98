/*
 * Contract for anything SceneCamera moves between: it handles input, reports its position and its
 * reach along an angle, updates, and draws with a given matrix.
 */
package de.obterel.keple.camera;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

public interface CameraTarget extends InputProcessor {
	void readPosition(Vector2 pos);
	float getExtent(float angle);
	void update();
	void draw(Matrix4 screenMatrix);
	void prepare();
	void end();
}
