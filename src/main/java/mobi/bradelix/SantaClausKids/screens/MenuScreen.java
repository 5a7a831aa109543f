/*
 * Runs the menu backdrop. The constructor stacks background, house, snow and decoration layers ten
 * screens wide, with a LayerMenu on top. Each render slides LayerMgr's camera back and forth
 * across that width, then draws every layer in one SpriteBatch. The fixed screen-sized camera sets
 * the batch projection and goes to the menu layer; only the manager's camera scrolls. Nothing here
 * reads the frame time, steps physics or posts to MessageBus.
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
import mobi.bradelix.SantaClausKids.menu.LayerMenu;

public class MenuScreen implements Screen {

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private LayerMgr layerMgr;
	/**
	 * Scroll range of ten screen widths, also given to each decoration row and to setSize.
	 */
	private float _width;
	/**
	 * Camera step per frame; its sign flips near either end.
	 */
	private float _camDelta = 0.01f;
	
	public MenuScreen() {
		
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

		layerMgr.addLayer(new LayerMenu(camera));

		layerMgr.setSize(_width);
		// Starts mid-range: with a screen 4 wide, _width is 40 and x starts at 20.
		layerMgr.camera().position.x = _width / 2; 
	}

	@Override
	public void render(float delta) {
		Camera cam = layerMgr.camera();
		// The flip happens before the move, within 0.1 of an end. At x 39.905 the step turns and x
		// becomes 39.895, so x stays roughly between 0.09 and 39.91.
		if (cam.position.x + 0.1f > _width || cam.position.x - 0.1f < 0) {
			_camDelta = -_camDelta;
		}
		cam.position.x += _camDelta;
		
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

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
