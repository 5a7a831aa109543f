/*
 * Layer carrying horizontal and vertical parallax factors. LayerMgr reads these at render time to
 * build this layer's projection, so changing them takes effect on the next frame.
 */
package mobi.bradelix.SantaClausKids;

public class ParallaxLayer extends Layer {
	private float _parallaxX;
	private float _parallaxY;
	
	
	public ParallaxLayer(float parallaxX,float parallaxY) {
		super();
		setParallaxX(parallaxX);
		setParallaxY(parallaxY);
	}



	public float parallaxX() {
		return _parallaxX;
	}



	public void setParallaxX(float _parallaxX) {
		this._parallaxX = _parallaxX;
	}



	public float parallaxY() {
		return _parallaxY;
	}



	public void setParallaxY(float _parallaxY) {
		this._parallaxY = _parallaxY;
	}
	
}
