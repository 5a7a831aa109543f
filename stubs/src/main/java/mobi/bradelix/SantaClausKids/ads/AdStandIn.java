/*
 * Builds yellow placeholder views on the given activity: a bottom banner that starts hidden, and a
 * full-screen dialog that a tap dismisses.
 */
package mobi.bradelix.SantaClausKids.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the ad service, which is not rebuilt here: a plain banner placeholder for the
 * bottom of the game view and a plain full-screen placeholder for a big ad. No network.
 */
public class AdStandIn {
	private final Activity _activity;
	private final TextView _banner;

	public AdStandIn(Activity activity) {
		_activity = activity;
		_banner = placeholder("Ad banner");
		_banner.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		_banner.setVisibility(View.GONE);
	}

	public View banner() {
		return _banner;
	}

	/**
	 * Opens the full-screen placeholder; a tap closes it.
	 */
	public void showInterstitial() {
		final Dialog dialog = new Dialog(_activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		TextView view = placeholder("Ad (tap to close)");
		view.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}

	private TextView placeholder(String text) {
		TextView view = new TextView(_activity);
		view.setText(text);
		view.setGravity(Gravity.CENTER);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.rgb(255, 221, 87));
		return view;
	}
}
