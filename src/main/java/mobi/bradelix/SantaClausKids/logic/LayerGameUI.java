/*
 * Draws the settings button near the top-right corner during play. While the layer is shown, it
 * listens for touches on the button through the shared input multiplexer. show() adds the layer
 * and hide() removes it, so the two calls must come in pairs. A touch on the button plays a tick
 * and posts the menu state to the message bus. Every other input event is returned unhandled.
 */
package mobi.bradelix.SantaClausKids.logic;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.AudioConfig;
import mobi.bradelix.SantaClausKids.Layer;
import mobi.bradelix.SantaClausKids.MessageBus;
import mobi.bradelix.SantaClausKids.SpriteLoader;

/**
 * Warstwa zawierająca elementy UI związane z rozgrywką.
 */
public class LayerGameUI extends Layer implements InputProcessor {

    /**
     * Scratch vector reused on each touch, so touchDown allocates nothing.
     */
    private Vector3 _tmpPos = new Vector3(0,0,0);
    private Camera _camera;
    private Sprite _menu;

    public LayerGameUI(Camera camera)
    {
        _camera = camera;
        AppState appState = AppState.getInstance();

        _menu = SpriteLoader.getInstance().createSprite("game/settings_menu");
        // Puts the button's top-right corner at 98% of the half-screen extents, e.g. on a
        // 4-unit-wide screen its right edge sits at x = 1.96.
        _menu.setPosition(-_menu.getWidth() + (appState.screenXSize() /2) * 0.98f,
                -_menu.getHeight() + (appState.screenYSize() / 2) * 0.98f);
        addSprite(_menu);
    }

    @Override
    public void show() {
        AppState.getInstance().inputMultiplexer().addProcessor(this);
    }

    @Override
    public void hide() {
        AppState.getInstance().inputMultiplexer().removeProcessor(this);
    }

    @Override
    public boolean keyDown(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyUp(int keycode)
    {
        return false;
    }

    @Override
    public boolean keyTyped(char character)
    {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button)
    {
        boolean result = false;
        _tmpPos.set(x, y, 0);
        // Turns screen pixels into the world coordinates the sprite is placed in, using the camera
        // passed to the constructor.
        _camera.unproject(_tmpPos);

        float x1 = _menu.getX();
        float x2 = x1 + _menu.getWidth();
        float y1 = _menu.getY();
        float y2 = y1 + _menu.getHeight();

        // Bounds are inclusive, so a touch exactly on an edge still opens the menu.
        if ( (x1 <= _tmpPos.x) && (x2 >= _tmpPos.x) && (y1 <= _tmpPos.y) && (y2 >= _tmpPos.y) )
        {
            AudioConfig.getInstance().playSound(AudioConfig.sound.tick);
            MessageBus.getInstance().set(MessageBus.state.menu);
            result = true;
        }


        // Returning true keeps later processors in the multiplexer from receiving this touch.
        return result;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button)
    {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer)
    {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y)
    {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY)
    {
        return false;
    }
}
