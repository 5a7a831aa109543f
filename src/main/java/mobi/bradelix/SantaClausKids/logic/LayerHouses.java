/*
 * Continuous parallax layer showing the city skyline: eight city sprites numbered 1 to 8, each
 * given x 0 and a y 0.22 units above the bottom screen edge.
 */
package mobi.bradelix.SantaClausKids.logic;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.ParallaxLayerContinuous;
import mobi.bradelix.SantaClausKids.SpriteLoader;

/**
 * Warstwa zawierająca tło miasta widoczne podczas gry.
 */
public class LayerHouses extends ParallaxLayerContinuous {
    public LayerHouses(float parallaxX, float parallaxY) {
        super(parallaxX, parallaxY);
        AppState appState = AppState.getInstance();

        float ypos = -appState.screenYSize() / 2 + 0.22f;
        for (int i = 0; i < 8; i++)
            addSprite(SpriteLoader.getInstance().createSprite("background/city", i + 1, 0, ypos));
    }
}
