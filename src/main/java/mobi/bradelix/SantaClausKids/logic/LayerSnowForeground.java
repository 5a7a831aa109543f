/*
 * Continuous parallax layer holding the front snow sprite at x 0, with its y on the bottom screen
 * edge. Unlike the rear snow, it gets no physics body.
 */
package mobi.bradelix.SantaClausKids.logic;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.ParallaxLayerContinuous;
import mobi.bradelix.SantaClausKids.SpriteLoader;

/**
 * Kontener dla śnieżnego pierwszego planu
 */
public class LayerSnowForeground extends ParallaxLayerContinuous {
    public LayerSnowForeground(float parallaxX, float parallaxY) {
        super(parallaxX, parallaxY);
        AppState appState = AppState.getInstance();

        addSprite(SpriteLoader.getInstance().createSprite("foreground/snow_front", 0, -appState.screenYSize()/2));
    }
}
