/*
 * Draws falling snow as one particle effect emitted from the top-left screen corner. The effect
 * starts when the layer is shown and advances by the frame time on each render, after the layer's
 * sprites. Hiding leaves it running.
 */
package mobi.bradelix.SantaClausKids.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.Layer;

/**
 * Efekt padającego śniegu
 */
public class LayerSnow extends Layer {
    private ParticleEffect _pe;

    public LayerSnow()
    {
        _pe = ObjectFactory.getInstance().createParticleEffect("data/snieg.p");
        AppState appState = AppState.getInstance();
        _pe.setPosition(-appState.screenXSize()/2, appState.screenYSize()/2);
    }

    @Override
    public void show() {
        _pe.start();
    }

    @Override
    public void hide() {
    }

    @Override
    public void render(SpriteBatch batch) {
        super.render(batch);
        _pe.draw(batch, Gdx.graphics.getDeltaTime());
    }
}
