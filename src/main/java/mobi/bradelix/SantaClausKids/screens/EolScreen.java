/*
 * End-of-level screen: a snowy parallax landscape drifts sideways behind a centered Christmas
 * tree, a particle effect and a bonus sprite that drops in. show() records the time, registers for
 * touch input and plays one of two greetings in turn. It then creates the bonus, starts its drop
 * animation, and starts the particles and the layers. render() advances the tween, scrolls the
 * layer manager's camera back and forth, and draws the layers followed by the particles, tree and
 * bonus. A touch returns to the menu once two seconds have passed since show(), and hide() undoes
 * the input registration.
 */
package mobi.bradelix.SantaClausKids.screens;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.AudioConfig;
import mobi.bradelix.SantaClausKids.LayerMgr;
import mobi.bradelix.SantaClausKids.MessageBus;
import mobi.bradelix.SantaClausKids.ParallaxLayer;
import mobi.bradelix.SantaClausKids.SpriteLoader;
import mobi.bradelix.SantaClausKids.logic.LayerBackground;
import mobi.bradelix.SantaClausKids.logic.LayerHouses;
import mobi.bradelix.SantaClausKids.logic.LayerSnowBackground;
import mobi.bradelix.SantaClausKids.logic.LayerSnowForeground;
import mobi.bradelix.SantaClausKids.logic.ObjectFactory;
import mobi.bradelix.SantaClausKids.menu.SpriteAccessor;

public class EolScreen implements Screen, InputProcessor {
	/**
	 * Static, so the greeting alternates across every show of any instance: the first show plays
	 * merryxmas_santa, the next merryxmas_crowd, and so on.
	 */
	private static boolean _sound = false;
	private float _camDelta = 0.01f;
	private TweenManager tweenManager = new TweenManager();
	private float _width;
	private OrthographicCamera camera;
	private SpriteBatch batch;
	private LayerMgr layerMgr;
	/**
	 * Assigned only in show(), so render() must not run before show() has been called.
	 */
	private Sprite _bonus;
	private Sprite _tree;
	private long _showTime;
	private ParticleEffect _pe;
	
	public EolScreen() {
		AppState appState = AppState.getInstance();
		// create scene
		_width = appState.screenXSize() * 10;
		camera = new OrthographicCamera(appState.screenXSize(), appState.screenYSize());
		batch = new SpriteBatch();
		layerMgr = new LayerMgr(appState.screenXSize(), appState.screenYSize());
		layerMgr.addLayer(new LayerBackground());
		layerMgr.addLayer(new LayerHouses(0.1f, 0f));

		ParallaxLayer dekor = new ParallaxLayer(0.3f, 0f);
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
		layerMgr.setSize(_width);
		// Scrolling starts from the middle of the scene.
		layerMgr.camera().position.x = _width/2;		
		
		_tree = SpriteLoader.getInstance().createSprite("game/bonusy/christmas_tree");
		// Places the tree's center on the origin.
		_tree.setPosition(-_tree.getWidth()/2, -_tree.getHeight()/2);
		
		_pe = ObjectFactory.getInstance().createParticleEffect("data/bonus.p");
	}
	
	@Override
	public void render(float delta) {
		tweenManager.update(Gdx.graphics.getDeltaTime());

		Camera cam = layerMgr.camera();
		// The camera bounces between the ends: it moves a fixed 0.01 per frame, not per second,
		// and reverses once it comes within 0.1 of either end. For example, with a _width of 20 it
		// starts at 10 and turns after about 990 frames.
		if (cam.position.x + 0.1f > _width || cam.position.x - 0.1f < 0f) {
			_camDelta = -_camDelta;
		}
		cam.position.x += _camDelta;
		
		Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The batch uses this screen's own camera, which is not moved here; only the layer
		// manager's camera is scrolled.
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		layerMgr.render(batch);
		
		// Drawn after the layers so the particles, tree and bonus appear on top of the scene, with
		// the bonus last.
		_pe.draw(batch, Gdx.graphics.getDeltaTime());
		_tree.draw(batch);
		_bonus.draw(batch);
		batch.end();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		_showTime = System.currentTimeMillis();
		
		AppState.getInstance().inputMultiplexer().addProcessor(this);
		AudioConfig.getInstance().playSound(_sound?AudioConfig.sound.merryxmas_crowd:AudioConfig.sound.merryxmas_santa);
		_sound = !_sound;
		
		// A new bonus sprite is requested on each show and placed at (0, 0) before the timeline
		// moves it.
		_bonus = ObjectFactory.getInstance().bonus(0, 0);
		
		// Sets the bonus horizontally centered at y = screenYSize/1.7, then drops it over 2 s with
		// an elastic bounce until it is centered on the origin.
		Timeline.createSequence()
			.push(Tween.set(_bonus, SpriteAccessor.XY).target(-_bonus.getWidth()/2, AppState.getInstance().screenYSize() / 1.7f))
			.beginParallel()
			.push(Tween.to(_bonus, SpriteAccessor.XY, 2f).target(-_bonus.getWidth()/2, -_bonus.getHeight()/2)
				.ease(Elastic.OUT)).end().start(tweenManager);
		
		_pe.start();
		layerMgr.show();
	}

	@Override
	public void hide() {
		layerMgr.hide();
		AppState.getInstance().inputMultiplexer().removeProcessor(this);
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

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		// Touches are always consumed, but only one arriving more than 2000 ms after show() leaves
		// the screen. For example, if the screen is shown at t, a tap at t+1500 is ignored and one
		// at t+2500 returns to the menu.
		if (System.currentTimeMillis() - 2000 > _showTime) {
			MessageBus.getInstance().set(MessageBus.state.menu);
		}
		return true;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
