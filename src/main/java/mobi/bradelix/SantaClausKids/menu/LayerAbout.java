/*
 * An about screen that loops credit text sprites sliding in and out with elastic tweens until any
 * touch returns to the menu. The constructor loads the sprites and adds them to the layer. show
 * registers this layer for input, builds four credit timelines and starts an endless sequence of
 * them. render advances the tweens by frame time before drawing, and hide removes input and kills
 * all tweens. Each show needs a matching hide, because every show starts a new repeating sequence
 * on the same manager.
 */
package mobi.bradelix.SantaClausKids.menu;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Elastic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.Layer;
import mobi.bradelix.SantaClausKids.MessageBus;
import mobi.bradelix.SantaClausKids.SpriteLoader;

public class LayerAbout extends Layer implements InputProcessor {
	/**
	 * Owns every running tween of this screen; updated in render and emptied in hide.
	 */
	private TweenManager tweenManager = new TweenManager();
	private Sprite programming;
	private Sprite hawk;
	private Sprite graphics;
	private Sprite tosik;
	private Sprite music_sfx;
	private Sprite piotr;
	private Sprite sfxsource;
	private Sprite santa_uses;
	private Sprite libgdx;
	private Sprite box2d;

	public LayerAbout() {
		// Lets Tween move Sprite positions through SpriteAccessor.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		SpriteLoader sl = SpriteLoader.getInstance();
		programming = sl.createSprite("text/programming");
		hawk = sl.createSprite("text/programmer");
		addSprite(programming);
		addSprite(hawk);
		graphics = sl.createSprite("text/graphics");
		tosik = sl.createSprite("text/artist");
		addSprite(graphics);
		addSprite(tosik);
		music_sfx = sl.createSprite("text/music_sfx");
		piotr = sl.createSprite("text/composer");
		sfxsource = sl.createSprite("text/sfxsource.com");
		addSprite(music_sfx);
		addSprite(piotr);
		addSprite(sfxsource);
		santa_uses = sl.createSprite("text/santa_uses");
		libgdx = sl.createSprite("text/libgdx");
		box2d = sl.createSprite("text/box2d");
		addSprite(santa_uses);
		addSprite(libgdx);
		addSprite(box2d);
	}

	@Override
	public void show() {
		AppState.getInstance().inputMultiplexer().addProcessor(this);

		// Half the screen width, so start and exit x values put a sprite fully beyond either side.
		final float scrWidth = AppState.getInstance().screenXSize() / 2.0f;
		for (Sprite sprite : _sprites) {
			// Moves every sprite to (-10, -10) until the set tweens of its own group place it.
			sprite.setPosition(-10, -10);
		}

		// Each target below passes two values, the width-based x and then y.
		final int group = SpriteAccessor.XY;
		// In each group, set snaps the heading to the left of the screen and the name to the
		// right. Both ease in together over 2 s to centre (x = -width/2) on fixed rows, pause 1 s,
		// then ease out to opposite sides. With half width 1 and a heading 0.6 wide, x goes -1.6,
		// then -0.3, then 1.6.
		Timeline p1 = Timeline
				.createSequence()
				.push(Tween.set(programming, group).target(
						-scrWidth - programming.getWidth(), 0.2f))
				.push(Tween.set(hawk, group).target(hawk.getWidth() + scrWidth,
						-0.2f)).beginParallel()
				.push(Tween.to(programming, group, 2.0f)
						.target(-programming.getWidth() / 2, 0.1f)
						.ease(Elastic.OUT))
				.push(Tween.to(hawk, group, 2.0f)
						.target(-hawk.getWidth() / 2, -0.1f).ease(Elastic.OUT))
				.end().pushPause(1.0f).beginParallel()
				.push(Tween.to(programming, group, 2.0f)
						.target(programming.getWidth() + scrWidth, 0.1f)
						.ease(Elastic.IN))
				.push(Tween.to(hawk, group, 2.0f)
						.target(-scrWidth - hawk.getWidth(), -0.1f)
						.ease(Elastic.IN)).end();

		// Same two-line layout and timing as the first group, for the graphics credit.
		Timeline p2 = Timeline
				.createSequence()
				.push(Tween.set(graphics, group).target(
						-scrWidth - graphics.getWidth(), 0.2f))
				.push(Tween.set(tosik, group).target(tosik.getWidth() + scrWidth,
						-0.2f)).beginParallel()
				.push(Tween.to(graphics, group, 2.0f)
						.target(-graphics.getWidth() / 2, 0.1f)
						.ease(Elastic.OUT))
				.push(Tween.to(tosik, group, 2.0f)
						.target(-tosik.getWidth() / 2, -0.1f).ease(Elastic.OUT))
				.end().pushPause(1.0f).beginParallel()
				.push(Tween.to(graphics, group, 2.0f)
						.target(graphics.getWidth() + scrWidth, 0.1f)
						.ease(Elastic.IN))
				.push(Tween.to(tosik, group, 2.0f)
						.target(-scrWidth - tosik.getWidth(), -0.1f)
						.ease(Elastic.IN)).end();

		// Three sprites here; the third starts at y -0.4 and settles at -0.3, below the second
		// line.
		Timeline p3 = Timeline
				.createSequence()
				.push(Tween.set(music_sfx, group).target(
						-scrWidth - music_sfx.getWidth(), 0.2f))
				.push(Tween.set(piotr, group).target(piotr.getWidth() + scrWidth,
						-0.2f)).push(Tween.set(sfxsource, group).target(
						sfxsource.getWidth() + scrWidth, -0.4f))
				.beginParallel()
				.push(Tween.to(music_sfx, group, 2.0f)
						.target(-music_sfx.getWidth() / 2, 0.1f)
						.ease(Elastic.OUT))
				.push(Tween.to(piotr, group, 2.0f)
						.target(-piotr.getWidth() / 2, -0.1f).ease(Elastic.OUT))
				.push(Tween.to(sfxsource, group, 2.0f)
						.target(-sfxsource.getWidth() / 2, -0.3f)
						.ease(Elastic.OUT)).end().pushPause(1.0f)
				.beginParallel()
				.push(Tween.to(music_sfx, group, 2.0f)
						.target(music_sfx.getWidth() + scrWidth, 0.1f)
						.ease(Elastic.IN))
				.push(Tween.to(piotr, group, 2.0f)
						.target(-scrWidth - piotr.getWidth(), -0.1f)
						.ease(Elastic.IN))
				.push(Tween.to(sfxsource, group, 2.0f)
						.target(-scrWidth - sfxsource.getWidth(), -0.3f)
						.ease(Elastic.IN)).end();

		// Same three-line layout as the previous group.
		Timeline p4 = Timeline
				.createSequence()
				.push(Tween.set(santa_uses, group).target(
						-scrWidth - santa_uses.getWidth(), 0.2f))
				.push(Tween.set(libgdx, group).target(libgdx.getWidth() + scrWidth,
						-0.2f)).push(Tween.set(box2d, group).target(
						box2d.getWidth() + scrWidth, -0.4f)).beginParallel()
				.push(Tween.to(santa_uses, group, 2.0f)
						.target(-santa_uses.getWidth() / 2, 0.1f)
						.ease(Elastic.OUT))
				.push(Tween.to(libgdx, group, 2.0f)
						.target(-libgdx.getWidth() / 2, -0.1f).ease(Elastic.OUT))
				.push(Tween.to(box2d, group, 2.0f)
						.target(-box2d.getWidth() / 2, -0.3f).ease(Elastic.OUT))
				.end().pushPause(1.0f).beginParallel()
				.push(Tween.to(santa_uses, group, 2.0f)
						.target(santa_uses.getWidth() + scrWidth, 0.1f)
						.ease(Elastic.IN))
				.push(Tween.to(libgdx, group, 2.0f)
						.target(-scrWidth - libgdx.getWidth(), -0.1f)
						.ease(Elastic.IN))
				.push(Tween.to(box2d, group, 2.0f)
						.target(-scrWidth - box2d.getWidth(), -0.3f)
						.ease(Elastic.IN)).end();

		// Plays the four groups one after another, each about 5 s (2 in, 1 pause, 2 out).
		// repeat(-1, 0) loops the whole sequence forever with no delay.
		Timeline seq = Timeline.createSequence().push(p1).push(p2).push(p3)
				.push(p4).repeat(-1, 0f);
		seq.start(tweenManager);
	}

	@Override
	public void hide() {
		AppState.getInstance().inputMultiplexer().removeProcessor(this);
		// Stops the endless sequence so that a later show does not run a second copy alongside it.
		tweenManager.killAll();
	}

	@Override
	public void render(SpriteBatch batch) {
		// Advancing tweens before drawing makes the sprites show this frame's positions.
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
		// A touch anywhere leaves the about screen for the menu and consumes the event.
		MessageBus.getInstance().set(MessageBus.state.menu);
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
