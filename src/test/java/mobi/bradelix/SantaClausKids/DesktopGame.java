/*
 * Drives the game for desktop tests. start builds the game once and waits for the backend.
 * onRender then posts each check to the render thread and blocks for its result, and until repeats
 * that until a condition holds. The recording lists are filled on the render thread and read on
 * the test thread, which is why they are synchronized lists.
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.math.Vector3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import mobi.bradelix.SantaClausKids.desktop.DesktopLauncher;
import mobi.bradelix.SantaClausKids.util.Observable;
import mobi.bradelix.SantaClausKids.util.Observer;

/**
 * Runs the real SantaClaus on the desktop backend, once per JVM, as the desktop launcher builds
 * it, with an ActionResolver that records each call and preferences in a fresh folder.
 */
public final class DesktopGame {
	/**
	 * Each ActionResolver call, as a line such as "showAds 1", or "openUri " followed by the URI.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Every state the MessageBus posts, in order, from the moment start runs.
	 */
	public static final List<MessageBus.state> states = Collections.synchronizedList(new ArrayList<MessageBus.state>());
	/**
	 * Names of the methods called on any music the game loads, such as play.
	 */
	public static final List<String> music = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * The yes action of the latest messageBox, kept so a test can run it.
	 */
	public static volatile Runnable yesRun;
	public static SantaClaus game;
	public static File prefsDir;

	private DesktopGame() {
	}

	/** Starts the game with the given entries already saved in the MainConfig preferences. */
	public static synchronized void start(Properties mainConfig) throws Exception {
		// Later calls return at once, so every test class in the JVM shares one game and one
		// preferences folder.
		if (game != null)
			return;
		prefsDir = java.nio.file.Files.createTempDirectory("prefs").toFile();
		try (OutputStream out = new FileOutputStream(new File(prefsDir, "MainConfig"))) {
			// The desktop backend keeps each preferences name as an XML properties file in this
			// folder, so this file is what MainConfig loads.
			mainConfig.storeToXML(out, null);
		}
		// The observer is added before the game exists, so the splash's first posts are recorded.
		MessageBus.getInstance().addObserver(new Observer() {
			public void update(Observable o, Object arg) {
				states.add((MessageBus.state) arg);
			}
		});
		game = new SantaClaus(new ActionResolver() {
			public void openUri(String uri) {
				calls.add("openUri " + uri);
			}

			public void messageBox(String title, String message, String yesBtn, String noBtn, Runnable run) {
				calls.add("messageBox " + title);
				yesRun = run;
			}

			public void showAds(int show) {
				calls.add("showAds " + show);
			}

			public void toast(String msg) {
				calls.add("toast " + msg);
			}

			public void quit() {
				calls.add("quit");
			}
		});
		final Lwjgl3ApplicationConfiguration config = DesktopLauncher.configuration();
		config.setPreferencesConfig(prefsDir.getAbsolutePath(), Files.FileType.Absolute);
		// Lwjgl3Application runs its loop inside the constructor and returns only when the app
		// ends. It therefore gets its own daemon thread, which will not keep the JVM alive.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				new Lwjgl3Application(game, config);
			}
		});
		thread.setDaemon(true);
		thread.start();
		long end = System.currentTimeMillis() + 20000;
		// Gdx.app is set once the backend is up; this polls for it for at most 20 seconds.
		while (Gdx.app == null && System.currentTimeMillis() < end)
			Thread.sleep(10);
		// Records the music's calls; the splash loads the music only after this has run.
		onRender(new Callable<Void>() {
			public Void call() {
				final Audio audio = Gdx.audio;
				// Wraps the audio so that each Music it creates is recorded; all other methods
				// pass straight through.
				Gdx.audio = (Audio) Proxy.newProxyInstance(Audio.class.getClassLoader(), new Class<?>[] { Audio.class },
						new InvocationHandler() {
							public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
								Object result = forward(audio, method, args);
								return method.getName().equals("newMusic") ? recorded((Music) result) : result;
							}
						});
				return null;
			}
		});
	}

	private static Music recorded(final Music target) {
		return (Music) Proxy.newProxyInstance(Music.class.getClassLoader(), new Class<?>[] { Music.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, java.lang.reflect.Method method, Object[] args) throws Throwable {
						music.add(method.getName());
						return forward(target, method, args);
					}
				});
	}

	private static Object forward(Object target, java.lang.reflect.Method method, Object[] args) throws Throwable {
		try {
			return method.invoke(target, args);
		} catch (InvocationTargetException e) {
			// Rethrows what the target threw rather than the reflection wrapper, so callers see
			// the game's own exception.
			throw e.getCause();
		}
	}

	/** Runs the call on the render thread between two frames and returns its result. */
	public static <T> T onRender(final Callable<T> call) throws Exception {
		final CompletableFuture<T> result = new CompletableFuture<T>();
		Gdx.app.postRunnable(new Runnable() {
			public void run() {
				try {
					result.complete(call.call());
				} catch (Throwable t) {
					result.completeExceptionally(t);
				}
			}
		});
		// Blocks for at most 20 seconds. An exception thrown by the call comes back wrapped in an
		// ExecutionException.
		return result.get(20, TimeUnit.SECONDS);
	}

	/** Waits, frame by frame, until the condition holds on the render thread. */
	public static void until(Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		// Each check is a separate render-thread post, so the game keeps running frames between
		// checks, which come about 20 ms apart.
		while (!onRender(condition)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not met within " + millis + " ms");
			Thread.sleep(20);
		}
	}

	public static Callable<Boolean> screenIs(final Class<?> type) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return type.isInstance(game.getScreen());
			}
		};
	}

	public static void set(final MessageBus.state state) throws Exception {
		onRender(new Callable<Void>() {
			public Void call() {
				MessageBus.getInstance().set(state);
				return null;
			}
		});
	}

	/** Pixel of a point of a layer drawn by the given camera with these parallax factors. */
	public static Vector3 pixel(Camera camera, float x, float y, float parallaxX, float parallaxY) {
		// The layer is drawn from the camera position times the factors, while project uses the
		// full position, so the point is shifted to match. With x at 0.5, position at 1.2 and a
		// factor of 0.5, this projects 1.1, which lands 0.1 left of the camera, where the layer
		// shows it.
		Vector3 v = new Vector3(x + camera.position.x * parallaxX, y + camera.position.y * parallaxY, 0);
		camera.project(v);
		// project counts y from the bottom, while input events count it from the top.
		v.y = Gdx.graphics.getHeight() - v.y;
		return v;
	}

	/** Pixel of a point drawn by the screens' fixed camera, centred on the origin. */
	public static Vector3 pixel(float x, float y) {
		AppState appState = AppState.getInstance();
		// The screen spans screenXSize by screenYSize units around the origin, so an x of half
		// screenXSize gives the right edge. y grows upward, while pixel y grows downward.
		return new Vector3((x / appState.screenXSize() + 0.5f) * Gdx.graphics.getWidth(),
				(0.5f - y / appState.screenYSize()) * Gdx.graphics.getHeight(), 0);
	}

	/** Touches down and up at a pixel, through the input processor the game installed. */
	public static boolean tap(Vector3 pixel) {
		boolean result = Gdx.input.getInputProcessor().touchDown((int) pixel.x, (int) pixel.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) pixel.x, (int) pixel.y, 0, 0);
		return result;
	}

	public static Properties readPrefs(String name) throws Exception {
		Properties result = new Properties();
		try (InputStream in = new FileInputStream(new File(prefsDir, name))) {
			result.loadFromXML(in);
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared in the owner's own class, not inherited
		// ones.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
