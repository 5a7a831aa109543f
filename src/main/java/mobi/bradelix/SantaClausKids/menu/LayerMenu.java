/*
 * A main menu of six text items stacked down the screen. Each item is an anonymous MenuItem whose
 * run either switches the application state through MessageBus or asks it to open a URI. The
 * constructor places the items top to bottom, and show and hide add this layer to the input
 * multiplexer and remove it. touchDown unprojects the touch through the camera and runs the first
 * item whose bounds contain it, after a tick sound.
 */
package mobi.bradelix.SantaClausKids.menu;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.AudioConfig;
import mobi.bradelix.SantaClausKids.Layer;
import mobi.bradelix.SantaClausKids.MessageBus;
import mobi.bradelix.SantaClausKids.SpriteLoader;

public class LayerMenu extends Layer implements InputProcessor {
    private TweenManager tweenManager = new TweenManager();
    private Camera _camera;
    /**
     * Reused for each touch so no vector is allocated per event.
     */
    private Vector3 _tmpV3 = new Vector3();
    /**
     * With the first item at 0.4, the items sit at about 0.4, 0.2, 0.0, -0.2, -0.4 and -0.6.
     */
    static final float _delta = -0.2f; // from one menu item to next one
    MenuItem _play;
    MenuItem _settings;
    MenuItem _facebook;
    MenuItem _rate;
    MenuItem _about;
    MenuItem _quit;

    public LayerMenu(Camera camera) {
        super();
        _camera = camera;
        // create items in correct order
        float y = 0.4f;
        _play = createPlay(y);
        addSprite(_play);
        y += _delta;
        _settings = createSettings(y);
        addSprite(_settings);
        y += _delta;
        _facebook = createFacebook(y);
        addSprite(_facebook);
        y += _delta;
        _rate = createRate(y);
        addSprite(_rate);
        y += _delta;
        _about = createAbout(y);
        addSprite(_about);
        y += _delta;
        _quit = createQuit(y);
        addSprite(_quit);
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());
    }

    @Override
    public void show() {
        AppState.getInstance().inputMultiplexer().addProcessor(this);
    }

    @Override
    public void hide() {
        AppState.getInstance().inputMultiplexer().removeProcessor(this);
    }

    // animate sprites before rendering
    @Override
    public void render(SpriteBatch batch) {
        tweenManager.update(Gdx.graphics.getDeltaTime());
        super.render(batch);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        // Converts screen coordinates in place into world units so they can be compared with
        // sprite positions.
        _tmpV3.set(x, y, 0);
        _camera.unproject(_tmpV3);
        for (Sprite sprite : _sprites) {
            float l1 = sprite.getX();
            float b1 = sprite.getY();
            float r1 = l1 + sprite.getWidth();
            float t1 = b1 + sprite.getHeight();
            // The comparisons are strict, so a touch exactly on an edge hits no item. Only the
            // first matching item runs.
            if (l1 < _tmpV3.x && r1 > _tmpV3.x && b1 < _tmpV3.y
                    && t1 > _tmpV3.y) {
                AudioConfig.getInstance().playSound(AudioConfig.sound.tick);
                ((MenuItem) sprite).run();
                return true;
            }
        }
        // Unhandled touches return false so other processors in the multiplexer still receive
        // them.
        return false;
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int x, int y) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    /**
     * Items are created at x 0, so subtracting half the width centres them on x 0. For example, a
     * width of 0.5 puts the left edge at -0.25.
     */
    private MenuItem center(MenuItem sprite) {
        sprite.setX(sprite.getX() - sprite.getWidth() / 2);
        return sprite;
    }

    private MenuItem createPlay(float y) {
        MenuItem play = new MenuItem(SpriteLoader.getInstance().createSprite(
                "text/play", 0, y)) {
            @Override
            public void run() {
                MessageBus.getInstance().set(MessageBus.state.pregame);
            }
        };
        return center(play);
    }

    private MenuItem createRate(float y) {
        MenuItem rate = new MenuItem(SpriteLoader.getInstance().createSprite(
                "text/rate", 0, y)) {
            @Override
            public void run() {
                // Asks MessageBus to open this app's store listing instead of changing state.
                MessageBus.getInstance().openuri(
                        "market://details?id=mobi.bradelix.SantaClausKids");
            }
        };
        return center(rate);
    }

    private MenuItem createAbout(float y) {
        MenuItem about = new MenuItem(SpriteLoader.getInstance().createSprite(
                "text/about", 0, y)) {
            @Override
            public void run() {
                MessageBus.getInstance().set(MessageBus.state.about);
            }
        };
        return center(about);
    }

    private MenuItem createFacebook(float y) {
        MenuItem facebook = new MenuItem(SpriteLoader.getInstance().createSprite(
                "text/facebook", 0, y)) {
            @Override
            public void run() {
                // Opens an external page through MessageBus instead of changing state.
                MessageBus.getInstance().openuri(
                        "https://facebook.com/studio.example");
            }
        };
        return center(facebook);
    }

    private MenuItem createSettings(float y) {
        MenuItem settings = new MenuItem(
                SpriteLoader.getInstance().createSprite("text/settings", 0, y)) {
            @Override
            public void run() {
                MessageBus.getInstance().set(MessageBus.state.settings);
            }
        };
        return center(settings);
    }

    private MenuItem createQuit(float y) {
        MenuItem quit = new MenuItem(SpriteLoader.getInstance().createSprite("text/quit", 0, y)) {
            @Override
            public void run() {
                // Like the other state items, it only sets a MessageBus state.
                MessageBus.getInstance().set(MessageBus.state.exit);
            }
        };
        return center(quit);
    }
}
