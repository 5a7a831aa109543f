/*
 * Lazily created singleton that builds the game's objects. These are light animations and window
 * rectangles for houses read from an XML map, decorations, bonus items, gifts and balloons with
 * their physics bodies, and particle effects. The constructor loads the details preference and
 * parses the map before any lookup can run. Rows of decorations and houses are laid out by walking
 * right from a start x and adding random gaps scaled by the target layer's parallax. Easy mode and
 * the details flag are static, and only details is saved to preferences.
 */
package mobi.bradelix.SantaClausKids.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.SerializationException;
import com.badlogic.gdx.utils.XmlReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import mobi.bradelix.SantaClausKids.AppState;
import mobi.bradelix.SantaClausKids.ParallaxLayer;
import mobi.bradelix.SantaClausKids.Physics;
import mobi.bradelix.SantaClausKids.SpriteLoader;

public class ObjectFactory {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialisation
     * guarantees this happens once.
     */
    private static class ObjectFactoryHolder {
        private static final ObjectFactory instance = new ObjectFactory();
    }

    public static ObjectFactory getInstance() {
        return ObjectFactoryHolder.instance;
    }

    /**
     * A single generator shared by every random choice in the factory.
     */
    private Random rnd = new Random();

    /// Kontenery z nazwami obiektów
    private List<String> _lights = new ArrayList<String>();
    /**
     * The name lists for lights, bonuses and houses start empty and are filled the first time
     * their methods run.
     */
    private List<String> _bonus  = new ArrayList<String>();
    private List<String> _houses = new ArrayList<String>();

    /**
     * Static, but set only by the constructor from preferences, where it defaults to true. Reading
     * details() before the factory exists returns false.
     */
    private static boolean _details;
    /**
     * Easy mode is never saved, so it starts false on each run.
     */
    private static boolean _easy = false;

    /// Wszystkie pozycje świateł w wybranym domku
    private Map<String, List<Vector2>> _lightsPos     = new HashMap<String, List<Vector2>>();

    /// Wszystkie pozycje okien w wybranym domku
    private Map<String, List<Rectangle>> _windowsPos   = new HashMap<String, List<Rectangle>>();

    private Preferences _prefs;

    /**
     * Prywatny konstruktor przeznaczony do używania tylko w obrębie klasy
     */
    private ObjectFactory()
    {
        _prefs = Gdx.app.getPreferences("ObjectFactory");
        _details = _prefs.getBoolean("details", true);

        try {
            //tworzenie parsera do xmla
            final XmlReader xmlReader = new XmlReader();

            // pobieranie uchwytu do pliku mapy
            XmlReader.Element eRoot = xmlReader.parse(Gdx.files.internal("data/map.xml"));

            // Only house elements are read. On SerializationException the maps stay empty, so
            // later lookups by house name get null.
            for (int i = 0; i < eRoot.getChildCount(); i++)
            {
                XmlReader.Element elChild = eRoot.getChild(i);
                if (elChild.getName().equals("house"))
                    readHouse(elChild);

            }


        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes and flushes immediately, so a toggle of details is kept across restarts.
     */
    private void flushPrefs()
    {
        _prefs.putBoolean("details", _details);
        _prefs.flush();
    }

    private void readHouse(XmlReader.Element elHouse)
    {
        // New empty lists are put before the children are read, so a repeated id replaces the
        // earlier house's data.
        String name = elHouse.getAttribute("id");

        _lightsPos.put(name, new ArrayList<Vector2>());
        _windowsPos.put(name, new ArrayList<Rectangle>());

        SpriteLoader spriteLoader = SpriteLoader.getInstance();
        for (int i = 0; i < elHouse.getChildCount(); i++) {
            XmlReader.Element elChild = elHouse.getChild(i);

            if (elChild.getName().equals("light")) {
                Vector2 lightPos = new Vector2();
                // Map coordinates are integers scaled by the loader's sprite ratio, e.g. xpos 40
                // at ratio 0.01 gives 0.4. A non-integer value throws NumberFormatException, which
                // the constructor's catch does not cover.
                lightPos.x = Integer.parseInt(elChild.getAttribute("xpos")) * spriteLoader.spriteRatio();
                lightPos.y = Integer.parseInt(elChild.getAttribute("ypos")) * spriteLoader.spriteRatio();
                _lightsPos.get(name).add(lightPos);
            } else if (elChild.getName().equals("window")) {
                Rectangle rectangle = new Rectangle();
                rectangle.x = Integer.parseInt(elChild.getAttribute("left")) * spriteLoader.spriteRatio();
                rectangle.y = Integer.parseInt(elChild.getAttribute("bottom")) * spriteLoader.spriteRatio();
                // Width and height are taken as absolute differences, so left/right and top/bottom
                // may come in either order, e.g. left 10 and right 4 at ratio 1 give width 6. x
                // and y still come from left and bottom.
                rectangle.width = Integer.parseInt(elChild.getAttribute("right")) * spriteLoader.spriteRatio() - rectangle.x;
                rectangle.width = Math.abs(rectangle.width);
                rectangle.height = Integer.parseInt(elChild.getAttribute("top")) * spriteLoader.spriteRatio() - rectangle.y;
                rectangle.height = Math.abs(rectangle.height);
                _windowsPos.get(name).add(rectangle);
            }
        }

    }

    /**
     * Tworzy animację światła zaczynając od losowej klatki
     * @param houseWidth - szerokość domku
     * @param houseHeight - wysokość domku
     * @return animacja światła
     */
    public Animation light(float x, float y, float houseWidth, float houseHeight)
    {
        // Lazily fills the six light names, then picks one at random for this call.
        String lightName;
        if (_lights.isEmpty())
        {
            _lights.add("game/houses/light_01");
            _lights.add("game/houses/light_02");
            _lights.add("game/houses/light_03");
            _lights.add("game/houses/light_04");
            _lights.add("game/houses/light_05");
            _lights.add("game/houses/light_06");
        }

        lightName = _lights.get(  rnd.nextInt( _lights.size() )   );

        SpriteLoader spriteLoader = SpriteLoader.getInstance();

        List<TextureRegion> lFrames = new ArrayList<TextureRegion>();

        // counter steps through 0, 1, 2 from a random start, and slot 0 becomes an empty frame so
        // the light blinks off. E.g. start 2 gives frames light 2, empty, light 1.
        int counter = rnd.nextInt(3);
        for (int i = 0; i < 3; i++)
        {
            if (counter == 0)
                lFrames.add(null);
            else {
                Sprite tmp = spriteLoader.createSprite(lightName, counter);
                tmp.setX(tmp.getWidth() / 2 + x);
                tmp.setY(tmp.getHeight() / 2 + y);
                // Offset plus half the sprite size, subtracted from the house size. E.g.
                // houseWidth 2, x 0.3 and sprite width 0.2 give X = 2 - (0.1 + 0.3) = 1.6.
                tmp.setX(houseWidth - tmp.getX());
                tmp.setY(houseHeight - tmp.getY());
                lFrames.add(tmp);
            }
            counter++;
            counter %= 3;
        }

        // Each frame lasts 0.25 s, looping back and forth.
        return new Animation(0.25f, new Array<TextureRegion>(lFrames.toArray(new TextureRegion[0])), Animation.PlayMode.LOOP_PINGPONG);
    }

    /**
     * Zwraca obiekt dekoracyjny dla gry
     * @param type - typ dekoracji. Dostepne: 0 - płot, 1 - bałwan, 2 - drzewo
     * @return sprite dekoracji
     */
    public Sprite decor(int type, float xpos, float ypos, float scale, boolean physics)
    {
        String decorName;
        int countDekor = 0;
        // Math.abs keeps negative types in range, e.g. -1 % 3 is -1, which maps to case 1
        // (snowman), and -2 falls to the tree default.
        switch (Math.abs(type % 3))
        {
            case 0:
                countDekor = 3;
                decorName = "foreground/fence";
                break;
            case 1:
                countDekor = 2;
                decorName = "foreground/snowman";
                break;
            default:
                countDekor = 11;
                decorName = "foreground/tree";
                break;
        }

        // Variant index is 1-based, up to the variant count for the type, e.g. 1 to 11 for trees.
        int index = rnd.nextInt(countDekor) + 1;

        Sprite sprite = SpriteLoader.getInstance().createSprite(decorName, index);

        // Scaling is applied before the body is made, so the body width below uses the scaled
        // size.
        sprite.setSize( sprite.getWidth()*scale, sprite.getHeight()*scale);
        sprite.setPosition(xpos, ypos);

        if (physics)
        {
            // Body names use a two-digit suffix, e.g. tree index 7 becomes foreground/tree_07 and
            // 11 becomes foreground/tree_11.
            if (index < 10)
                decorName += "_0" + index;
            else
                decorName += "_" + index;

            Physics phys = Physics.getInstance();
            // Static body at the sprite position in meters; the sprite is stored as user data on
            // the body.
            Body body = phys.createBody(decorName, phys.pixelToMeters(new Vector2(xpos, ypos)), sprite.getWidth() * phys.scaleRatio(),
                    BodyDef.BodyType.StaticBody, 0.5f, 0.5f, 0.5f, false);
            body.setUserData(sprite);
        }

        return sprite;
    }

    public List<Vector2> lightsPositions(String name)
    {
        // Returns the stored list itself, or null for a name that was not in the map.
        return _lightsPos.get(name);
    }

    public List<Rectangle> windowsPositions(String name, float x, float y, float houseWidth, float houseHeight)
    {
        List<Rectangle> result = new ArrayList<Rectangle>();

        // The name must be a house read from the map; otherwise get returns null and the loop
        // throws NullPointerException.
        for (Rectangle rect : _windowsPos.get(name))
        {
            // Each rectangle is copied, so the stored ones stay unchanged. x is shifted by the
            // house x, and y is flipped against houseHeight then shifted, e.g. stored y 0.5,
            // height 2 and y 1 give 2.5.
            Rectangle tmp = new Rectangle(rect);
            tmp.x += x;
            tmp.y = houseHeight - tmp.y + y;
            result.add(tmp);
        }

        return result;
    }

    public Sprite bonus(float x, float y)
    {
        String bonusName;
        if (_bonus.isEmpty())
        {
            _bonus.add("game/bonusy/pilka");
            _bonus.add("game/bonusy/lalka");
            _bonus.add("game/bonusy/misio");
        }

        bonusName = _bonus.get(  rnd.nextInt( _bonus.size() )   );
        return SpriteLoader.getInstance().createSprite(bonusName, x, y);
    }

    public SpriteGift gift(float x, float y)
    {
        Physics physics = Physics.getInstance();
        // Easy mode uses the prezent_b sprites; in either mode one of three variants is picked at
        // random.
        SpriteGift gift = new SpriteGift( SpriteLoader.getInstance().createSprite(_easy ? "game/prezent_b" : "game/prezent", rnd.nextInt(3) + 1));

        Vector2 gPos = physics.pixelToMeters(new Vector2(x, y));
        Body gBody = physics.createBody("gift", gPos, gift.getWidth() * physics.scaleRatio(), BodyDef.BodyType.DynamicBody,
                0.5f, 0.5f, 0.5f);
        // Bullet mode makes Box2D use continuous collision for this body, so a fast gift is less
        // likely to pass through thin bodies.
        gBody.setBullet(true);
        gBody.setUserData(gift);
        gBody.setLinearDamping(0.5f);

        MassData mas = gBody.getMassData();
        // Only the rotational inertia is overridden. The mass and centre read from the body are
        // written back unchanged, and the low inertia lets the gift spin easily.
        mas.I = 0.01f;
        gBody.setMassData(mas);
        return gift;
    }

    public SpriteBalloon balloon(float x, float y)
    {
        Physics physics = Physics.getInstance();
        SpriteBalloon balloon = new SpriteBalloon(SpriteLoader.getInstance().createSprite("game/balloon"));

        Vector2 gPos = physics.pixelToMeters(new Vector2(x, y));
        Body gBody = physics.createBody("balloon", gPos, balloon.getWidth() * physics.scaleRatio(), BodyDef.BodyType.DynamicBody,
                0.1f, 0.5f, 0.8f);
        gBody.setUserData(balloon);
        // A negative gravity scale makes the balloon rise at 1.7 times gravity, or 3.5 times in
        // easy mode. setAwake makes it take part in the simulation at once.
        gBody.setGravityScale(_easy ? -3.5f : -1.7f);
        gBody.setAwake(true);

        return balloon;
    }

    /**
     * Convenience overload that builds decorations without physics bodies.
     */
    public void LayerDekorCreator(ParallaxLayer layer, float ypos, float scale, float dstWidth,
                                         float distance, int type)
    {
        LayerDekorCreator(layer, ypos, scale, dstWidth, distance, type, false);
    }

    /**
     * Tworzy warstwę zawierającą dekoracje w obrębie gry
     * @param layer - warstwa na która będą dodawane dekoracje
     * @param ypos - wysokość ustawienia dekoracji
     * @param scale - skalowanie
     * @param dstWidth - szerokość spanu
     * @param distance - dystans
     * @param type - typ
     */
    public void LayerDekorCreator(ParallaxLayer layer, float ypos, float scale, float dstWidth, float distance, int type, boolean physics)
    {
        // Fills from x 0 while width is below dstWidth, so a zero or negative dstWidth adds
        // nothing and the last sprite may run past it. Each gap is 0.20 to 0.49 times the layer's
        // parallax x, plus distance, e.g. parallax 0.5 with nextInt 10 gives 0.15 plus distance.
        float width = 0;
        Sprite sprite;

        while (width < dstWidth) {
            sprite = decor(type, width, ypos, scale, physics);
            width += sprite.getWidth();
            width += ( ((float)(rnd.nextInt(30) + 20)) /100) * layer.parallaxX() + distance;
            layer.addSprite(sprite);
        }
    }

    public void LayerGameCreator(LayerGame layer, Camera camera, int houseCount)
    {
        // House names are filled on first use; each house in the loop picks one at random, and
        // repeats are allowed.
        if (_houses.isEmpty())
        {
            _houses.add("domek_01");
            _houses.add("domek_02");
            _houses.add("domek_03");
            _houses.add("domek_04");

            _houses.add("domek_05");
            _houses.add("domek_06");
            _houses.add("domek_07");
            _houses.add("domek_08");
        }

        // Houses start at the right screen edge when the camera is at the origin, and 0.1 above
        // the bottom edge.
        float xpos = AppState.getInstance().screenXSize() / 2;
        float ypos = -AppState.getInstance().screenYSize()/2 + 0.1f;

        for (int i = 0; i < houseCount; i++) {
            String houseName = _houses.get(rnd.nextInt(_houses.size()));
            SpriteHouse house = new SpriteHouse(houseName, camera, xpos, ypos);
            layer.addSprite(house);
            xpos += house.getWidth();
            // The gap after each house is 0.30 to 0.99 times the layer's parallax x. A houseCount
            // of 0 adds nothing.
            xpos += (((float) (rnd.nextInt(70) + 30)) / 100) * layer.parallaxX();
        }
    }

    public ParticleEffect createParticleEffect(String name)
    {
        ParticleEffect pe = new ParticleEffect();
        // Emitter images are looked up in the shared sprite atlas rather than loaded as separate
        // files.
        pe.load(Gdx.files.internal(name), SpriteLoader.getInstance().atlas());
        return pe;
    }

    /**
     * The easy flag is read when gifts and balloons are created, so a change affects only objects
     * made afterwards.
     */
    public static boolean easy()
    {
        return _easy;
    }

    public static void easy(boolean easy)
    {
        _easy = easy;
    }
    public static boolean details()
    {
        return _details;
    }
    /**
     * Unlike the static setters, this one saves the value to preferences immediately.
     */
    public void details(boolean d)
    {
        _details = d;
        flushPrefs();
    }
}
