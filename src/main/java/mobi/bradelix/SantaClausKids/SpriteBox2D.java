/*
 * Callbacks a physics-backed sprite answers for touches, collisions, removal and dragging.
 */
package mobi.bradelix.SantaClausKids;

public interface SpriteBox2D 
{
	void touched();
	void collide(Class<?> collidedWith);

	boolean wantToBeRemoved(boolean top, boolean bottom, boolean left, boolean right);
	boolean isDraggable();
}
