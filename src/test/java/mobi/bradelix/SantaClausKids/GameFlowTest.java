/*
 * Plays the game through its real screens. Each test sets a MessageBus state or taps a point on
 * the render thread, then checks the current screen, the recorded resolver calls or the physics
 * world. All tests share one running game, so each starts by posting the state it needs rather
 * than relying on where the previous test left off.
 */
package mobi.bradelix.SantaClausKids;

import static mobi.bradelix.SantaClausKids.DesktopGame.calls;
import static mobi.bradelix.SantaClausKids.DesktopGame.onRender;
import static mobi.bradelix.SantaClausKids.DesktopGame.pixel;
import static mobi.bradelix.SantaClausKids.DesktopGame.screenIs;
import static mobi.bradelix.SantaClausKids.DesktopGame.set;
import static mobi.bradelix.SantaClausKids.DesktopGame.tap;
import static mobi.bradelix.SantaClausKids.DesktopGame.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import mobi.bradelix.SantaClausKids.logic.ObjectFactory;
import mobi.bradelix.SantaClausKids.logic.SpriteBalloon;
import mobi.bradelix.SantaClausKids.logic.SpriteGift;
import mobi.bradelix.SantaClausKids.logic.SpriteHouse;
import mobi.bradelix.SantaClausKids.screens.AboutScreen;
import mobi.bradelix.SantaClausKids.screens.EolScreen;
import mobi.bradelix.SantaClausKids.screens.GameScreen;
import mobi.bradelix.SantaClausKids.screens.InitScreen;
import mobi.bradelix.SantaClausKids.screens.MenuScreen;
import mobi.bradelix.SantaClausKids.screens.PreGameScreen;
import mobi.bradelix.SantaClausKids.screens.SettingsScreen;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game's screens and their items, played on the desktop backend as a person would. */
public class GameFlowTest {

	@BeforeClass
	public static void startGame() throws Exception {
		DesktopGame.start(new Properties());
		// start returns before the splash has finished; the menu appearing marks the splash as
		// done.
		until(screenIs(MenuScreen.class), 20000);
	}

	@Test
	public void splashPostsInitThenMenuAndPlaysMusic() throws Exception {
		// The splash posts init first and menu second. Later tests append more states, which is
		// why only the first two are checked.
		assertEquals(Arrays.asList(MessageBus.state.init, MessageBus.state.menu), DesktopGame.states.subList(0, 2));
		assertTrue(DesktopGame.music.contains("play"));
		assertTrue(calls.contains("showAds 1"));
	}

	@Test
	public void splashStaysWholeAfterPostingInitUntilTheMenuReplacesIt() throws Exception {
		assertTrue(onRender(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// The splash is set as the screen and sent init in one render call, then checked
				// before any frame runs. A logo texture handle of 0 would mean the splash had
				// already been disposed.
				InitScreen splash = new InitScreen();
				DesktopGame.game.setScreen(splash);
				MessageBus.getInstance().set(MessageBus.state.init);
				Sprite logo = DesktopGame.field(splash, "_logo");
				return DesktopGame.game.getScreen() == splash && logo.getTexture().getTextureObjectHandle() != 0;
			}
		}));
		set(MessageBus.state.menu);
	}

	@Test
	public void messageBusStateSwitchesTheScreen() throws Exception {
		set(MessageBus.state.settings);
		assertTrue(onRender(screenIs(SettingsScreen.class)));
	}

	@Test
	public void menuItemsDoWhatTheySay() throws Exception {
		// Play, Settings, Facebook, Rate, About and Quit, from the top.
		Object[] expected = { PreGameScreen.class, SettingsScreen.class, "openUri https://facebook.com/studio.example",
				"openUri market://details?id=mobi.bradelix.SantaClausKids", AboutScreen.class, "quit" };
		for (int i = 0; i < expected.length; i++) {
			set(MessageBus.state.menu);
			// Cleared so that only this tap's calls are compared.
			calls.clear();
			// Items sit 0.2 apart from y 0.48, so Settings is at 0.28 and Quit, the sixth item, at
			// -0.52.
			assertTrue(tapAt(0, 0.48f - 0.2f * i));
			// A Class entry must become the current screen; a string entry must be the only
			// resolver call the tap made.
			if (expected[i] instanceof Class)
				assertTrue(onRender(screenIs((Class<?>) expected[i])));
			else
				assertEquals(Arrays.asList(expected[i]), calls);
		}
	}

	@Test
	public void difficultyGiftsStartEasyAndHardRounds() throws Exception {
		// A negative x taps the left gift, which must start the easy round; a positive x taps the
		// right gift, which must start the hard round.
		float[] x = { -0.5f, 0.5f };
		int[] houses = { 10, 20 };
		for (int i = 0; i < 2; i++) {
			set(MessageBus.state.pregame);
			Thread.sleep(2500); // the gifts spring in
			final float giftX = x[i];
			assertTrue(onRender(new Callable<Boolean>() {
				public Boolean call() {
					// This sprite is made only for its size: the tap goes to the centre of a gift
					// whose corner is at (giftX, 0).
					Sprite gift = SpriteLoader.getInstance().createSprite(giftX < 0 ? "game/prezent_b" : "game/prezent", 1);
					return tap(pixel(giftX + gift.getWidth() / 2, gift.getHeight() / 2));
				}
			}));
			assertTrue(onRender(screenIs(GameScreen.class)));
			assertEquals(i == 0, ObjectFactory.easy());
			// Houses are counted from the physics world: 10 in an easy round and 20 in a hard one.
			assertEquals(houses[i], onRender(new Callable<List<SpriteHouse>>() {
				public List<SpriteHouse> call() {
					return houses();
				}
			}).size());
			set(MessageBus.state.menu);
		}
	}

	@Test
	public void roundDragsFreesAndDecoratesUntilThePointsScreen() throws Exception {
		// Forced to easy, so the round has the smaller set of houses.
		ObjectFactory.easy(true);
		set(MessageBus.state.game);
		final GameScreen screen = (GameScreen) onRender(currentScreen());
		// The round's layers scroll with this camera at half its x movement, which is what centre
		// assumes.
		final Camera camera = ((LayerMgr) DesktopGame.field(screen, "layerMgr")).camera();
		Thread.sleep(500);

		// A balloon's tap frees the gift that hangs under it.
		assertTrue(onRender(new Callable<Boolean>() {
			public Boolean call() {
				Body balloon = first(SpriteBalloon.class, true);
				Sprite sprite = (Sprite) balloon.getUserData();
				tap(centre(camera, sprite));
				// A balloon with no joints left no longer holds its gift.
				return balloon.getJointList().isEmpty();
			}
		}));

		// A loose gift follows the touch that drags it, and falls when released.
		final Vector3 finger = new Vector3();
		final Body gift = onRender(new Callable<Body>() {
			public Body call() {
				Body body = first(SpriteGift.class, false);
				Sprite sprite = (Sprite) body.getUserData();
				Vector3 at = centre(camera, sprite);
				assertTrue(Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0));
				// The finger moves 60 pixels down when the gift is near the top edge and 60 pixels
				// up otherwise, so the drag stays inside the window.
				finger.set(at.x, at.y < 100 ? at.y + 60 : at.y - 60, 0);
				Gdx.input.getInputProcessor().touchDragged((int) finger.x, (int) finger.y, 0);
				return body;
			}
		});
		// Gives the physics time to move the gift to the held point.
		Thread.sleep(1500);
		final float[] heldAt = onRender(new Callable<float[]>() {
			public float[] call() {
				Sprite sprite = (Sprite) gift.getUserData();
				Vector3 at = centre(camera, sprite);
				// The gift's centre must be within 20 pixels of the finger on each axis.
				assertEquals(finger.x, at.x, 20);
				assertEquals(finger.y, at.y, 20);
				Gdx.input.getInputProcessor().touchUp((int) finger.x, (int) finger.y, 0, 0);
				// Returned in an array so the callback below can read it through a final
				// reference.
				return new float[] { sprite.getY() };
			}
		});
		// It falls, or lands in a house on its way down.
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Null user data is the case where the gift landed; otherwise the gift must be
				// 0.05 below where it was let go.
				return gift.getUserData() == null || ((Sprite) gift.getUserData()).getY() < heldAt[0] - 0.05f;
			}
		}, 3000);

		// A gift dragged into a house decorates it and is removed.
		until(new Callable<Boolean>() {
			public Boolean call() {
				// Waits while the round scrolls, up to 20 seconds, for a house whose centre is
				// between pixels 250 and 650 and for any loose gift.
				return visibleHouse(camera) != null && first(SpriteGift.class, false) != null;
			}
		}, 20000);
		final SpriteHouse house = onRender(new Callable<SpriteHouse>() {
			public SpriteHouse call() {
				SpriteHouse house = visibleHouse(camera);
				Sprite sprite = (Sprite) first(SpriteGift.class, false).getUserData();
				Vector3 at = centre(camera, sprite);
				// Aimed a third of the way up the house.
				Vector3 to = pixel(camera, house.getX() + house.getWidth() / 2, house.getY() + house.getHeight() / 3, 0.5f, 0f);
				Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0);
				Gdx.input.getInputProcessor().touchDragged((int) to.x, (int) to.y, 0);
				return house;
			}
		});
		until(new Callable<Boolean>() {
			public Boolean call() {
				return house.decorated();
			}
		}, 5000);
		onRender(new Callable<Boolean>() {
			public Boolean call() {
				// Ends the drag, so the next part starts with no touch held.
				return Gdx.input.getInputProcessor().touchUp(0, 0, 0, 0);
			}
		});

		// Every house decorated opens the points screen.
		onRender(new Callable<Void>() {
			public Void call() {
				// The houses are decorated directly rather than by dragging, and the points screen
				// must then appear within two seconds.
				for (SpriteHouse each : houses())
					each.decorated(true);
				return null;
			}
		});
		until(screenIs(EolScreen.class), 2000);
	}

	@Test
	public void menuButtonInARoundReturnsToTheMenu() throws Exception {
		set(MessageBus.state.game);
		assertTrue(onRender(new Callable<Boolean>() {
			public Boolean call() {
				AppState appState = AppState.getInstance();
				Sprite menu = SpriteLoader.getInstance().createSprite("game/settings_menu");
				// Taps half a button in from a point 98% of the way to the top right corner.
				return tap(pixel(appState.screenXSize() / 2 * 0.98f - menu.getWidth() / 2,
						appState.screenYSize() / 2 * 0.98f - menu.getHeight() / 2));
			}
		}));
		assertTrue(onRender(screenIs(MenuScreen.class)));
	}

	@Test
	public void pointsScreenIgnoresTapsForTwoSeconds() throws Exception {
		set(MessageBus.state.points);
		// This tap comes too early and must leave the points screen in place.
		tapAt(0, 0);
		assertTrue(onRender(screenIs(EolScreen.class)));
		// Once the two seconds have passed, a tap returns to the menu.
		Thread.sleep(2100);
		tapAt(0, 0);
		assertTrue(onRender(screenIs(MenuScreen.class)));
	}

	@Test
	public void settingsToggleAndSaveTheirPreferences() throws Exception {
		set(MessageBus.state.settings);
		boolean music = AudioConfig.getInstance().music();
		boolean sfx = AudioConfig.getInstance().sfx();
		// Read before tapping, because these settings carry over from earlier tests.
		boolean details = ObjectFactory.details();

		// The music, effects and details rows, from the top, sit 0.2 apart, and each tap flips one
		// setting.
		tapAt(0, 0.4f + 0.08f);
		tapAt(0, 0.2f + 0.08f);
		tapAt(0, 0.0f + 0.08f);

		assertEquals(!music, AudioConfig.getInstance().music());
		assertEquals(!sfx, AudioConfig.getInstance().sfx());
		assertEquals(!details, ObjectFactory.details());
		// Each setting must already be written to its preferences file, not only changed in
		// memory.
		Properties audio = DesktopGame.readPrefs("AudioConfig");
		assertEquals(String.valueOf(!music), audio.getProperty("musicEnabled"));
		assertEquals(String.valueOf(!sfx), audio.getProperty("sfxEnabled"));
		assertEquals(String.valueOf(!details), DesktopGame.readPrefs("ObjectFactory").getProperty("details"));

		// The fourth row leaves for the menu.
		tapAt(0, -0.2f + 0.08f);
		assertTrue(onRender(screenIs(MenuScreen.class)));
	}

	@Test
	public void aboutReturnsToTheMenuOnATap() throws Exception {
		set(MessageBus.state.about);
		// Lets the about screen start before it is tapped.
		Thread.sleep(300);
		tapAt(1, -0.9f);
		assertTrue(onRender(screenIs(MenuScreen.class)));
	}

	@Test
	public void backKeyTwiceWithinASecondReturnsToTheMenu() throws Exception {
		set(MessageBus.state.settings);
		assertTrue(onRender(new Callable<Boolean>() {
			public Boolean call() {
				// MENU and SEARCH must both be swallowed, and one BACK on its own must leave the
				// settings screen in place.
				boolean swallowed = Gdx.input.getInputProcessor().keyDown(Input.Keys.MENU)
						&& Gdx.input.getInputProcessor().keyDown(Input.Keys.SEARCH);
				Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
				return swallowed && DesktopGame.game.getScreen() instanceof SettingsScreen;
			}
		}));
		// The second BACK comes 300 ms later, within the one second.
		Thread.sleep(300);
		onRender(new Callable<Boolean>() {
			public Boolean call() {
				return Gdx.input.getInputProcessor().keyDown(Input.Keys.BACK);
			}
		});
		assertTrue(onRender(screenIs(MenuScreen.class)));
	}

	/**
	 * x and y are in screen units around the origin, and DesktopGame.pixel turns them into pixels.
	 */
	private static boolean tapAt(final float x, final float y) throws Exception {
		return onRender(new Callable<Boolean>() {
			public Boolean call() {
				return tap(pixel(x, y));
			}
		});
	}

	private static Callable<Screen> currentScreen() {
		return new Callable<Screen>() {
			public Screen call() {
				return DesktopGame.game.getScreen();
			}
		};
	}

	/** Pixel of the centre of a sprite of the round's layers, which scroll at half the camera. */
	private static Vector3 centre(Camera camera, Sprite sprite) {
		return pixel(camera, sprite.getX() + sprite.getWidth() / 2, sprite.getY() + sprite.getHeight() / 2, 0.5f, 0f);
	}

	private static Array<Body> bodies() {
		Array<Body> bodies = new Array<Body>();
		Physics.getInstance().world().getBodies(bodies);
		return bodies;
	}

	static List<SpriteHouse> houses() {
		List<SpriteHouse> result = new ArrayList<SpriteHouse>();
		for (Body body : bodies())
			if (body.getUserData() instanceof SpriteHouse)
				result.add((SpriteHouse) body.getUserData());
		return result;
	}

	/** The first body of that sprite type, with or without joints. */
	private static Body first(Class<?> type, boolean jointed) {
		// A jointed value of true asks for a body with joints; false asks for one with none.
		for (Body body : bodies())
			if (type.isInstance(body.getUserData()) && body.getJointList().isEmpty() != jointed)
				return body;
		return null;
	}

	private static SpriteHouse visibleHouse(Camera camera) {
		for (SpriteHouse house : houses()) {
			// Measured at the house's bottom centre; the first house whose pixel x falls between
			// 250 and 650 counts.
			Vector3 at = pixel(camera, house.getX() + house.getWidth() / 2, house.getY(), 0.5f, 0f);
			if (at.x > 250 && at.x < 650)
				return house;
		}
		return null;
	}
}
