/*
 * Builds the about screen as a parallax winter scene ten screens wide, with the about layer added
 * last, and keeps it drifting. Each render() moves the layer manager's camera sideways and draws
 * all layers in one batch over a white clear. show(), hide() and dispose() are passed on to the
 * layer manager, and dispose() also releases the batch.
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
import mobi.bradelix.SantaClausKids.menu.LayerAbout;

public class AboutScreen implements Screen {
	private float _camDelta = 0.01f;
	private float _width;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private LayerMgr layerMgr;

	public AboutScreen() {
		AppState appState = AppState.getInstance();
		// create scene
		_width = appState.screenXSize() * 10;
		camera = new OrthographicCamera(appState.screenXSize(), appState.screenYSize());
		batch = new SpriteBatch();
		layerMgr = new LayerMgr(appState.screenXSize(), appState.screenYSize());
		// Layers are added in order, from the background through houses, decorations and snow to
		// the about layer.
		layerMgr.addLayer(new LayerBackground());
		layerMgr.addLayer(new LayerHouses(0.1f, 0f));

		ParallaxLayer dekor = new ParallaxLayer(0.3f, 0f);
		// Two decoration passes fill the same layer with different arguments before it is added.
		ObjectFactory.getInstance().LayerDekorCreator(dekor,
				-appState.screenYSize() / 2 + 0.2f, 1f, _width,
				0.2f, 2);

		ObjectFactory.getInstance().LayerDekorCreator(dekor,
				-appState.screenYSize() / 2 + 0.2f, 1f, _width,
				0.5f, 2);

		layerMgr.addLayer(dekor);
		layerMgr.addLayer(new LayerSnowBackground(0.5f, 0f));
		layerMgr.addLayer(new LayerSnowForeground(0.75f, 0f));
		
		ParallaxLayer dekor1 = new ParallaxLayer(0.75f, 0f);
		ObjectFactory.getInstance().LayerDekorCreator(dekor1,
				-appState.screenYSize() / 2 + 0.05f, 1f, _width,
				1.5f, 1);
		layerMgr.addLayer(dekor1);
		layerMgr.addLayer(new LayerAbout());
		layerMgr.setSize(_width);
		// Scrolling starts from the middle of the scene.
		layerMgr.camera().position.x = _width/2;
	}

	@Override
	public void render(float delta) {
		Camera cam = layerMgr.camera();
		// The camera moves a fixed 0.01 per frame rather than per second and flips direction
		// within 0.1 of either end, so the drift speed follows the frame rate.
		if (cam.position.x + 0.1f > _width || cam.position.x - 0.1f < 0f) {
			_camDelta = -_camDelta;
		}
		cam.position.x += _camDelta;

		Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The batch takes its projection from this screen's own camera, which is not moved here,
		// while the scrolling applies to the layer manager's camera.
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
