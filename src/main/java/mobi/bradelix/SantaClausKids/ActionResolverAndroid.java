/*
 * Implements the platform actions on Android using the Context passed at construction. Dialogs and
 * toasts are posted to a Handler, so they run on the thread that created this object. showAds and
 * quit cast that Context to MainActivity.
 */
package mobi.bradelix.SantaClausKids;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

public class ActionResolverAndroid implements ActionResolver {
	
	Context appContext;
	/**
	 * A Handler built with no arguments binds to the Looper of the constructing thread, so this
	 * object should be created on the UI thread.
	 */
	Handler uiThread = new Handler();
	
	public ActionResolverAndroid(Context context){
		appContext = context;
	}

	@Override
	public void openUri(String uri) {
		Uri myUri = Uri.parse(uri);
		Intent intent = new Intent(Intent.ACTION_VIEW, myUri);
		appContext.startActivity(intent);
	}

	@Override
	public void messageBox(String title, String message, String yesBtn, String noBtn, Runnable yesRun){
		final MessageBox msgBox = new MessageBox(appContext);
		// The dialog is configured at once on the calling thread, but it is only created and shown
		// when the posted Runnable runs on the Handler's thread.
		msgBox.builder(title, message, yesBtn, noBtn, yesRun);
		
		uiThread.post(new Runnable() {
	        public void run() {
	        	msgBox.builder().show();
	        }
	    });
	}
	
	@Override
	public void showAds(int show) {
		try{
			// If the Context is not a MainActivity, the cast fails, the exception is swallowed,
			// and the call does nothing.
			MainActivity activity = (MainActivity)appContext;
			activity.showAds(show);
		}catch(ClassCastException e){
			
		}
	}

	@Override
	public void toast(final String msg) {
		uiThread.post(new Runnable() {
	        public void run() {
	        	Toast.makeText(appContext, msg, Toast.LENGTH_LONG).show();
	        }
	    });
	}

	@Override
	public void quit() {
		((MainActivity)appContext).moveTaskToBack(true);
	}
	
}
