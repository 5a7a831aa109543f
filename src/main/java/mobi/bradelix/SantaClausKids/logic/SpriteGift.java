/*
 * A draggable Box2D sprite that is removed when it falls past the bottom edge or hits a house.
 * collide drops the physics body at once and sets removeMe, and wantToBeRemoved later reports that
 * flag so the sprite itself can also be discarded.
 */
package mobi.bradelix.SantaClausKids.logic;

import com.badlogic.gdx.graphics.g2d.Sprite;

import mobi.bradelix.SantaClausKids.Physics;
import mobi.bradelix.SantaClausKids.SpriteBox2D;
import mobi.bradelix.SantaClausKids.util.utils;

public class SpriteGift extends Sprite implements SpriteBox2D {
	/**
	 * Set only by collide and never cleared.
	 */
	private boolean removeMe = false; 
	
	public SpriteGift() {
		super();
	}

	public SpriteGift(Sprite src) {
		super(src);
	}

	@Override
	public void touched() {

	}

	@Override
	public boolean isDraggable() {
		return true;
	}

	@Override
	public void collide(Class<?> collidingWith) {
		if (utils.isAssignableTo(collidingWith, SpriteHouse.class)) {
			removeMe = true;
			Physics physics = Physics.getInstance();
			physics.removeBody(physics.getBody(this));
		}
	}

	@Override
	public boolean wantToBeRemoved(boolean top, boolean bottom, boolean left,
			boolean right) {
		return bottom || removeMe;
	}
}
