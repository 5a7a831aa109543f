/*
 * Keeps one looping music track and five sound effects, and stores the music and effects on/off
 * flags in the "AudioConfig" preferences. Music plays only while it is both enabled and requested
 * through playMusic. Otherwise it is stopped and disposed, and getMusic reloads it on the next
 * play. Effects are disposed when disabled and reloaded when re-enabled. playSound looks up an
 * effect by enum ordinal, so the load order in getSounds must match the order of the sound enum.
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

//Singleton Class to maintain Preferences
public class AudioConfig {
	
	public void dispose(){
		disposeMusic();
		disposeSfx();
	}
	
	private void disposeMusic(){
		if(_music != null){
			_music.dispose();
			_music = null;
		}
	}
	
	private void disposeSfx(){
		// Frees every loaded effect and empties the array, so the next getSounds call reloads all
		// five.
		for (Sound sound : _sounds) {
			sound.dispose();
		}
		
		_sounds.clear();
	}
	
	private Music getMusic(){
		if(_music == null){
			_music = Gdx.audio.newMusic(Gdx.files.internal("sfx/music.mp3"));
			_music.setLooping(true);
		}
		
		return _music;
	}
	
	/**
	 * Loads the effects only when the array is empty. The order of the add calls defines each
	 * effect's index.
	 */
	private Array<Sound> getSounds(){
		
		// Array.random() returns null on an empty array, so this serves as the emptiness check.
		if(_sounds.random() == null){
			_sounds.add(Gdx.audio.newSound(Gdx.files.internal("sfx/buzz.mp3")));
			_sounds.add(Gdx.audio.newSound(Gdx.files.internal("sfx/child.mp3")));
			_sounds.add(Gdx.audio.newSound(Gdx.files.internal("sfx/merryxmas_crowd.mp3")));
			_sounds.add(Gdx.audio.newSound(Gdx.files.internal("sfx/merryxmas_santa.mp3")));
			_sounds.add(Gdx.audio.newSound(Gdx.files.internal("sfx/tick.mp3")));
		}
		
		return _sounds;
	}

	/**
	 * Field initializers run before the constructor body whatever their textual position, so
	 * _prefs and _sounds already exist when the constructor uses them.
	 */
	private Preferences _prefs = Gdx.app.getPreferences("AudioConfig");
	private boolean _musicEnabled;
	private boolean _sfxEnabled;

	private Music _music;
	private boolean _musicPlaying;
	private Array<Sound> _sounds = new Array<Sound>();


	/**
	 * Both flags default to true when never saved. Music and effects are loaded eagerly here even
	 * if they are disabled; music plays only after playMusic.
	 */
	public AudioConfig(){
		_musicEnabled = _prefs.getBoolean("musicEnabled", true);
		_sfxEnabled = _prefs.getBoolean("sfxEnabled", true);
		
		getMusic();
		getSounds();
	}
	
	/**
	 * Each constant's ordinal indexes the array that getSounds fills, so buzz is 0 and tick is 4;
	 * reordering either list breaks playSound.
	 */
	public static enum sound{
		buzz,
		child,
		merryxmas_crowd,
		merryxmas_santa,
		tick
	}
	
	private static class AudioConfigHolder { 
		private static final AudioConfig instance = new AudioConfig();
	}
	public static AudioConfig getInstance() {
		return AudioConfigHolder.instance;
	}
	
	public boolean sfx(){
		return _sfxEnabled;
	}
	
	/**
	 * Saves the flag right away. Turning effects off frees them, and turning them back on reloads
	 * all five.
	 */
	public void sfx(boolean enabled){
		_sfxEnabled = enabled;
		flushPrefs();
		
		if(_sfxEnabled){
			getSounds();
		}else{
			disposeSfx();
		}
	}
	
	/**
	 * Any state other than enabled-and-requested both stops and disposes the track, so getMusic
	 * loads a new one when play is next needed.
	 */
	private void updateMusic(){
		if(_musicEnabled && _musicPlaying){
			getMusic().play();
		}
		else{
			getMusic().stop();
			disposeMusic();
		}
		
	}
	
	public boolean music(){
		return _musicEnabled;
	}
	
	public void music(boolean enabled){
		_musicEnabled = enabled;
		flushPrefs();
		updateMusic();
	}
	
	public void playMusic(){
		_musicPlaying = true;
		updateMusic();
	}
	
	public void stopMusic(){
		_musicPlaying = false;
		updateMusic();
	}
	
	/**
	 * Does nothing while effects are disabled. Otherwise it plays the effect at the constant's
	 * ordinal.
	 */
	public void playSound(sound sound){
		if(_sfxEnabled){
			getSounds().get(sound.ordinal()).play();
		}
	}

	/**
	 * Writes both flags and flushes on every change, so a single toggle persists at once.
	 */
	private void flushPrefs(){
		_prefs.putBoolean("musicEnabled", _musicEnabled);
		_prefs.putBoolean("sfxEnabled", _sfxEnabled);
		_prefs.flush();
	}
}
