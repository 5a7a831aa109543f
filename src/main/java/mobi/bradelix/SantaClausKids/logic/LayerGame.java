/*
 * Parallax layer that holds a level's houses. It draws them after the base layer's own sprites,
 * reports how wide the level is, and tells whether every house has been decorated.
 */
package mobi.bradelix.SantaClausKids.logic;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.ParallaxLayer;

public class LayerGame extends ParallaxLayer {

    protected List<SpriteHouse> _sprites = new ArrayList<SpriteHouse>();


    public LayerGame(float parallaxX, float parallaxY) {
        super(parallaxX, parallaxY);
    }

    @Override
    public void render(SpriteBatch batch) {
        super.render(batch);

        // Houses draw themselves using the layer's parallax factors, not through the base sprite
        // list.
        for (SpriteHouse sprite : _sprites)
            sprite.draw(batch, parallaxX(), parallaxY());

    }

    public void addSprite(SpriteHouse sprite)
    {
        _sprites.add(sprite);
    }

    public float getWidth()
    {
        float result = 0;
        for (SpriteHouse sprite : _sprites)
        {
            // Width is the rightmost house edge, or the base width if that is larger, plus one
            // screen width. An empty layer reports done as true.
            result = Math.max(result, sprite.getX() + sprite.getWidth());
        }
        result = Math.max(result, super.getWidth());
        result += AppState.getInstance().screenXSize();
        return result;
    }

    public boolean done()
    {
        boolean result = true;
        for (SpriteHouse sprite : _sprites)
            if (!sprite.decorated())
            {
                result = false;
                break;
            }
        return result;
    }
}
