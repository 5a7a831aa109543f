/*
 * Keeps layers in insertion order with one shared ParallaxCamera and forwards render, show, hide
 * and dispose to each layer. Later layers draw on top of earlier ones. A ParallaxLayer is drawn
 * with a projection the camera computes from that layer's parallax factors, and the batch's own
 * projection is then restored. setSize reaches only ParallaxLayerContinuous layers.
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;

import java.util.ArrayList;
import java.util.List;

public class LayerMgr {
	private List<Layer> _layers = new ArrayList<Layer>();
	private ParallaxCamera _camera;
	/**
	 * A scratch matrix reused every frame to save and restore the batch projection without
	 * allocating.
	 */
	private Matrix4 _batchMatrixTmp = new Matrix4();

	public LayerMgr(float dispWidth, float dispHeight) {
		_camera = new ParallaxCamera(dispWidth, dispHeight);
	}

	public void dispose() {
		for (Layer layer : _layers) {
			layer.dispose();
		}
		
		_layers.clear();
	}

	public void render( SpriteBatch batch) {
		for (Layer layer : _layers) {
			ParallaxLayer tmp;
			// A failed cast picks the plain path: layers that are not ParallaxLayer render with
			// the batch's current projection.
			try {
				tmp = (ParallaxLayer) layer;
				
				// Copies the batch projection so it can be restored after this layer. Without
				// that, later non-parallax layers and the caller would inherit the parallax
				// matrix.
				_batchMatrixTmp.set(batch.getProjectionMatrix());
				batch.setProjectionMatrix(_camera.calculateParallaxMatrix(
						tmp.parallaxX(), tmp.parallaxY()));
				layer.render(batch);
				batch.setProjectionMatrix(_batchMatrixTmp);

			} catch (ClassCastException e) {
				layer.render(batch);
			}
		}
	}

	public void show() {
		for (Layer layer : _layers) {
			layer.show();
		}
	}

	public void hide() {
		for (Layer layer : _layers) {
			layer.hide();
		}
	}

	public void addLayer(Layer layer) {
		_layers.add(layer);
	}

	public ParallaxCamera camera() {
		return _camera;
	}
	
	/**
	 * Passes the size to every ParallaxLayerContinuous so it can tile far enough. Other layers
	 * fail the cast and are skipped.
	 */
	public void setSize(float size){
		
		for (Layer layer : _layers) {
			ParallaxLayerContinuous tmp;
			try {
				tmp = (ParallaxLayerContinuous) layer;
				
				if(tmp != null){
				tmp.setSize(size);
				}

			} catch (ClassCastException e) {
				//do nothing
			}
		}
	}
}
