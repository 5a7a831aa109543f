/*
 * Starts the Android app, with the libGDX game view and the ad banner sharing one FrameLayout. The
 * game calls showAds from its render thread, and the work is done on the UI thread.
 */
package mobi.bradelix.SantaClausKids;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import mobi.bradelix.SantaClausKids.ads.AdStandIn;

/**
 * Android start: builds the platform side on the UI thread and hands the game to libGDX, with the
 * ad banner laid over the game view.
 */
public class MainActivity extends AndroidApplication {
	private AdStandIn _ads;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ActionResolverAndroid actionResolver = new ActionResolverAndroid(this);
		// initializeForView returns the game's view instead of setting it as the content, so the
		// view can go into the layout.
		View gameView = initializeForView(new SantaClaus(actionResolver), new AndroidApplicationConfiguration());

		_ads = new AdStandIn(this);
		FrameLayout layout = new FrameLayout(this);
		layout.addView(gameView);
		// Added second, so the banner is drawn over the game view.
		layout.addView(_ads.banner());
		setContentView(layout);
	}

	/**
	 * Called from the render thread: 0 hides the banner, 1 shows it, 2 opens a big ad.
	 */
	public void showAds(final int show) {
		// Views may only be changed on the UI thread, so the work is posted there.
		runOnUiThread(new Runnable() {
			public void run() {
				// A value of 2 opens the big ad; any other value sets the banner, which is visible
				// only for 1.
				if (show == 2)
					_ads.showInterstitial();
				else
					_ads.banner().setVisibility(show == 1 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
