/*
 * A static physics house drawn as one of seven frames, chosen from where the house sits on screen,
 * with its window rectangles filled by a ShapeRenderer underneath. The constructor builds the
 * frames, the light animations and the windows through the loader and the factory. It then creates
 * a static body whose user data is this object. collide sets the decorated flag on a gift contact,
 * which turns the windows from black to yellow and starts the lights in doDraw. Both draw methods
 * must be called while the caller's batch is open, because doDraw ends it and begins it again.
 */
package mobi.bradelix.SantaClausKids.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import java.util.ArrayList;
import java.util.List;

import mobi.bradelix.SantaClausKids.AudioConfig;
import mobi.bradelix.SantaClausKids.ParallaxCamera;
import mobi.bradelix.SantaClausKids.Physics;
import mobi.bradelix.SantaClausKids.SpriteBox2D;
import mobi.bradelix.SantaClausKids.SpriteLoader;
import mobi.bradelix.SantaClausKids.util.utils;

public class SpriteHouse implements SpriteBox2D {
    private Animation _houseAnim;
    private List<Animation> _lights; // individual light spots
    private List<Rectangle> _windows; // windows positions and sizes
    private Camera _camera;
    private ShapeRenderer _shapeRenderer;
    private boolean _decorated = false;
    /**
     * Seconds accumulated while decorated; drives the light animations and advances only during
     * drawing.
     */
    private float _time;
    /**
     * Index of the frame chosen by the last draw; the getters read position and size from that
     * frame.
     */
    private int _frame;

    public SpriteHouse(String baseName, Camera camera, float x, float y) {
        _camera = camera;
        _shapeRenderer = new ShapeRenderer();
        // Seven frames at one second each, so a key frame time equals a frame index.
        TextureRegion[] frames = new TextureRegion[7];
        for (int i = 0; i < 7; ++i) {
            frames[i] = SpriteLoader.getInstance().createSprite("game/houses/" + baseName, i, x, y);
        }
        _houseAnim = new Animation(1.0f, frames);
        // Frame 3 (time 3.0 at one second a frame) supplies the width and height used to size the
        // lights, the windows and the body.
        Sprite tmp = (Sprite) _houseAnim.getKeyFrame(3.0f);
        ObjectFactory objFactory = ObjectFactory.getInstance();
        _lights = new ArrayList<Animation>();
        for (Vector2 light : objFactory.lightsPositions(baseName)) {
            // Light positions are passed as offsets from the house position, hence the subtraction
            // of x and y.
            _lights.add(objFactory.light(light.x - x, light.y - y, tmp.getWidth(), tmp.getHeight()));
        }
        _windows = objFactory.windowsPositions(baseName, x, y, tmp.getWidth(), tmp.getHeight());
        Physics physics = Physics.getInstance();
        Vector2 centr = physics.pixelToMeters(new Vector2(x, y));
        // The body is centred at the pixel position converted to meters, and its size comes from
        // the sprite width times scaleRatio.
        Body body = physics.createBody(baseName, centr, physics.scaleRatio() * tmp.getWidth(), BodyDef.BodyType.StaticBody, 0.5f, 0.5f, 0.5f, true);
        // Stores this house as the body's user data so code holding the body can reach the house.
        body.setUserData(this);
    }

    public void draw(SpriteBatch spriteBatch) {
        // Uses the plain camera matrix and parallax 1, so frame selection uses the sprite position
        // unscaled.
        _shapeRenderer.setProjectionMatrix(_camera.combined);
        doDraw(spriteBatch, 1.0f, 1.0f);
    }

    public void draw(SpriteBatch spriteBatch, float parallaxX, float parallaxY) {
        // This cast needs the camera given to the constructor to be a ParallaxCamera whenever this
        // overload is used.
        ParallaxCamera cam = (ParallaxCamera) _camera;
        Matrix4 parallaxMatrix = cam.calculateParallaxMatrix(parallaxX, parallaxY);
        _shapeRenderer.setProjectionMatrix(parallaxMatrix);
        doDraw(spriteBatch, parallaxX, parallaxY);
    }

    private void doDraw(SpriteBatch spriteBatch, float parallaxX, float parallaxY) {
        // Ending the open batch lets the ShapeRenderer fill the windows first, so they end up
        // behind the house frame drawn after begin.
        spriteBatch.end(); // will use shapeRenderer now
        // interior
        _shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Lit windows are yellow once decorated; undecorated windows are black.
        if (_decorated) {
            _shapeRenderer.setColor(254f / 255f, 204f / 255f, 0f / 255f, 1);
        } else {
            _shapeRenderer.setColor(0f / 255f, 0f / 255f, 0f / 255f, 1);
        }
        for (Rectangle r : _windows) {
            _shapeRenderer.rect(r.x, r.y, r.width, r.height);
        }
        _shapeRenderer.end();
        spriteBatch.begin(); // back to spriteRenderer
        // A parallax factor of zero would divide by zero below, so it is treated as 1.
        float pX = parallaxX == 0 ? 1 : parallaxX;
        float pY = parallaxY == 0 ? 1 : parallaxY;
        // does house need to change appearance ?
        Sprite posFrame = (Sprite) _houseAnim.getKeyFrame(this._frame);
        // Takes the top-right corner of the last chosen frame, scales its position back by the
        // parallax factors, and projects it to screen pixels.
        Vector3 tmp = new Vector3(posFrame.getX() / pX + posFrame.getWidth(), posFrame.getY() / pY + posFrame.getHeight(), 0);
        _camera.project(tmp);
        // Clamping to the screen keeps the frame index within 0 to 6.
        if (tmp.x < 0) {
            tmp.x = 0;
        } else if (tmp.x > Gdx.graphics.getWidth()) {
            tmp.x = Gdx.graphics.getWidth();
        }
        // Maps screen x to a frame index. On an 800 pixel screen, x 400 gives 400*6/800 = 3, and
        // only x at the right edge gives 6.
        _frame = (int) (tmp.x * 6 / Gdx.graphics.getWidth());
        // draw current frame
        Sprite drawFrame = (Sprite) _houseAnim.getKeyFrame(this._frame);
        drawFrame.draw(spriteBatch);
        // decorations ?
        if (_decorated) {
            // Time advances only while decorated, so the lights begin from their first frame when
            // decoration starts.
            _time += Gdx.graphics.getDeltaTime();
            for (Animation light : _lights) {
                Sprite tmpSprite = (Sprite) light.getKeyFrame(_time);
                // Null frames are skipped.
                if (tmpSprite != null) {
                    tmpSprite.draw(spriteBatch);
                }
            }
        }
    }

    public boolean decorated() {
        return _decorated;
    }

    public void decorated(boolean decorated) {
        this._decorated = decorated;
    }

    public float getX() {
        // Before any draw _frame is 0, so frame 0 supplies the position.
        return ((Sprite) this._houseAnim.getKeyFrame(_frame)).getX();
    }

    public float getY() {
        return ((Sprite) this._houseAnim.getKeyFrame(_frame)).getY();
    }

    public float getWidth() {
        return ((Sprite) this._houseAnim.getKeyFrame(_frame)).getWidth();
    }

    public float getHeight() {
        return ((Sprite) this._houseAnim.getKeyFrame(_frame)).getHeight();
    }

    @Override
    public void touched() {
        // nothing
    }

    @Override
    public boolean isDraggable() {
        return false;
    }

    @Override
    public void collide(Class<?> collidingWith) {
        if (utils.isAssignableTo(collidingWith, SpriteGift.class)) {
            // Lighting up and the sound happen on every gift contact, even when the house is
            // already decorated.
            decorated(true);
            AudioConfig.getInstance().playSound(AudioConfig.sound.child);
        }
    }

    @Override
    public boolean wantToBeRemoved(boolean top, boolean bottom, boolean left,
            boolean right) {
        // houses stay forever
        return false;
    }
}
