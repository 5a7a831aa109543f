/*
 * Copies a sprite and adds a run() action that the layers call when it is tapped.
 */
package mobi.bradelix.SantaClausKids.menu;

import com.badlogic.gdx.graphics.g2d.Sprite;

public abstract class MenuItem extends Sprite implements Runnable {

	public MenuItem(Sprite sprite) {
		super(sprite);
	}
}
