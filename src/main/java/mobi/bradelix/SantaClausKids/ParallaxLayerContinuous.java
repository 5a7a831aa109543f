/*
 * Lays sprites edge to edge from the left screen edge, advancing a running x position by each
 * sprite's width. setSize repeats the current sprite sequence as copies until the parallax-scaled
 * right end reaches the requested size plus one screen width.
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.graphics.g2d.Sprite;

import java.util.ArrayList;
import java.util.List;

public class ParallaxLayerContinuous extends ParallaxLayer {

	/**
	 * Starts at the left edge of a screen centered on 0; for example, -3.556 / 2 ≈ -1.778 on a
	 * 16:9 screen.
	 */
	private float xpos = -AppState.getInstance().screenXSize()/2;
	public ParallaxLayerContinuous(float parallaxX, float parallaxY) {
		super(parallaxX, parallaxY);
	}

	@Override
	public Sprite addSprite(Sprite sprite){
		sprite.setX(xpos);
		xpos += sprite.getWidth();
		return super.addSprite(sprite);
	}
	
	//Using the duplicate ponter (new Array with Reference to already available sprites)
	protected void setSize(float size){
		// A snapshot of the current sprites is needed because addSprite grows _sprites inside the
		// loop, and iterating the live list would throw ConcurrentModificationException.
		List<Sprite> tmpSprites = new ArrayList<Sprite>(_sprites);
		
		float limit = size + AppState.getInstance().screenXSize();
	
		// Adds whole copies of the sequence at a time. For example, with parallaxX 0.5, xpos 2,
		// size 10 and a screen 3.556 wide, copying continues until xpos reaches at least 27.1.
		while( (xpos * parallaxX()) < limit){
			for (Sprite sprite : tmpSprites) {
				addSprite(new Sprite(sprite));
			}
			
		}
	}
	
}
