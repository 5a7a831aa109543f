/*
 * Keeps gifts coming during play. Each frame it updates and cleans the touch listener, draws the
 * sparkle particle effects and then the layer's sprites. When fewer than two objects are visible,
 * it spawns a loose gift plus a gift hanging from a balloon. Spawn points are random around the
 * camera position scaled by the parallax factors. Particle effects are pooled and reused once they
 * finish.
 */
package mobi.bradelix.SantaClausKids.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

import mobi.bradelix.SantaClausKids.AudioConfig;
import mobi.bradelix.SantaClausKids.ParallaxLayer;
import mobi.bradelix.SantaClausKids.Physics;
import mobi.bradelix.SantaClausKids.TouchGameListener;

public class LayerGifts extends ParallaxLayer {
    private Random _rnd = new Random();
    private Array<ParticleEffect> _effect = new Array<ParticleEffect>();
    private Camera _camera;
    /**
     * Its show and hide are driven by this layer's own show and hide.
     */
    private TouchGameListener _touchListener;

    public LayerGifts(Camera camera, float px, float py)
    {
        super(px, py);
        _camera = camera;

        _touchListener = new TouchGameListener(camera, this);
        _effect.add(ObjectFactory.getInstance().createParticleEffect("data/gift.p"));
        _effect.add(ObjectFactory.getInstance().createParticleEffect("data/gift.p"));

    }

    @Override
    public void show() {
        _touchListener.show();
    }

    @Override
    public void hide() {
        _touchListener.hide();
    }

    @Override
    public void render(SpriteBatch batch) {
        // The listener is updated and cleaned before its visible count is read below.
        _touchListener.update();
        _touchListener.clean();
        for (ParticleEffect peTmp :  _effect)
            peTmp.draw(batch, Gdx.graphics.getDeltaTime());
        super.render(batch);

        // With fewer than two visible objects, both spawns happen in the same frame.
        if (_touchListener.getVisibleCount() < 2)
        {
            addGift();
            addBalloonGift();
        }
    }

    /**
     * Dodanie prezentka do setu
     */
    private void addGift()
    {
        // x falls within one unit either side of the scaled camera x, e.g. camera x 10, parallax
        // 0.5 and nextFloat 0.75 give -1 + 1.5 + 5 = 5.5. y is up to one unit above the scaled
        // camera y, minus 0.1.
        float x = -1 + 2f * _rnd.nextFloat() + _camera.position.x * parallaxX();
        float y = _rnd.nextFloat() + _camera.position.y * parallaxY() - 0.1f;
        addSprite(ObjectFactory.getInstance().gift(x, y));
        AudioConfig.getInstance().playSound(AudioConfig.sound.buzz);

        ParticleEffect pe = getPE();
        pe.setPosition(x,y);
        pe.start();
    }

    private void addBalloonGift()
    {
        float x = -1 + _rnd.nextFloat() * 2 + _camera.position.x * parallaxX();
        float y = _rnd.nextFloat() + _camera.position.y * parallaxY() - 0.1f;

        SpriteBalloon balloon = ObjectFactory.getInstance().balloon(x, y);
        // Extra gap below the balloon's bottom edge where the gift is placed; easy mode uses the
        // larger gap.
        float delta = ObjectFactory.easy() ? -0.13f : -0.1f;
        SpriteGift gift = ObjectFactory.getInstance().gift(x, y - balloon.getHeight()/2 + delta);

        addSprite(gift);
        addSprite(balloon);

        Physics physics = Physics.getInstance();
        // Pins the balloon to the gift's centre of mass, so the balloon, whose gravity scale is
        // negative, pulls the gift upward.
        physics.createRevoluteJoint(physics.getBody(balloon), physics.getBody(gift), physics.getBody(gift).getWorldCenter());

        AudioConfig.getInstance().playSound(AudioConfig.sound.buzz);
        ParticleEffect pe = getPE();
        pe.setPosition(x, y - balloon.getHeight()/2 - 0.1f);
        pe.start();
    }

    /**
     * Returns the first finished effect for reuse. If all are still running, it loads a new one
     * and keeps it, so the pool only ever grows.
     */
    private ParticleEffect getPE()
    {
        for (ParticleEffect peTmp : _effect)
            if (peTmp.isComplete())
                return peTmp;
        ParticleEffect pe = ObjectFactory.getInstance().createParticleEffect("data/gift.p");
        _effect.add(pe);
        return pe;
    }
}
