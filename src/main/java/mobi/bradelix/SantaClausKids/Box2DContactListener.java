/*
 * Passes the start of each Box2D contact to the game sprites involved: every SpriteBox2D side is
 * told the class of the other side's user data, so each reacts by what it hit. The end, pre-solve
 * and post-solve callbacks do nothing.
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;

/**
 * Tells each body's SpriteBox2D user data the class of what it began to touch, both ways.
 */
public class Box2DContactListener implements ContactListener {

	@Override
	public void beginContact(Contact contact) {
		// Both are read first, because collide may clear a body's user data.
		Object a = contact.getFixtureA().getBody().getUserData();
		Object b = contact.getFixtureB().getBody().getUserData();

		// A body with null user data has no class to report, so the other side is not told about
		// that contact.
		if (a instanceof SpriteBox2D && b != null)
			((SpriteBox2D) a).collide(b.getClass());
		if (b instanceof SpriteBox2D && a != null)
			((SpriteBox2D) b).collide(a.getClass());
	}

	@Override
	public void endContact(Contact contact) {
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold) {
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse) {
	}
}
