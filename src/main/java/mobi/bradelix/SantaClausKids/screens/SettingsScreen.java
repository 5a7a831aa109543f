/*
 * Runs the settings backdrop. It builds the same ten-screen-wide stack of background, house, snow
 * and decoration layers as the menu, with a LayerSettings on top that receives the fixed
 * screen-sized camera. Each render nudges LayerMgr's camera by a constant step, reverses it near
 * either end of the range, and draws every layer through one SpriteBatch. The step does not depend
 * on frame time, and the screen neither steps physics nor posts to MessageBus.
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
import mobi.bradelix.SantaClausKids.menu.LayerSettings;

public class SettingsScreen implements Screen {

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private LayerMgr layerMgr;
	/**
	 * Scroll range: ten screen widths, passed to the decoration rows and setSize as well.
	 */
	private float _width;
	/**
	 * Camera step per frame; flips sign near each end.
	 */
	private float _camDelta = 0.01f;
	
	public SettingsScreen() {
		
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

		layerMgr.addLayer(new LayerSettings(camera));

		layerMgr.setSize(_width);
		// Starts at the centre, e.g. x 20 when _width is 40.
		layerMgr.camera().position.x = _width / 2; 
	}

	@Override
	public void render(float delta) {
		Camera cam = layerMgr.camera();
		// The flip comes before the move, with a 0.1 margin: at x 39.905 the step turns and the
		// camera moves back to 39.895, keeping x roughly within 0.09 to 39.91.
		if (cam.position.x + 0.1f > _width || cam.position.x - 0.1f < 0) {
			_camDelta = -_camDelta;
		}
		cam.position.x += _camDelta;
		
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Projection comes from the fixed camera; the scrolling one belongs to the layer manager.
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
