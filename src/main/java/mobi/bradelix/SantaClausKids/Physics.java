package mobi.bradelix.SantaClausKids;

import aurelienribon.bodyeditor.BodyEditorLoader;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;
import com.badlogic.gdx.physics.box2d.joints.MouseJointDef;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJoint;
import com.badlogic.gdx.physics.box2d.joints.RevoluteJointDef;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.bradelix.SantaClausKids.util.utils;

/**
 * Owns one lazily created Box2D world with gravity (0, -2), a loader that attaches shapes from
 * data/sprites.phys, and conversions between sprite units and meters. Bodies are created asleep,
 * and the joint helpers wake the bodies they link. After each step, every dynamic body whose user
 * data is a Sprite moves that sprite to its position and angle. Removals requested while the world
 * is locked are queued and flushed at the start of the next update. dispose frees the world and
 * drops the anchor body, and world() builds a fresh world on next use.
 */
public class Physics {

	/**
	 * Divisor applied to the createBody scale before fixtures are attached; for example, a scale
	 * of 120 becomes 2.
	 */
	private final float _meterRatio = 60f;
	/**
	 * Sprite units per meter: the sprite ratio times 60, fixed when the singleton is built.
	 */
	private final float _pixelRatio;

	private World _world;

	/**
	 * Static anchor body used as bodyA of every mouse joint. It is created on demand and reset by
	 * dispose.
	 */
	private Body _dumbBody;

	private BodyEditorLoader _loader;

	/**
	 * Bodies whose removal came while the world was locked; update destroys them once the world is
	 * unlocked.
	 */
	private List<Body> _destroyBody;

	/**
	 * Reused array that getBodies refills, so lookups and sprite syncing do not allocate a new
	 * list each time.
	 */
	private Array<Body> _bodies = new Array<Body>();

	private Physics() {
		// SpriteLoader must be usable before the first getInstance call, because the ratio is read
		// only here.
		_pixelRatio = SpriteLoader.getInstance().spriteRatio() * _meterRatio;
		_loader = new BodyEditorLoader(Gdx.files.internal("data/sprites.phys"));
		_destroyBody = new ArrayList<Body>();
	}

	private static class PhysicsHolder {
		private static final Physics instance = new Physics();
	}

	public static Physics getInstance() {
		return PhysicsHolder.instance;
	}

	public void dispose() {
		if (_world != null) {
			_world.dispose();
			_world = null;
		}
		// The anchor and the queued removals belong to the freed world.
		_dumbBody = null;
		_destroyBody.clear();
	}

	public World world() {
		if (_world == null) {
			// With the second argument false, the world is created with body sleeping turned off.
			_world = new World(new Vector2(0, -2), false);
			// Each newly created world gets its own contact listener, including after dispose.
			_world.setContactListener(new Box2DContactListener());
		}

		return _world;
	}

	public float pixelToMeters(float point) {
		return point / _pixelRatio;
	}

	/**
	 * Converts in place: the given vector is changed and returned, so callers that need the
	 * original must pass a copy.
	 */
	public Vector2 pixelToMeters(Vector2 point) {
		point.x = pixelToMeters(point.x);
		point.y = pixelToMeters(point.y);

		return point;
	}

	public float metersToPixels(float point) {
		return _pixelRatio * point;
	}

	/**
	 * Also converts in place, overwriting the argument.
	 */
	public Vector2 metersToPixels(Vector2 point) {
		point.x = metersToPixels(point.x);
		point.y = metersToPixels(point.y);

		return point;
	}

	public Body createBody(String fixtureName, Vector2 pos, float scale,
			BodyDef.BodyType type, float density, float friction, float restitution) {
		// Non-sensor convenience overload.
		return createBody(fixtureName, pos, scale, type, density, friction,
				restitution, false);
	}

	public Body createBody(String fixtureName, Vector2 pos, float scale,
			BodyDef.BodyType type, float density, float friction, float restitution,
			boolean isSensor) {
		BodyDef bd = new BodyDef();

		bd.position.set(pos);
		bd.type = type;

		Body body = world().createBody(bd);

		FixtureDef fd = new FixtureDef();
		fd.density = density;
		fd.friction = friction;
		fd.restitution = restitution;
		fd.isSensor = isSensor;

		// The loader attaches the named shape scaled by scale / 60, with the given density,
		// friction, restitution and sensor flag.
		_loader.attachFixture(body, fixtureName, fd, scale / _meterRatio);

		// Starts the body asleep. createMouseJoint and createRevoluteJoint wake bodies when they
		// connect them.
		body.setAwake(false);

		return body;
	}

	public MouseJoint createMouseJoint(Body body) {
		MouseJointDef mj_def = new MouseJointDef();
		mj_def.bodyA = getDumbBody();
		mj_def.bodyB = body;
		mj_def.collideConnected = true;
		// Limiting force to 20 times the body's mass caps the pull at about 20 m/s² whatever the
		// body's size.
		mj_def.maxForce = 20f * body.getMass();
		mj_def.frequencyHz = 100;
		// The target starts at the body's own center, so the joint does not yank the body when it
		// is created.
		mj_def.target.set(body.getWorldCenter());
		body.setAwake(true);
		return (MouseJoint) world().createJoint(mj_def);
	}

	public RevoluteJoint createRevoluteJoint(Body bodyA, Body bodyB,
			Vector2 jPos) {
		RevoluteJointDef rj_def = new RevoluteJointDef();
		rj_def.initialize(bodyA, bodyB, jPos);
		bodyA.setAwake(true);
		bodyB.setAwake(true);
		return (RevoluteJoint) world().createJoint(rj_def);
	}

	/**
	 * Linear search over all bodies, matching by reference on Sprite user data; returns null when
	 * no body carries this sprite.
	 */
	public Body getBody(Sprite sprite) {
		Iterator<Body> iter;
		Body body;
		world().getBodies(_bodies);
		iter = _bodies.iterator();
		while (iter.hasNext()) {
			body = iter.next();
			if (body != null && body.getUserData() instanceof Sprite) {
				Sprite tmp = (Sprite) body.getUserData();
				if (tmp != null && sprite == tmp) {
					return body;
				}
			}
		}
		return null;
	}

	public Body getDumbBody() {

		if (_dumbBody == null) {
			BodyDef bd = new BodyDef();
			// Placed at minus one screen size on each axis, then converted to meters in place by
			// the next line.
			bd.position.set(-AppState.getInstance().screenXSize(),
					-AppState.getInstance().screenYSize());
			pixelToMeters(bd.position);
			bd.type = BodyDef.BodyType.StaticBody;

			_dumbBody = world().createBody(bd);

			FixtureDef fd = new FixtureDef();
			PolygonShape polygonShape = new PolygonShape();
			// A 0.2 x 0.2 meter box, given as half-extents of 0.1.
			polygonShape.setAsBox(0.1f, 0.1f);
			fd.shape = polygonShape;

			fd.density = 0.9f;
			fd.friction = 0.9f;
			fd.restitution = 0.9f;

			_dumbBody.createFixture(fd);
		}

		return _dumbBody;
	}

	/**
	 * Steps once to flush queued removals, then disposes, which drops the dumb body and the world,
	 * so both are rebuilt on the next use.
	 */
	public void clear() {
		// A one-second step flushes the queue only if the world is not locked; it also advances
		// the simulation and syncs sprites.
		update(1f);
		dispose();
	}

	public void removeBody(Body body) {
		if (body != null) {
			// User data is cleared first, so getBody and the sprite sync stop seeing this body
			// even while it waits in the queue.
			body.setUserData(null);
			// Box2D forbids destroying bodies while the world is locked, as during a step or its
			// contact callbacks, so the removal is deferred to update.
			if (world().isLocked()) {
				_destroyBody.add(body);
			} else {
				removeBodySafely(body);
			}
		}
	}

	private void removeBodySafely(Body body) {
		if (body != null) {
			// Joints attached to the body are destroyed before the body itself.
			removeJoints(body);
			world().destroyBody(body);
		}

	}

	public void removeJoints(Body body) {
		if (body != null) {
			Array<JointEdge> list = body.getJointList();
			// Each pass removes the first edge from the list and destroys its joint, so the loop
			// ends when the list is empty.
			while (!list.isEmpty()) {
				world().destroyJoint(list.removeIndex(0).joint);
			}
		}
	}

	/**
	 * Destroys only joints whose class is assignable to the given type and keeps the others.
	 */
	public void removeJoints(Body body, Class<?> type) {
		if (body != null) {
			Iterator<JointEdge> iter = body.getJointList().iterator();
			while (iter.hasNext()) {
				JointEdge je = iter.next();
				if (utils.isAssignableTo(je.joint.getClass(), type)) {
					world().destroyJoint(je.joint);
					// The iterator is restarted after each destroy because the joint list has
					// changed. Joints already passed are checked again and kept.
					iter = body.getJointList().iterator();
				}
			}
		}
	}

	public void update(float deltaTime) {
		if (!world().isLocked()) {
			// Queued removals are flushed only when the world is unlocked; otherwise they wait for
			// a later update.
			while (!_destroyBody.isEmpty()) {
				removeBodySafely(_destroyBody.remove(0));
			}
		}

		// Steps with 8 velocity iterations and 1 position iteration, then copies body poses onto
		// sprites.
		world().step(deltaTime, 8, 1);
		update();
	}

	// move each dynamic body's sprite to the body's position and angle
	private void update() {
		world().getBodies(_bodies);
		Iterator<Body> iter = _bodies.iterator();

		while (iter.hasNext()) {
			Body body = iter.next();

			// Static and kinematic bodies, and bodies whose user data is not a Sprite, keep their
			// sprites untouched.
			if (body == null || body.getType() != BodyDef.BodyType.DynamicBody
					|| !(body.getUserData() instanceof Sprite))
				continue;

			Sprite sprite = (Sprite) body.getUserData();
			if (sprite != null) {
				Vector2 pos = metersToPixels(body.getPosition());

				// The origin is centered so the rotation turns the sprite about its middle. The
				// position is shifted by half the size so the sprite's center sits on the body's
				// position.
				sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
				sprite.setRotation(body.getAngle() * MathUtils.radiansToDegrees);
				sprite.setPosition(pos.x - sprite.getWidth() / 2,
						pos.y - sprite.getHeight() / 2);
			}
		}
	}

	public float scaleRatio() {
		return 303.0303f;
	}
}
