/*
 * Lets the tween engine read and write a sprite's x, y, both together, or rotation, chosen by the
 * tween type constants.
 */
package mobi.bradelix.SantaClausKids.menu;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.graphics.g2d.Sprite;

public class SpriteAccessor implements TweenAccessor<Sprite> {

	public static final int X = 1;
	public static final int Y = 2;
	public static final int XY = 3;
	public static final int ANGLE = 4;

	/**
	 * Returns how many values it wrote: 2 for XY, 1 for the other known types, and -1 for an
	 * unknown type when assertions are off.
	 */
	public int getValues(Sprite target, int tweenType, float[] returnValues) {
		int returnSize = 1;
		switch (tweenType) {
		case X:
			returnValues[0] = target.getX();
			break;
		case Y:
			returnValues[0] = target.getY();
			break;
		case XY:
			returnValues[0] = target.getX();
			returnValues[1] = target.getY();
			returnSize = 2;
			break;
		case ANGLE:
			returnValues[0] = target.getRotation();
			break;
		default:
			assert false;
			returnSize = -1;
			break;
		}
		return returnSize;
	}

	/**
	 * Mirrors getValues: XY takes x from index 0 and y from index 1.
	 */
	public void setValues(Sprite target, int tweenType, float[] newValues) {
		switch (tweenType) {
		case X:
			target.setX(newValues[0]);
			break;
		case Y:
			target.setY(newValues[0]);
			break;
		case XY:
			target.setX(newValues[0]);
			target.setY(newValues[1]);
			break;
		case ANGLE:
			target.setRotation(newValues[0]);
			break;
		default:
			assert false;
			break;
		}
	}
}
