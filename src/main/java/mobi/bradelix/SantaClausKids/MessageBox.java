/*
 * Builds an Android yes/no dialog. The five-argument builder sets the title, message and both
 * buttons on one shared listener and stores the yes callback; the no-argument builder returns the
 * same builder to show it. Pressing the positive button runs the callback, while the negative
 * button only closes the dialog.
 */
package mobi.bradelix.SantaClausKids;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MessageBox {

	private AlertDialog.Builder _builder;
	private ClickListener clickListener = new ClickListener();
	private Runnable _run;

	private class ClickListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

			switch (which) {

			// Only the positive button runs the stored callback; any other button falls through to
			// default and does nothing.
			case DialogInterface.BUTTON_POSITIVE:
				_run.run();
			default:break;
			}
		}
	}

	public MessageBox(Context appContext) {
		_builder = new AlertDialog.Builder(appContext);
	}

	public AlertDialog.Builder builder() {
		return _builder;
	}

	public AlertDialog.Builder builder(String title, String message, String yesBtn, String noBtn, Runnable yesRun) {
		// Each call replaces the stored callback, so one MessageBox holds one pending yes action.
		_run = yesRun;
		
		_builder.setTitle(title).
		setMessage(message).
		setPositiveButton(yesBtn, clickListener).
		setNegativeButton(noBtn, clickListener);

		return _builder;
	}
}
