package mobi.bradelix.SantaClausKids;

//--- Platform logic goes here
//--- This interface is the gateway between the Portable and the Platform side
public interface ActionResolver {
	public void openUri(String uri);
	/**
	 * Title, message and button labels go straight to the dialog; yesRun is for the yes button
	 * only.
	 */
	public void messageBox(String title, String message, String yesBtn, String noBtn, Runnable yesRun);
	public void showAds(int show);
	public void toast(String msg);
	public void quit();
}
