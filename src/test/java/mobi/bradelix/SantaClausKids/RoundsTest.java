/*
 * Drives the desktop-run game through menu, game and points states and checks the platform calls
 * recorded in DesktopGame.calls. startGame seeds a launch count of 10 and waits for the menu
 * first. Tests run in name order on one shared game, so b's round count includes the two rounds a
 * plays.
 */
package mobi.bradelix.SantaClausKids;

import static mobi.bradelix.SantaClausKids.DesktopGame.calls;
import static mobi.bradelix.SantaClausKids.DesktopGame.onRender;
import static mobi.bradelix.SantaClausKids.DesktopGame.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.Callable;

import mobi.bradelix.SantaClausKids.screens.MenuScreen;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Ads and the rating prompt over several rounds, in a run whose saved launch count is 10. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoundsTest {

	@BeforeClass
	public static void startGame() throws Exception {
		Properties mainConfig = new Properties();
		mainConfig.setProperty("Launch count", "10");
		DesktopGame.start(mainConfig);
		DesktopGame.until(DesktopGame.screenIs(MenuScreen.class), 20000);
	}

	@Test
	public void a_adsShowOnMenusHideInRoundsAndGrowFromTheSecondRound() throws Exception {
		calls.clear();
		set(MessageBus.state.game);
		set(MessageBus.state.points);
		set(MessageBus.state.menu);
		// The first round expects 0 on entering it and 1 on both the points screen and the menu
		// after it.
		assertEquals(Arrays.asList("showAds 0", "showAds 1", "showAds 1"), calls);

		calls.clear();
		set(MessageBus.state.game);
		set(MessageBus.state.menu);
		// After a second round the menu value rises to 2, while entering the round still sends 0.
		assertEquals(Arrays.asList("showAds 0", "showAds 1", "showAds 2"), calls);
	}

	@Test
	public void b_ratingPromptShowsOnceAfterMoreThanFiveRoundsAndIsSavedOnPause() throws Exception {
		// Two rounds were played above; three more make five, which is not yet enough.
		for (int i = 0; i < 3; i++) {
			set(MessageBus.state.game);
			set(MessageBus.state.menu);
		}
		assertEquals(0, Collections.frequency(calls, "messageBox Do you like Santa?"));

		for (int i = 0; i < 2; i++) {
			set(MessageBus.state.game);
			set(MessageBus.state.menu);
		}
		// Rounds six and seven give exactly one prompt, so it is not repeated after the seventh
		// round.
		assertEquals(1, Collections.frequency(calls, "messageBox Do you like Santa?"));

		calls.clear();
		DesktopGame.yesRun.run();
		assertEquals(Arrays.asList("openUri market://details?id=mobi.bradelix.SantaClausKids"), calls);

		onRender(new Callable<Void>() {
			public Void call() {
				DesktopGame.game.pause();
				return null;
			}
		});
		Properties saved = DesktopGame.readPrefs("MainConfig");
		// The seeded count of 10 is expected to be saved as 11, and accepting the prompt saves Ask
		// for rate as false.
		assertEquals("11", saved.getProperty("Launch count"));
		assertEquals("false", saved.getProperty("Ask for rate"));
		assertTrue(DesktopGame.game.getScreen() instanceof MenuScreen);
	}
}
