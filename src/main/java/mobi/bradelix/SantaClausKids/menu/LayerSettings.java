/*
 * Settings menu with four centered rows stacked downwards: music, sound effects, details and
 * return. Each toggle row shows an on or off label read from AudioConfig or ObjectFactory when the
 * row is built. Tapping a toggle flips that setting and replaces the row with a freshly built one
 * at the same height, so the label matches the new value. The return row asks the MessageBus for
 * the menu state. Touches are unprojected through the shared camera and hit-tested against the
 * sprites, and the layer takes input only between show() and hide().
 */
package mobi.bradelix.SantaClausKids.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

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

public class LayerSettings extends Layer implements InputProcessor {
	/**
	 * Vertical step between rows: starting at 0.4, the rows land at 0.4, 0.2, 0.0 and -0.2, give
	 * or take float rounding.
	 */
	static final float _delta = -0.2f;
	private Vector3 _tmpV3 = new Vector3();
	private TweenManager tweenManager = new TweenManager();
	private Camera _camera;
	
	/**
	 * Held in fields so each toggle's run() can find and replace its own row.
	 */
	MenuItem _music;
	MenuItem _sfx;
	MenuItem _details;
	MenuItem _return;
	public LayerSettings(Camera camera) {
		_camera = camera;
		
		float y = 0.4f;
		
		_music = createMusic(y);
		addSprite(_music);
		
		y += _delta;		
		_sfx = createSfx(y);
		addSprite(_sfx);
		
		y += _delta;		
		_details = createDetails(y);
		addSprite(_details);
			
		y += _delta;		
		_return = createReturn(y);
		addSprite(_return);
		
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
	}

	@Override
	public void show() {
		AppState.getInstance().inputMultiplexer().addProcessor(this);
	}

	@Override
	public void hide() {
		AppState.getInstance().inputMultiplexer().removeProcessor(this);
	}

	@Override
	public void render(SpriteBatch batch) {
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
		
		// Any sprite that is hit is cast to MenuItem, so only MenuItem sprites may be added to
		// this layer. Returning right after run() stops the loop over a list that run() may have
		// just changed.
		for (Sprite sprite : _sprites) {
			float x1 = sprite.getX();
			float y1 = sprite.getY();
			float x2 = x1 + sprite.getWidth();
			float y2 = y1 + sprite.getHeight();
			
			if (x1 < _tmpV3.x && x2 > _tmpV3.x && y1 < _tmpV3.y && y2 > _tmpV3.y) {
				AudioConfig.getInstance().playSound(AudioConfig.sound.tick);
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
	
	/**
	 * Moves the item left by half its width, so one created at x 0 ends up centered on 0.
	 */
	private MenuItem center(MenuItem sprite) {
		sprite.setX(sprite.getX() - sprite.getWidth() / 2);
		return sprite;
	}
	
	private MenuItem createReturn(float y) {
		return center(new MenuItem(SpriteLoader.getInstance().createSprite("text/return", 0, y)) {
			public void run() {
				MessageBus.getInstance().set(MessageBus.state.menu);
			}
		});		
	}
	
	private MenuItem createSfx(float y) {
		// The on or off label is picked once from the current setting, so rebuilding the row is
		// how the label follows a toggle.
		return center(new MenuItem(SpriteLoader.getInstance().createSprite(AudioConfig.getInstance().sfx()?"text/sfx-on":"text/sfx-off", 0, y)) {
			public void run() {
				AudioConfig.getInstance().sfx(!AudioConfig.getInstance().sfx());
				
				// _sfx still points at the old row while createSfx(_sfx.getY()) is evaluated, so
				// the new row reuses its height. The field is reassigned only afterwards.
				removeSprite(_sfx);
				_sfx = createSfx(_sfx.getY());
				addSprite(_sfx);
			}
		});		
	}
	
	private MenuItem createDetails(float y) {
		return center(new MenuItem(SpriteLoader.getInstance().createSprite(ObjectFactory.details()?"text/details-on":"text/details-off", 0, y)) {
			public void run() {
				ObjectFactory.getInstance().details(!ObjectFactory.details());
				
				removeSprite(_details);
				_details = createDetails(_details.getY());
				addSprite(_details);
			}
		});		
	}
	
	private MenuItem createMusic(float y) {
		return center(new MenuItem(SpriteLoader.getInstance().createSprite(AudioConfig.getInstance().music()?"text/music-on":"text/music-off", 0, y)) {
			public void run() {
				AudioConfig.getInstance().music(!AudioConfig.getInstance().music());
				
				removeSprite(_music);
				_music = createMusic(_music.getY());
				addSprite(_music);
			}
		});		
	}
}
