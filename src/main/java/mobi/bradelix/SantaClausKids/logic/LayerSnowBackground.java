/*
 * Continuous parallax layer for the rear snow bank, whose sprite also acts as ground. Each added
 * sprite gets a static physics body created under the snow_back name, so dynamic bodies such as
 * gifts can collide with it.
 */
package mobi.bradelix.SantaClausKids.logic;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.ParallaxLayerContinuous;
import mobi.bradelix.SantaClausKids.Physics;
import mobi.bradelix.SantaClausKids.SpriteLoader;

/**
 * Kontener zawierający sprite tła śnieżnego
 */
public class LayerSnowBackground extends ParallaxLayerContinuous {

    public LayerSnowBackground(float parallaxX, float parallaxY) {
        super(parallaxX, parallaxY);
        AppState appState = AppState.getInstance();

        addSprite(SpriteLoader.getInstance().createSprite("foreground/snow_back", 0, -appState.screenYSize() / 2));
    }

    @Override
    public Sprite addSprite(Sprite sprite)
    {
        Sprite result = super.addSprite(sprite);

        Physics physics = Physics.getInstance();
        // The body is placed at the position of the sprite returned by the base class, converted
        // to meters. Its width is the sprite width times the physics scale ratio.
        Vector2 pos = new Vector2(result.getX(), result.getY());
        physics.pixelToMeters(pos);

        Body body = physics.createBody("foreground/snow_back", pos, result.getWidth() * physics.scaleRatio(),
                BodyDef.BodyType.StaticBody, 0.5f, 0.5f, 0.5f, false);
        // The body stores the sprite that was passed in as its user data.
        body.setUserData(sprite);

        return result;
    }
}
