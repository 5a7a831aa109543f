/*
 * Singleton input processor that claims the Back, Menu and Search keys, turning a quick double
 * press of Back into a switch to the menu state.
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;

public class SantaClausKeys implements InputProcessor 
{
	private long _time; 
	
	/**
	 * Runs once, through the holder class on the first getInstance(), catching Back and Menu so
	 * the platform does not act on them.
	 */
	private SantaClausKeys()
	{
		Gdx.input.setCatchBackKey(true);
		Gdx.input.setCatchMenuKey(true);
		
		AppState.getInstance().inputMultiplexer().addProcessor(this);
	}
	
	public static SantaClausKeys getInstance()
	{
		return SantaClausKeysHolder.instance;
	}
	
	@Override
	public boolean keyDown(int keycode) 
	{
		switch(keycode)
		{
			case Input.Keys.BACK:
				// A second press within 1000 ms of the recorded one returns to the menu; e.g.
				// presses at 5000 and 5600 ms switch, but 5000 and 6200 only restart the window
				// with another vibration.
				if(System.currentTimeMillis() < _time + 1000)
				{
					MessageBus.getInstance().set(MessageBus.state.menu);
				}
				else
				{
					_time = System.currentTimeMillis();
					Gdx.input.vibrate(200);
				}
				return true;
				
			case Input.Keys.MENU:
			case Input.Keys.SEARCH: 
				return true;
		}
		return false;
	}

	@Override
	public boolean keyUp(int keycode) 
	{
		switch(keycode)
		{
			case Input.Keys.MENU:
			case Input.Keys.SEARCH: 
			case Input.Keys.BACK:
				return true;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) 
	{
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) 
	{
		return false;
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) 
	{
		return false;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) 
	{
		return false;
	}

	@Override
	public boolean mouseMoved(int x, int y) 
	{
		return false;
	}


	@Override
	public boolean scrolled(float amountX, float amountY) 
	{
		return false;
	}
	
	private static class SantaClausKeysHolder 
	{
        private final static SantaClausKeys instance = new SantaClausKeys();
	}
}
