/*
 * Loads named collision shapes from one JSON file up front, then turns each stored polygon and
 * circle into a fixture on a given body.
 */
package aurelienribon.bodyeditor;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.Shape;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the body editor's loader, which no registry serves; written from the game's
 * calls. The file is JSON: {"bodies": {name: {"origin": [x, y], "polygons": [[x0, y0, x1, y1,
 * ...], ...], "circles": [{"x": .., "y": .., "r": ..}, ...]}}}, for a body one unit wide. Polygons
 * are convex, with 3 to 8 points.
 */
public class BodyEditorLoader {
	private final Map<String, JsonValue> _bodies = new HashMap<String, JsonValue>();

	public BodyEditorLoader(FileHandle file) {
		for (JsonValue body : new JsonReader().parse(file).get("bodies"))
			_bodies.put(body.name, body);
	}

	/**
	 * Adds one fixture a shape, placed relative to the body's origin and scaled by scale, with
	 * fd's density, friction, restitution and sensor flag.
	 */
	public void attachFixture(Body body, String name, FixtureDef fd, float scale) {
		JsonValue model = _bodies.get(name);
		// An unknown name throws IllegalArgumentException here, where the body editor's loader
		// throws a plain RuntimeException.
		if (model == null)
			throw new IllegalArgumentException("No collision shape named " + name);
		float[] origin = model.get("origin").asFloatArray();

		for (JsonValue polygon : model.get("polygons")) {
			float[] vertices = polygon.asFloatArray();
			for (int i = 0; i < vertices.length; i++)
				vertices[i] = (vertices[i] - origin[i % 2]) * scale;
			PolygonShape shape = new PolygonShape();
			shape.set(vertices);
			attach(body, fd, shape);
		}

		for (JsonValue circle : model.get("circles")) {
			CircleShape shape = new CircleShape();
			shape.setPosition(new Vector2(circle.getFloat("x") - origin[0], circle.getFloat("y") - origin[1]).scl(scale));
			shape.setRadius(circle.getFloat("r") * scale);
			attach(body, fd, shape);
		}
	}

	private void attach(Body body, FixtureDef fd, Shape shape) {
		fd.shape = shape;
		body.createFixture(fd);
		fd.shape = null;
		shape.dispose();
	}
}
