/*
 * Tests the physics parts directly on the render thread of the shared desktop game. It covers
 * bodies built from sprites, the house sensor that takes a falling gift, and the parallax camera,
 * which is used both for drawing and for picking touches. Each test builds its own sprites and
 * layers and finds bodies through Physics and PhysicsAABBCallback.
 */
package mobi.bradelix.SantaClausKids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;

import java.util.Properties;
import java.util.concurrent.Callable;

import mobi.bradelix.SantaClausKids.logic.ObjectFactory;
import mobi.bradelix.SantaClausKids.logic.SpriteGift;
import mobi.bradelix.SantaClausKids.logic.SpriteHouse;

import org.junit.BeforeClass;
import org.junit.Test;

/** Bodies, collisions and the parallax camera, on the desktop backend. */
public class PhysicsTest {
	private final Physics physics = Physics.getInstance();

	@BeforeClass
	public static void startGame() throws Exception {
		// Reuses a running game if another test class has already started one.
		DesktopGame.start(new Properties());
	}

	@Test
	public void bodiesTakeTheirShapesFromTheCollisionFile() throws Exception {
		DesktopGame.onRender(new Callable<Void>() {
			public Void call() {
				SpriteGift gift = ObjectFactory.getInstance().gift(-1f, 0.5f);
				Body body = physics.getBody(gift);
				PhysicsAABBCallback pick = new PhysicsAABBCallback();

				// Queries at 0%, 45% and 55% of the sprite width from its x. Only the first two
				// hit, so the body is narrower than the sprite's rectangle.
				pick.QueryAABB(physics.pixelToMeters(new Vector2(-1f, 0.5f)));
				assertSame(body, pick.body());
				pick.QueryAABB(physics.pixelToMeters(new Vector2(-1f + gift.getWidth() * 0.45f, 0.5f)));
				assertSame(body, pick.body());
				pick.QueryAABB(physics.pixelToMeters(new Vector2(-1f + gift.getWidth() * 0.55f, 0.5f)));
				assertNull(pick.body());

				SpriteHouse house = new SpriteHouse("domek_01", new ParallaxCamera(1, 1), 3f, 0.5f);
				pick.QueryAABB(physics.pixelToMeters(new Vector2(3f + house.getWidth() / 2, 0.6f)));
				assertSame(house, pick.body().getUserData());
				for (Fixture fixture : pick.body().getFixtureList())
					assertTrue(fixture.isSensor());
				return null;
			}
		});
	}

	@Test
	public void giftFallingIntoAHouseDecoratesItAndIsRemoved() throws Exception {
		DesktopGame.onRender(new Callable<Void>() {
			public Void call() {
				SpriteHouse house = new SpriteHouse("domek_02", new ParallaxCamera(1, 1), 6f, 0f);
				SpriteGift gift = ObjectFactory.getInstance().gift(6f + house.getWidth() / 2, house.getHeight() + 0.2f);
				Body body = physics.getBody(gift);
				// New gifts rest until a drag wakes them; this one is let go at once.
				body.setAwake(true);

				// At most 300 steps of 1/60 s, which is five seconds of simulated fall.
				for (int i = 0; i < 300 && !house.decorated(); i++)
					physics.update(1 / 60f);
				assertTrue(house.decorated());

				// The gift's body is gone only after one more step.
				physics.update(1 / 60f);
				Array<Body> bodies = new Array<Body>();
				physics.world().getBodies(bodies);
				assertFalse(bodies.contains(body, true));
				assertTrue(gift.wantToBeRemoved(false, false, false, false));
				return null;
			}
		});
	}

	@Test
	public void parallaxLayerIsDrawnAndPickedAtTheSamePoint() throws Exception {
		DesktopGame.onRender(new Callable<Void>() {
			public Void call() {
				AppState appState = AppState.getInstance();
				LayerMgr layerMgr = new LayerMgr(appState.screenXSize(), appState.screenYSize());
				ParallaxLayer layer = new ParallaxLayer(0.5f, 0f);
				layerMgr.addLayer(layer);
				layer.addSprite(ObjectFactory.getInstance().gift(0.5f, 0.3f));
				// A step of zero time, so the world is updated without anything moving.
				physics.update(0f);
				// Moved without calling update; ParallaxCamera updates itself before both picking
				// and drawing.
				layerMgr.camera().position.x = 1.2f;

				// At half the camera's movement the centre is at 0.5 - 0.6 = -0.1; at the full
				// movement it would be at 0.5 - 1.2 = -0.7.
				int w = Gdx.graphics.getWidth(), h = Gdx.graphics.getHeight();
				int x = (int) ((-0.1f / appState.screenXSize() + 0.5f) * w);
				int unscrolled = (int) ((-0.7f / appState.screenXSize() + 0.5f) * w);
				int y = (int) ((0.5f - 0.3f / appState.screenYSize()) * h);
				TouchGameListener touch = new TouchGameListener(layerMgr.camera(), layer);
				// Pointer 1 hits the gift at its scrolled place. Pointer 2, a separate touch,
				// misses at the place that full scrolling would give.
				assertTrue(touch.touchDown(x, y, 1, 0));
				assertFalse(touch.touchDown(unscrolled, y, 2, 0));
				touch.touchUp(x, y, 1, 0);

				// Cleared to opaque black, so any pixel the gift covers differs from 0x000000ff.
				Gdx.gl.glClearColor(0, 0, 0, 1);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
				SpriteBatch batch = new SpriteBatch();
				batch.begin();
				layerMgr.render(batch);
				batch.end();

				// Frame buffer rows count from the bottom, hence h - y. Pixels read as RGBA, so
				// 0x000000ff is opaque black.
				assertNotEquals(0x000000ff, pixel(x, h - y));
				assertEquals(0x000000ff, pixel(unscrolled, h - y));

				batch.dispose();
				return null;
			}
		});
	}

	@Test
	public void aTouchOnOverlappingGiftsDragsOneAndADragAfterDisposeIsAnchoredInTheNewWorld() throws Exception {
		DesktopGame.onRender(new Callable<Void>() {
			public Void call() {
				ParallaxCamera camera = new ParallaxCamera(1, 1);
				ParallaxLayer layer = new ParallaxLayer(1f, 1f);
				// Two gifts at one point: a touch must grab exactly one of them, leaving a single
				// joint across both.
				SpriteGift under = ObjectFactory.getInstance().gift(-4f, 0f);
				SpriteGift over = ObjectFactory.getInstance().gift(-4f, 0f);
				layer.addSprite(under);
				layer.addSprite(over);
				physics.update(0f);
				TouchGameListener touch = new TouchGameListener(camera, layer);
				Vector3 at = DesktopGame.pixel(camera, -4f, 0f, 1f, 1f);

				assertTrue(touch.touchDown((int) at.x, (int) at.y, 0, 0));
				assertEquals(1, physics.getBody(under).getJointList().size + physics.getBody(over).getJointList().size);
				touch.touchUp((int) at.x, (int) at.y, 0, 0);
				// Releasing the touch removes that joint.
				assertTrue(physics.getBody(under).getJointList().isEmpty());
				assertTrue(physics.getBody(over).getJointList().isEmpty());

				// As SantaClaus.dispose() does; the next game builds its bodies in a new world.
				physics.dispose();
				// The old sprites' bodies belonged to the disposed world, so the layer is emptied
				// before the new gift goes in.
				layer._sprites.clear();
				SpriteGift gift = ObjectFactory.getInstance().gift(-4f, 0f);
				layer.addSprite(gift);
				physics.update(0f);
				assertTrue(touch.touchDown((int) at.x, (int) at.y, 0, 0));
				Array<Body> bodies = new Array<Body>();
				physics.world().getBodies(bodies);
				// The drag's joint must link the gift to a body in the new world, not to one kept
				// from the disposed world.
				assertTrue(bodies.contains(physics.getBody(gift).getJointList().first().other, true));
				touch.touchUp((int) at.x, (int) at.y, 0, 0);
				return null;
			}
		});
	}

	private static int pixel(int x, int y) {
		// Reads one pixel of the frame buffer, at a position counted from the bottom.
		Pixmap pixmap = Pixmap.createFromFrameBuffer(x, y, 1, 1);
		int result = pixmap.getPixel(0, 0);
		pixmap.dispose();
		return result;
	}
}
