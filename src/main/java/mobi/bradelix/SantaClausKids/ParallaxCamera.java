/*
 * Builds a view matrix for each layer from a scaled copy of the camera position, while projection,
 * direction and up stay the camera's own. Scratch fields hold the results, so no call allocates.
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * Orthographic camera that also gives the matrix of a layer scrolled by a factor of the camera's
 * movement. The screens move position without calling update(), so every use updates first.
 */
public class ParallaxCamera extends OrthographicCamera {
	/**
	 * calculateParallaxMatrix returns this matrix and overwrites it on the next call, so a caller
	 * must use it before asking for another layer.
	 */
	private Matrix4 _parallaxView = new Matrix4();
	private Matrix4 _parallaxCombined = new Matrix4();
	private Vector3 _tmp = new Vector3();
	private Vector3 _tmp2 = new Vector3();

	public ParallaxCamera(float viewportWidth, float viewportHeight) {
		super(viewportWidth, viewportHeight);
	}

	/**
	 * The view looks from position scaled by the factors: 0 stays put, 1 follows the camera.
	 */
	public Matrix4 calculateParallaxMatrix(float parallaxX, float parallaxY) {
		update();
		// With position.x at 1.2 and a factor of 0.5, the eye sits at x 0.6. z is kept, so the
		// view depth does not change.
		_tmp.set(position.x * parallaxX, position.y * parallaxY, position.z);
		// The target is the eye plus direction, so the layer is viewed in the camera's own
		// direction.
		_parallaxView.setToLookAt(_tmp, _tmp2.set(_tmp).add(direction), up);
		_parallaxCombined.set(projection).mul(_parallaxView);
		return _parallaxCombined;
	}

	@Override
	public Vector3 project(Vector3 worldCoords, float viewportX, float viewportY, float viewportWidth,
			float viewportHeight) {
		update();
		return super.project(worldCoords, viewportX, viewportY, viewportWidth, viewportHeight);
	}

	@Override
	public Vector3 unproject(Vector3 screenCoords, float viewportX, float viewportY, float viewportWidth,
			float viewportHeight) {
		update();
		return super.unproject(screenCoords, viewportX, viewportY, viewportWidth, viewportHeight);
	}
}
