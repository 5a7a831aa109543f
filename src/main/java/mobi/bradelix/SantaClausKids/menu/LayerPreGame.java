/*
 * Shows the difficulty choice before a game: two gift items and a centered difficulty label.
 * Tapping the small gift starts an easy game and the big one a normal game. show() registers the
 * layer for touch input and starts a timeline that flies the gifts in from outside the screen, and
 * render() advances that timeline before drawing. touchDown() maps the touch into world space with
 * the shared camera and runs the first menu item hit, which sets the ObjectFactory difficulty and
 * asks the MessageBus to switch to the game state. hide() unregisters the layer, so show() and
 * hide() must be called in pairs.
 */
package mobi.bradelix.SantaClausKids.menu;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.AudioConfig;
import mobi.bradelix.SantaClausKids.Layer;
import mobi.bradelix.SantaClausKids.MessageBus;
import mobi.bradelix.SantaClausKids.SpriteLoader;
import mobi.bradelix.SantaClausKids.logic.ObjectFactory;

public class LayerPreGame extends Layer implements InputProcessor {
	/**
	 * Reused for every touch so hit testing allocates nothing per event.
	 */
	private Vector3 _tmpV3 = new Vector3();
	private TweenManager tweenManager = new TweenManager();

	private Camera _camera;

	private MenuItem _smallGift;
	private MenuItem _bigGift;

	public LayerPreGame(Camera camera) {
		_camera = camera;

		_smallGift = new MenuItem(SpriteLoader.getInstance().createSprite(
				"game/prezent_b", 1, -0.5f, 0f)) {
			// Sets the difficulty before requesting the game state, so the flag is already in
			// place when the switch is asked for.
			public void run() {
				ObjectFactory.easy(true);
				MessageBus.getInstance().set(
						MessageBus.state.game);
			}
		};
		addSprite(_smallGift);

		_bigGift = new MenuItem(SpriteLoader.getInstance().createSprite(
				"game/prezent", 1, .5f, 0f)) {
			public void run() {
				ObjectFactory.easy(false);
				MessageBus.getInstance().set(
						MessageBus.state.game);
			}
		};
		addSprite(_bigGift);

		Sprite tmp = SpriteLoader.getInstance().createSprite("text/difficulty",
				0, 0.4f);
		// Shifts the label left by half its width so it is centered on the x it was created at.
		tmp.setX(tmp.getX() - tmp.getWidth() / 2);
		addSprite(tmp);

		// Accessor registration in the tween engine is static and must exist before show() starts
		// tweens on these sprites.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
	}

	@Override
	public void show() {
		AppState.getInstance().inputMultiplexer().addProcessor(this);
		// Two set tweens first jump the gifts to x = ±screenXSize/1.7, which is further out than
		// half the screen width (1/1.7 ≈ 0.59 > 0.5). Both then slide back in parallel over 2 s to
		// x = ±0.5 with an elastic overshoot.
		Timeline.createSequence()
				.push(Tween
						.set(_smallGift, SpriteAccessor.XY)
						.target(-AppState.getInstance().screenXSize() / 1.7f,
								0f))
				.push(Tween
						.set(_bigGift, SpriteAccessor.XY)
						.target(
								AppState.getInstance().screenXSize() / 1.7f, 0f))
				.beginParallel()
				.push(Tween.to(_smallGift, SpriteAccessor.XY, 2f).target(-0.5f, 0f)
						.ease(Elastic.OUT))
				.push(Tween.to(_bigGift, SpriteAccessor.XY, 2f).target(0.5f, 0f)
						.ease(Elastic.OUT)).end().start(tweenManager);
	}

	@Override
	public void hide() {
		AppState.getInstance().inputMultiplexer().removeProcessor(this);
	}

	@Override
	public void render(SpriteBatch batch) {
		// Tweens are advanced before drawing so this frame shows the current animated positions.
		tweenManager.update(Gdx.graphics.getDeltaTime());
		super.render(batch);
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
		_tmpV3.set(x, y, 0);
		_camera.unproject(_tmpV3);

		// Only MenuItem sprites react, so the label is skipped. The bounds test is strict, so a
		// touch exactly on an edge misses, and the first hit in list order wins.
		for (Sprite sprite : _sprites) {
			if (!(sprite instanceof MenuItem))
				continue;

			float x1 = sprite.getX();
			float y1 = sprite.getY();
			float x2 = x1 + sprite.getWidth();
			float y2 = y1 + sprite.getHeight();

			if (x1 < _tmpV3.x && x2 > _tmpV3.x && y1 < _tmpV3.y
					&& y2 > _tmpV3.y) {
				AudioConfig.getInstance().playSound(
						AudioConfig.sound.tick);
				((MenuItem) sprite).run();
				return true;
			}
		}

		return false;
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
