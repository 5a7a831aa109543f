/*
 * Lets up to 20 simultaneous pointers grab physics-backed sprites of one parallax layer and drag
 * them through Box2D mouse joints. touchDown and touchDragged record each pointer's screen
 * position and, when its slot holds nothing, hit-test the layer; touchUp releases the joint.
 * update() must run each frame to move joint targets to the latest positions, and clean() drops
 * bodies and sprites that leave the screen when the sprite agrees. show() and hide() add and
 * remove the listener on the shared input multiplexer.
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.JointEdge;
import com.badlogic.gdx.physics.box2d.joints.MouseJoint;

import java.util.Iterator;

public class TouchGameListener implements InputProcessor 
{
	private class SpriteTouch
	{
		public Sprite sprite;
		public Vector3 pos = new Vector3(0, 0, 0);
	}
	
	private Physics _physics;
	private Camera _camera;
	private ParallaxLayer _layer;
	private final int touchSize = 20;
	/**
	 * One slot per pointer index, preallocated so touch handling creates no objects; pointers at
	 * or beyond touchSize are ignored.
	 */
	private SpriteTouch[] _touches = new SpriteTouch[touchSize];
	/**
	 * Scratch vectors reused by every method instead of allocating per event.
	 */
	private Vector2 _tmpV2 = new Vector2(0f, 0f);
	private Vector3 _tmpV3 = new Vector3(0f, 0f, 0f);
	
	public TouchGameListener(Camera camera, ParallaxLayer layer) 
	{
		_physics = Physics.getInstance();
		_camera = camera;
		_layer = layer;
		
		for(int i = 0; i < touchSize; i++)
		{
			_touches[i] = new SpriteTouch();
		}		
		
	}
	
	public void show()
	{
		AppState.getInstance().inputMultiplexer().addProcessor(this);
	}

	public void hide()
	{
		AppState.getInstance().inputMultiplexer().removeProcessor(this);
	}
	
	public void update()
	{
		for(SpriteTouch touch: _touches)
		{
			if(touch.sprite != null)
			{
				// The stored screen position is unprojected again each frame, so a moving camera
				// still keeps the target under the finger.
				unprojectPos(touch.pos, _tmpV3);

				Body body = _physics.getBody(touch.sprite);
				if(body != null)
				{
					_tmpV2.set(_tmpV3.x, _tmpV3.y);
					_physics.pixelToMeters(_tmpV2);
					
				  	for (JointEdge je : body.getJointList()) 
				  	{
				  		if(je.joint instanceof MouseJoint)
				  			((MouseJoint)je.joint).setTarget(_tmpV2);
				  	}
				}
				else
				{
					// sprite removed when touch already attached
					touch.sprite = null;
				}
			}
		}
	}
	
	public int getVisibleCount()
	{
		int result = 0;
		for(Iterator<Sprite> itr = _layer._sprites.iterator(); itr.hasNext();) 
		{
			Sprite sprite = itr.next();
			
			// Adds back the parallax offset that unprojectPos subtracts before projecting; only
			// points strictly inside the screen count.
			_tmpV3.set(sprite.getX() + _camera.position.x * _layer.parallaxX(), sprite.getY() + _camera.position.y * _layer.parallaxY(), 0);
			_camera.project(_tmpV3);
			if(_tmpV3.x > 0 && _tmpV3.x < Gdx.graphics.getWidth() && _tmpV3.y > 0 && _tmpV3.y < Gdx.graphics.getHeight())
				result++;
		}
		
		return result;
	}
	
	public void clean()
	{
		for(Iterator<Sprite> itr = _layer._sprites.iterator(); itr.hasNext();) 
		{
			Sprite sprite = itr.next();
			
			try
			{
				if(sprite instanceof SpriteBox2D)
				{
					_tmpV3.set(sprite.getX() + _camera.position.x * _layer.parallaxX(), sprite.getY() + _camera.position.y * _layer.parallaxY(), 0);
					_camera.project(_tmpV3);
					// Removal flags use a half-screen margin: on an 800x480 screen bottom means y
					// below -240, top above 720, left x below -400, right above 1200.
					boolean bottom = _tmpV3.y < -Gdx.graphics.getHeight() * 0.5f;
					boolean top = _tmpV3.y > Gdx.graphics.getHeight() * 1.5f;
					boolean left = _tmpV3.x < -Gdx.graphics.getWidth() * 0.5f;
					boolean right = _tmpV3.x > Gdx.graphics.getWidth() * 1.5f;
					
					if(((SpriteBox2D)sprite).wantToBeRemoved(top, bottom, left, right))
					{
						_physics.removeBody(_physics.getBody(sprite));
						// The body goes first, then the sprite leaves the layer list through the
						// iterator so the loop stays valid.
						itr.remove();
					}
				}
			}
			catch(ClassCastException ex)
			{
			}
		}
	}
	
	private void unprojectPos(Vector3 touch, Vector3 result)
	{
		result.set(touch);
		_camera.unproject(result);
		// Converts camera space into layer space; e.g. camera x 10 with parallax 0.5 lowers the
		// point's x by 5.
		result.x -= _camera.position.x * _layer.parallaxX();
		result.y -= _camera.position.y * _layer.parallaxY();
	}
		
	boolean doTouch(int x, int y, int pointer)
	{
		if(pointer >= touchSize)
			return false;
		
		SpriteTouch spriteTouch = _touches[pointer];
		spriteTouch.pos.set(x, y, 0f);
		unprojectPos(spriteTouch.pos, _tmpV3);		
		
		// Hit-testing happens only for an empty slot, so dragging a held sprite just updates pos.
		if(spriteTouch.sprite == null)
		{
			_tmpV2.set(_tmpV3.x, _tmpV3.y);
			
			for(Sprite sprite: _layer._sprites)
			{
				float x1 = sprite.getX();
				float x2 = x1 + sprite.getWidth();
				float y1 = sprite.getY();
				float y2 = y1 + sprite.getHeight();

				if(x1 <= _tmpV2.x && x2 >= _tmpV2.x && y1 <= _tmpV2.y && y2 >= _tmpV2.y)
	            {
					try
					{
	            		// Sprites that are not SpriteBox2D fail this cast and are skipped by the
	            		// empty catch.
	            		SpriteBox2D tmpsprite = (SpriteBox2D)sprite;
						tmpsprite.touched();
						
						if(tmpsprite.isDraggable())
						{
							// Only the last draggable sprite stays held; one grabbed before it is let go.
							_physics.removeJoints(_physics.getBody(spriteTouch.sprite), MouseJoint.class);
							spriteTouch.sprite = sprite;
			            	_physics.createMouseJoint(_physics.getBody(spriteTouch.sprite));
						}
					}
					catch(ClassCastException ex)
					{						
					}
	            }
			}
		}
		
		// True while the pointer holds a draggable sprite, letting later processors see touches
		// that hit nothing.
		return spriteTouch.sprite != null;
	}
	
	@Override
	public boolean keyDown(int keycode) 
	{
		return false;
	}

	@Override
	public boolean keyUp(int keycode) 
	{
		return false;
	}

	@Override
	public boolean keyTyped(char character) 
	{
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) 
	{
		return doTouch(x, y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) 
	{
		// Pointers beyond the slot array are still reported as handled.
		if(pointer >= touchSize)
			return true;
		
		SpriteTouch spriteTouch = _touches[pointer];
		if(spriteTouch.sprite != null)
		{
			_physics.removeJoints(_physics.getBody(spriteTouch.sprite), MouseJoint.class);
			spriteTouch.sprite = null;
		}
		
		return true;
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) 
	{
		return doTouch(x, y, pointer);
	}	

	@Override
	public boolean mouseMoved(int x, int y) 
	{
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) 
	{
		return false;
	}
}
