/*
 * Checks MainActivity under Robolectric: the activity hands the game to libGDX, showAds changes
 * the banner and opens the big ad, and ActionResolverAndroid turns each call into an intent,
 * dialog, toast or task move. Work posted to the UI thread runs only when the test idles the main
 * looper.
 */
package mobi.bradelix.SantaClausKids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The Android side, with MainActivity started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * A field, so JUnit builds a fresh activity for each test.
	 */
	private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

	@Test
	public void startHandsTheGameToLibgdx() {
		assertTrue(activity.getApplicationListener() instanceof SantaClaus);
	}

	@Test
	public void adsShowHideAndOpenBig() {
		// The content view's first child is the activity's FrameLayout, whose second child is the
		// banner.
		ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		View banner = layout.getChildAt(1);
		activity.showAds(1);
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, banner.getVisibility());
		activity.showAds(0);
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, banner.getVisibility());

		activity.showAds(2);
		ShadowLooper.idleMainLooper();
		// The big ad is checked as the latest dialog shown.
		Dialog ad = ShadowDialog.getLatestDialog();
		assertTrue(ad.isShowing());
	}

	@Test
	public void actionResolverOpensUrisDialogsToastsAndQuits() {
		ActionResolverAndroid resolver = new ActionResolverAndroid(activity);

		resolver.openUri("market://details?id=mobi.bradelix.SantaClausKids");
		// openUri must start a view intent for exactly the URI given.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("market://details?id=mobi.bradelix.SantaClausKids"), intent.getData());

		final int[] runs = { 0 };
		Runnable yes = new Runnable() {
			public void run() {
				runs[0]++;
			}
		};
		resolver.messageBox("Title", "Message", "Yes", "No", yes);
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Message", shadowOf(dialog).getMessage().toString());
		assertEquals("Yes", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The no button must not run the yes action.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, runs[0]);
		resolver.messageBox("Title", "Message", "Yes", "No", yes);
		ShadowLooper.idleMainLooper();
		// On a fresh dialog, the yes button must run the action exactly once.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, runs[0]);

		resolver.toast("Hello");
		ShadowLooper.idleMainLooper();
		assertEquals("Hello", ShadowToast.getTextOfLatestToast());

		// Checked before quitting, so the assertion after it shows that quit moved the task to the
		// back.
		assertFalse(shadowOf(activity).isTaskMovedToBack());
		resolver.quit();
		assertTrue(shadowOf(activity).isTaskMovedToBack());
	}
}
