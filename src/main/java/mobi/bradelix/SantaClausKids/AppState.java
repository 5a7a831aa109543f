/*
 * Holds app-wide values in a lazily created singleton: the screen size in world units and the
 * input multiplexer. On first use it fixes the screen height at 2 units, scales the width by the
 * aspect ratio, and installs the multiplexer as libGDX's input processor. Gdx.graphics and
 * Gdx.input must therefore be ready before the first getInstance call.
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;

//Singleton Class to store App globals
public class AppState {
	
	private InputMultiplexer _inputMultiplexer= new InputMultiplexer();

	private float _screenXSize;
	private float _screenYSize;
	
	private AppState(){
		float w = Gdx.graphics.getWidth();
		float h = Gdx.graphics.getHeight();
        // Width is scaled by the aspect ratio; for example, a 1280x720 display gives 2 * 1280 /
        // 720 ≈ 3.556 units wide by 2 units high.
        setScreenXSize(2.0f * w/h);
        setScreenYSize(2.0f);
		
        Gdx.input.setInputProcessor(_inputMultiplexer);
	}
	
	/**
	 * The holder class is initialized on the first getInstance call, so the constructor runs then,
	 * once, under the JVM's class-initialization lock.
	 */
	private static class AppStateHolder { 
		private static final AppState instance = new AppState();
	}
	public static AppState getInstance() {
		return AppStateHolder.instance;
	}
	
	public float screenXSize() {
		return _screenXSize;
	}

	public void setScreenXSize(float _screenXSize) {
		this._screenXSize = _screenXSize;
	}

	public float screenYSize() {
		return _screenYSize;
	}

	public void setScreenYSize(float _screenYSize) {
		this._screenYSize = _screenYSize;
	}
	
	/**
	 * Gives world units per pixel; for example, 3.556 / 1280 ≈ 0.00278 on a 1280-pixel-wide
	 * screen.
	 */
	public float screenXRatio(){
		return screenXSize()/Gdx.graphics.getWidth();
	}
	
	public float screenYRatio(){
		return screenYSize()/Gdx.graphics.getHeight();
	}
	
	public InputMultiplexer inputMultiplexer() {
		return _inputMultiplexer;
	}
	
}
