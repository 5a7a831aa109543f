/*
 * A Box2D sprite that cannot be dragged and ignores collisions. Touching it frees its body from
 * any revolute joints holding it. It asks to be removed only once it crosses the top edge.
 */
package mobi.bradelix.SantaClausKids.logic;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;

import mobi.bradelix.SantaClausKids.Physics;
import mobi.bradelix.SantaClausKids.SpriteBox2D;

public class SpriteBalloon extends Sprite implements SpriteBox2D {
	public SpriteBalloon() {
		super();
	}

	public SpriteBalloon(Sprite src) {
		super(src);
	}

	@Override
	public void touched() {
		Physics physics = Physics.getInstance();
		physics.removeJoints(physics.getBody(this), RevoluteJoint.class);
	}

	@Override
	public boolean isDraggable() {
		return false;
	}

	@Override
	public void collide(Class<?> collidingWith) {
		// nothing
	}

	@Override
	public boolean wantToBeRemoved(boolean top, boolean bottom, boolean left,
			boolean right) {
		// Only the top edge counts, so a balloon drifting off any other side stays.
		return top;
	}
}
