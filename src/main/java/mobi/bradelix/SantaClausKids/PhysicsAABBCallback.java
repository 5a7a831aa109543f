/*
 * Finds the body under a point. QueryAABB clears the last hit and asks the world for fixtures
 * whose bounds overlap a tiny box around the point. reportFixture then tests each candidate
 * against the exact point and keeps the first one that contains it. body() returns that hit, or
 * null when there is none.
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.QueryCallback;

public class PhysicsAABBCallback implements QueryCallback {

	private Vector2 _bodyPos = new Vector2();
	private Body _hitBody = null;
	
	@Override
	public boolean reportFixture(Fixture fixture) {
		// Bounds overlap only makes a fixture a candidate; testPoint checks the actual shape.
		if(fixture.testPoint(_bodyPos.x, _bodyPos.y)){
            _hitBody = fixture.getBody();
            // Returning false ends the query at the first containing fixture; returning true moves
            // on to the next candidate.
            return false;
        }
        else
        	return true;
	}
	
	public void QueryAABB(Vector2 pos){
		// Reset first, so a query that hits nothing leaves body() returning null rather than an
		// earlier hit.
		_hitBody = null;
		_bodyPos.set(pos);
		
		// A box of half-size 0.0001 around the point, in the same units as the point passed in.
		Physics.getInstance().world().QueryAABB(this, 
				(_bodyPos.x-0.0001f), 
				(_bodyPos.y-0.0001f),
				(_bodyPos.x+0.0001f), 
				(_bodyPos.y+0.0001f));
		
	}

	public Body body(){
		return _hitBody;
	}
}
