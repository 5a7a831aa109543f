/*
 * Runs the backdrop shown before a game. It uses the same layer stack as the menu, ten screens
 * wide, but with a LayerPreGame on top that receives the fixed screen camera. On each frame,
 * render slides LayerMgr's camera by a constant step between the two ends of that width, reversing
 * near each end, and then draws all layers in one SpriteBatch whose projection comes from the
 * fixed camera. Nothing here uses the frame time, steps physics or posts to MessageBus.
 */
package mobi.bradelix.SantaClausKids.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.LayerMgr;
import mobi.bradelix.SantaClausKids.ParallaxLayer;
import mobi.bradelix.SantaClausKids.logic.LayerBackground;
import mobi.bradelix.SantaClausKids.logic.LayerHouses;
import mobi.bradelix.SantaClausKids.logic.LayerSnowBackground;
import mobi.bradelix.SantaClausKids.logic.LayerSnowForeground;
import mobi.bradelix.SantaClausKids.logic.ObjectFactory;
import mobi.bradelix.SantaClausKids.menu.LayerPreGame;

public class PreGameScreen implements Screen {

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private LayerMgr layerMgr;
	/**
	 * Ten screen widths, shared by the decoration rows, setSize and the bounce test.
	 */
	private float _width;
	/**
	 * Per-frame camera step, not scaled by frame time.
	 */
	private float _camDelta = 0.01f;
	
	public PreGameScreen() {
		
		AppState state = AppState.getInstance();

		_width = state.screenXSize()*10;
		
		camera = new OrthographicCamera(state.screenXSize(),
				state.screenYSize());
		batch = new SpriteBatch();

		layerMgr = new LayerMgr(state.screenXSize(), state.screenYSize());

		layerMgr.addLayer(new LayerBackground());

		layerMgr.addLayer(new LayerHouses(0.1f, 0));

		ParallaxLayer dekor = new ParallaxLayer(0.3f, 0);
		ObjectFactory.getInstance().LayerDekorCreator(dekor,
				-state.screenYSize() / 2 + 0.2f, 1.0f, _width,
				0.2f, 2);
		ObjectFactory.getInstance().LayerDekorCreator(dekor,
				-state.screenYSize() / 2 + 0.2f, 1.0f, _width,
				0.5f, 2);
		layerMgr.addLayer(dekor);

		layerMgr.addLayer(new LayerSnowBackground(0.5f, 0));

		layerMgr.addLayer(new LayerSnowForeground(0.75f, 0));

		ParallaxLayer dekor3 = new ParallaxLayer(0.75f, 0);
		ObjectFactory.getInstance().LayerDekorCreator(dekor3,
				-state.screenYSize() / 2 + 0.05f, 1.0f, _width,
				1.5f, 1);
		layerMgr.addLayer(dekor3);

		layerMgr.addLayer(new LayerPreGame(camera));

		layerMgr.setSize(_width);
		// Starts in the middle: a 4-wide screen gives _width 40 and x 20.
		layerMgr.camera().position.x = _width / 2; 
	}

	@Override
	public void render(float delta) {
		Camera cam = layerMgr.camera();
		// Reverses before moving once within 0.1 of an end. Moving left, x goes 0.105 to 0.095,
		// then flips and returns to 0.105, so the camera never reaches 0.
		if (cam.position.x + 0.1f > _width || cam.position.x - 0.1f < 0) {
			_camDelta = -_camDelta;
		}
		cam.position.x += _camDelta;
		
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The batch uses the fixed camera; only the manager's camera moves.
		batch.setProjectionMatrix(camera.combined);
		batch.begin();

		layerMgr.render(batch);

		batch.end();
	}

	@Override
	public void resize(int width, int height) {
	
	}

	@Override
	public void show() {
		layerMgr.show();
	}

	@Override
	public void hide() {
		layerMgr.hide();
	}

	@Override
	public void pause() {
	
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		layerMgr.dispose();
		batch.dispose();
	}
}
