/*
 * Base layer holding an ordered list of sprites, drawn in insertion order with the batch's current
 * projection. show, hide and dispose are empty hooks for subclasses.
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public abstract class Layer {

	protected List<Sprite> _sprites = new ArrayList<Sprite>();

	public Layer() {
	}

	public void render( SpriteBatch batch) {
		for (Sprite sprite : _sprites) {
			sprite.draw(batch);
		}
	}

	public void show() {

	}

	public void hide() {

	}

	public Sprite addSprite(Sprite sprite) {
		_sprites.add(sprite);
		return sprite;
	}

	public void removeSprite(Sprite sprite) {
		_sprites.remove(sprite);
	}
	
	/**
	 * Returns the rightmost sprite edge, starting from 0. An empty layer, or one whose sprites all
	 * end left of 0, gives 0. For example, sprites at x=-1 and x=1, each 2 wide, give 3.
	 */
	public float getWidth(){
		float result = 0f;
		
		for (Sprite sprite : _sprites) {
			result = Math.max(result, sprite.getX() + sprite.getWidth());
		}
		
		return result;
	}

	public void dispose() {
		
	}
}
