/*
 * Builds and runs the in-game scene. The constructor stacks layers into a LayerMgr, fills the game
 * and decoration layers through ObjectFactory, and sizes the scroll range from the game layer's
 * width. Each render steps Physics, moves LayerMgr's camera back and forth between 0 and that
 * limit, draws every layer through one SpriteBatch, and posts the points state to MessageBus once
 * the game layer reports done. Two cameras are in use: the fixed screen-sized one sets the batch
 * projection and goes to the UI layer, while the manager's camera is the one that scrolls and is
 * handed to the game and gift layers.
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
import mobi.bradelix.SantaClausKids.MessageBus;
import mobi.bradelix.SantaClausKids.ParallaxLayer;
import mobi.bradelix.SantaClausKids.Physics;
import mobi.bradelix.SantaClausKids.logic.LayerBackground;
import mobi.bradelix.SantaClausKids.logic.LayerGame;
import mobi.bradelix.SantaClausKids.logic.LayerGameUI;
import mobi.bradelix.SantaClausKids.logic.LayerGifts;
import mobi.bradelix.SantaClausKids.logic.LayerHouses;
import mobi.bradelix.SantaClausKids.logic.LayerSnow;
import mobi.bradelix.SantaClausKids.logic.LayerSnowBackground;
import mobi.bradelix.SantaClausKids.logic.LayerSnowForeground;
import mobi.bradelix.SantaClausKids.logic.ObjectFactory;

public class GameScreen implements Screen {

	private OrthographicCamera camera;
	private SpriteBatch batch;
	private LayerMgr layerMgr;
	private LayerGame layerGame;
	private LayerGifts layerGifts;
	/**
	 * Right scroll limit in game-layer units, computed as the game layer's width minus half a
	 * screen.
	 */
	private float _width;
	/**
	 * Camera step per rendered frame, not scaled by frame time; its sign flips at each end of the
	 * range.
	 */
	private float _camDelta;
	
	public GameScreen() {

		AppState state = AppState.getInstance();

		// Easy mode scrolls more slowly.
		_camDelta = ObjectFactory.easy() ? 0.01f : 0.013f;
		
		camera = new OrthographicCamera(state.screenXSize(),
				state.screenYSize());
		batch = new SpriteBatch();

		layerMgr = new LayerMgr(state.screenXSize(), state.screenYSize());

		layerMgr.addLayer(new LayerBackground());

		layerMgr.addLayer(new LayerHouses(0.1f, 0));

		layerGame = new LayerGame(0.5f, 0);
		// The game layer gets the scrolling camera; the last argument is 10 in easy mode and 20
		// otherwise.
		ObjectFactory.getInstance().LayerGameCreator(layerGame,
				layerMgr.camera(), ObjectFactory.easy() ? 10 : 20);

		ParallaxLayer dekor = new ParallaxLayer(0.3f, 0);
		// Decoration rows sit a small offset above -screenYSize()/2 and span the game layer's
		// width, which is why layerGame is built first.
		ObjectFactory.getInstance().LayerDekorCreator(dekor,
				-state.screenYSize() / 2 + 0.2f, 1.0f, layerGame.getWidth(),
				0.2f, 2);
		ObjectFactory.getInstance().LayerDekorCreator(dekor,
				-state.screenYSize() / 2 + 0.2f, 1.0f, layerGame.getWidth(),
				0.5f, 2);
		layerMgr.addLayer(dekor);

		layerMgr.addLayer(new LayerSnowBackground(0.5f, 0));

		layerMgr.addLayer(layerGame);

		ParallaxLayer dekor2 = new ParallaxLayer(0.5f, 0);
		ObjectFactory.getInstance().LayerDekorCreator(dekor2,
				-state.screenYSize() / 2 + 0.1f, 0.5f, layerGame.getWidth(),
				0.1f, 0, true);
		ObjectFactory.getInstance().LayerDekorCreator(dekor2,
				-state.screenYSize() / 2 + 0.1f, 0.5f, layerGame.getWidth(),
				0.5f, 1, true);
		layerMgr.addLayer(dekor2);

		layerGifts = new LayerGifts(layerMgr.camera(), 0.5f, 0);
		layerMgr.addLayer(layerGifts);

		layerMgr.addLayer(new LayerSnowForeground(0.75f, 0));

		ParallaxLayer dekor3 = new ParallaxLayer(0.75f, 0);
		ObjectFactory.getInstance().LayerDekorCreator(dekor3,
				-state.screenYSize() / 2 + 0.05f, 1.0f, layerGame.getWidth(),
				1.5f, 1);
		layerMgr.addLayer(dekor3);

		if (ObjectFactory.details()) {
			layerMgr.addLayer(new LayerSnow());
		}

		layerMgr.addLayer(new LayerGameUI(camera));

		layerMgr.setSize(layerGame.getWidth());
		
		// Example: a game layer 20 wide on a screen 4 wide gives _width 18.
		_width = layerGame.getWidth()-state.screenXSize()/2;
		// Starting just inside the range means the first frame moves right without flipping the
		// step.
		layerMgr.camera().position.x = 0.2f; 
	}

	@Override
	public void render(float delta) {
		// Holds the scrolling camera's monitor across the physics step, the camera move and the
		// draw, so other code that locks the same camera object cannot run in between.
		synchronized (layerMgr.camera()) {
			Physics.getInstance().update(delta);
			Camera cam = layerMgr.camera();
			// Clamp into range. With parallaxX() of 0.5 and _width of 18, any x beyond 36 is
			// pulled back to 36, and negative x goes to 0.
			if (cam.position.x * layerGame.parallaxX() > _width) {
				cam.position.x = _width / layerGame.parallaxX();
			} else if (cam.position.x < 0) {
				cam.position.x = 0;
			}
			
			// The test uses >= and <= so that a camera just clamped onto a limit turns around in
			// this same frame.
			if (cam.position.x * layerGame.parallaxX() >= _width || cam.position.x <= 0) {
				_camDelta = -_camDelta;
			}
			cam.position.x += _camDelta;
			
			Gdx.gl.glClearColor(1, 1, 1, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

			batch.setProjectionMatrix(camera.combined);
			batch.begin();

			layerMgr.render(batch);

			batch.end();
			
			// done() is checked every frame, so the points state is posted again on each frame
			// while it stays true.
			if (layerGame.done()) {
				MessageBus.getInstance().set(MessageBus.state.points);
			}
		}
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
		// Physics is a shared singleton, so clearing it after the layers are disposed keeps its
		// state from outliving this screen.
		layerMgr.dispose();
		batch.dispose();
		// clear physics
		Physics.getInstance().clear();
	}
}
