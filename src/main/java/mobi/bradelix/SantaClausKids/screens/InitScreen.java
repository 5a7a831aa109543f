/*
 * Shows a centred logo fading in over black and posts init to MessageBus once the logo is fully
 * opaque. It then fades the logo out and posts menu when it is transparent. Alpha changes by 0.01
 * per frame, regardless of frame time.
 */
package mobi.bradelix.SantaClausKids.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import mobi.bradelix.SantaClausKids.MessageBus;

public class InitScreen implements Screen {
	
	private OrthographicCamera	_camera;
	private SpriteBatch			_batch;
	private Sprite				_logo;
	private float				_alpha;
	/**
	 * Cleared once at full opacity, so init is posted a single time.
	 */
	private boolean				_fadeIn = true;
	
	@Override
	public synchronized void render(float delta) {
		
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		_batch.setProjectionMatrix(_camera.combined);
		_batch.begin();

		_logo.draw(_batch, _alpha);
		
		_batch.end();
		
		if (_fadeIn) {
			_alpha += 0.01;
			if (_alpha > 1) {
				_alpha = 1;
				_fadeIn = false;
				MessageBus.getInstance().set(MessageBus.state.init);
			}
		} else {
			_alpha -= 0.01;
			// Alpha stays clamped at 0 from here on, so menu is posted again on every later frame.
			if (_alpha < 0) {
				_alpha = 0;
				MessageBus.getInstance().set(MessageBus.state.menu);
			}
		}
	}

	/**
	 * True only from the frame that clamps alpha to 1 until the next fade-out step.
	 */
	public synchronized boolean done() {
		return _alpha == 1;
	}
	
	public InitScreen() {
		// Sized in pixels, and looks at the origin, where the logo is centred.
		_camera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		_batch = new SpriteBatch();
		
		Texture logotex = new Texture(Gdx.files.internal("gfx/tejalogo.png"));
		_logo = new Sprite(logotex);
		_logo.setPosition(-_logo.getWidth() / 2, -_logo.getHeight() / 2);
		
	}
	
	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		_batch.dispose();
		_logo.getTexture().dispose();
	}

}
