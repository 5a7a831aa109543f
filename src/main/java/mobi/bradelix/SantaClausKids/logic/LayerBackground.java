/*
 * Builds a layer holding a single background sprite stretched to cover the whole screen.
 */
package mobi.bradelix.SantaClausKids.logic;

import com.badlogic.gdx.graphics.g2d.Sprite;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.Layer;
import mobi.bradelix.SantaClausKids.SpriteLoader;

public class LayerBackground extends Layer {
    public LayerBackground()
    {
        AppState appState = AppState.getInstance();

        Sprite spriteBackground = SpriteLoader.getInstance().createSprite("background/background");
        spriteBackground.setSize(appState.screenXSize(), appState.screenYSize());
        // Offsetting by half the size centres the sprite on the origin, e.g. a 4 by 3 screen spans
        // -2..2 and -1.5..1.5.
        spriteBackground.setPosition(-spriteBackground.getWidth()/2, -spriteBackground.getHeight()/2);
        addSprite(spriteBackground);
    }
}
