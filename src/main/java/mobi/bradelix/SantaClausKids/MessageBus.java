/*
 * Singleton observable that broadcasts app state changes. Each set call marks the bus changed and
 * notifies observers with the new state value.
 */
package mobi.bradelix.SantaClausKids;

import mobi.bradelix.SantaClausKids.util.Observable;

//Singleton Class to act as a MessageBus throughout the App
public class MessageBus extends Observable {

	private String _uri;

	public static enum state{
		init,
		menu,
		settings,
		pregame,
		game,
		points,
		about,
		exit,
		openuri
	}
	
	private static class MessageBusHolder { 
		private static final MessageBus instance = new MessageBus();
	}
	public static MessageBus getInstance() {
		return MessageBusHolder.instance;
	}
	
	public void set(state _state){
		setChanged();
		notifyObservers(_state);
	}
	
	public void openuri(String uri){
		// The URI is stored before observers are notified, so they can read it through uri() while
		// handling openuri.
		_uri = uri;
		set(state.openuri);
	}
	
	public String uri(){
		return _uri;
	}
	
	
}
