/*
 * Starts SantaClaus in a desktop window with a resolver that only prints each request, except
 * quit(), which also exits the application.
 */
package mobi.bradelix.SantaClausKids.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import mobi.bradelix.SantaClausKids.ActionResolver;
import mobi.bradelix.SantaClausKids.SantaClaus;

/**
 * Desktop stand-in for the phone: runs the real game on libGDX's LWJGL3 backend in an 800x480
 * window. Its ActionResolver prints what it is asked and quits the application on quit(). Mouse
 * clicks are touches.
 */
public class DesktopLauncher {

	public static class PrintingActionResolver implements ActionResolver {
		public void openUri(String uri) {
			System.out.println("openUri " + uri);
		}

		public void messageBox(String title, String message, String yesBtn, String noBtn, Runnable yesRun) {
			System.out.println("messageBox " + title + ": " + message + " [" + yesBtn + "] [" + noBtn + "]");
		}

		public void showAds(int show) {
			System.out.println("showAds " + show);
		}

		public void toast(String msg) {
			System.out.println("toast " + msg);
		}

		public void quit() {
			System.out.println("quit");
			Gdx.app.exit();
		}
	}

	public static Lwjgl3ApplicationConfiguration configuration() {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Santa Claus Kids");
		config.setWindowedMode(800, 480);
		config.setForegroundFPS(60);
		return config;
	}

	public static void main(String[] args) {
		new Lwjgl3Application(new SantaClaus(new PrintingActionResolver()), configuration());
	}
}
