/*
 * Acts as the game root: create() loads launch statistics from preferences, registers with the
 * MessageBus and opens InitScreen, after which every screen change arrives as a MessageBus state
 * in update(). Each state that sets a new screen disposes the previous one once the switch is
 * done, while init, exit, openuri and unknown states keep the current screen. Ad visibility and a
 * one-time rating prompt depend on _gameCycle, the count of game state entries, together with the
 * persisted launch count and the time since create().
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;

import mobi.bradelix.SantaClausKids.screens.AboutScreen;
import mobi.bradelix.SantaClausKids.screens.EolScreen;
import mobi.bradelix.SantaClausKids.screens.GameScreen;
import mobi.bradelix.SantaClausKids.screens.InitScreen;
import mobi.bradelix.SantaClausKids.screens.MenuScreen;
import mobi.bradelix.SantaClausKids.screens.PreGameScreen;
import mobi.bradelix.SantaClausKids.screens.SettingsScreen;
import mobi.bradelix.SantaClausKids.util.Observable;
import mobi.bradelix.SantaClausKids.util.Observer;

public class SantaClaus extends Game implements Observer 
{
	private ActionResolver actionResolver;
	private boolean _askRate;
	private int _launchCount;
	private Preferences _prefs;
	private long _startTime;
	private long _gameCycle = 0;
	
	private final int SHOW_BIGADS = 2;
	private final int SHOW_ADS = 1;
	private final int HIDE_ADS = 0;
	
	public SantaClaus(ActionResolver actionResolver)
	{
		super();
		this.actionResolver = actionResolver;
	}

	@Override
	public void create() 
	{
		_startTime = System.currentTimeMillis();
		_prefs = Gdx.app.getPreferences("MainConfig");
		// The stored count plus this launch; it is written back only in pause().
		_launchCount = _prefs.getInteger("Launch count", 0) + 1;
		_askRate = _prefs.getBoolean("Ask for rate", true); 
		// Forces the key handler singleton into existence so its constructor registers on the
		// input multiplexer.
		SantaClausKeys.getInstance();
		MessageBus.getInstance().addObserver(this);
		
		setScreen(new InitScreen());
	}
	
	@Override
	public void dispose() 
	{
		super.dispose();

		if(getScreen() != null)
			getScreen().dispose();
		
		Physics.getInstance().dispose();
		AudioConfig.getInstance().dispose();
		SpriteLoader.getInstance().dispose();
		MessageBus.getInstance().deleteObserver(this);
	}
	
	@Override
	public void pause() 
	{
		_prefs.putInteger("Launch count", _launchCount);
		_prefs.putBoolean("Ask for rate", _askRate);
		_prefs.flush();
		super.pause();
	}
	
	@Override
	public void resume() 
	{
		super.resume();
	}
	
	@Override
	public void update(final Observable o, Object arg) 
	{
		if(o instanceof MessageBus && arg instanceof MessageBus.state)
		{
			// Captured before setScreen so the outgoing screen can be disposed at the end; cases
			// that null it keep the current screen alive.
			Screen oldScreen = getScreen();
			MessageBus messageBus = (MessageBus) o;
			MessageBus.state state = (MessageBus.state) arg;
			
			switch(state)
			{
				case init:
					oldScreen = null;
					AudioConfig.getInstance();
					SpriteLoader.getInstance();
					
					AudioConfig.getInstance().playMusic();
					break;
					
				case menu:
					setScreen(new MenuScreen());
					actionResolver.showAds(SHOW_ADS);
					
					if(_gameCycle > 1)
						actionResolver.showAds(SHOW_BIGADS);
					
					// The prompt needs more than five game rounds and a pending flag, then either
					// more than ten launches or over 600 seconds since create(); e.g. round 6 on
					// the third launch, 660 s in, passes on time alone.
					if(_gameCycle > 5 && _askRate)
					{
						long time = (System.currentTimeMillis() - _startTime) / 1000; 
						
						if(_launchCount > 10 || time > 10 * 60)
						{
							// Cleared before the message box so the prompt appears once; pause()
							// persists the flag for later launches.
							_askRate = false;
							actionResolver.messageBox("Do you like Santa?", "Enjoying the game?\nLeave us a rating!", "Rate it!", 
						            "No, thanks", new Runnable()
						            {
										@Override
										public void run() 
										{
											actionResolver.openUri("market://details?id=mobi.bradelix.SantaClausKids");											
										}
						            });
						}
					}
					break;
					
				case settings: 
					setScreen(new SettingsScreen());
					break;
					
				case pregame:
					setScreen(new PreGameScreen());
					break;
					
				case game:
					_gameCycle++;
					setScreen(new GameScreen());
					actionResolver.showAds(HIDE_ADS);
					break;
					
				case points:
					setScreen(new EolScreen());
					actionResolver.showAds(SHOW_ADS);
					break;
					
				case about:
					setScreen(new AboutScreen());
					break;
					
				case exit:
					oldScreen = null;
					actionResolver.quit();
					break;
					
				case openuri:
					oldScreen = null;
					actionResolver.openUri(messageBus.uri());
					// Saves launch count and rating flag before control leaves for the URI.
					pause();
					break;
											
				default:
					oldScreen = null;
			}

			if(oldScreen != null)
				oldScreen.dispose();
		}
	}
}
