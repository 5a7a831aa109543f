/*
 * Singleton that lazily loads one texture atlas and creates sprites from it, scaled into world
 * units by a shared ratio.
 */
package mobi.bradelix.SantaClausKids;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class SpriteLoader 
{
	private TextureAtlas _atlas;
	/**
	 * Multiplies pixel sizes: with 0.0033 a 300-pixel-wide region becomes 0.99 units wide.
	 * Changing it affects only sprites created afterwards.
	 */
	private float _spriteRatio = 0.0033f;
	
	private SpriteLoader()
	{
	}
	
	public static SpriteLoader getInstance()
	{
		return SpriteLoaderHolder.instance;
	}
	
	public void dispose()
	{
		if(_atlas != null)
		{
			_atlas.dispose();
			// Nulled so a later atlas() call reloads the pack instead of handing out a disposed
			// atlas.
			_atlas = null;
		}
	}
	
	public TextureAtlas atlas()
	{
		if(_atlas == null)
			_atlas = new TextureAtlas(Gdx.files.internal("gfx/sprites.pack"));
		return _atlas;
	}
	
	public Sprite createSprite(String name)
	{
		return createSprite(name, -1);
	}
	
	public Sprite createSprite(String name, int index)
	{
		Sprite result = atlas().createSprite(name, index);
		result.setSize(result.getWidth() * spriteRatio(), result.getHeight() * spriteRatio());
		
		return result;
	}
	
	public Sprite createSprite(String name, float xpos, float ypos)
	{
		return createSprite(name, -1, xpos, ypos);
	}
	
	public Sprite createSprite(String name, int index, float xpos, float ypos)
	{
		// Size is scaled before the position is set, so xpos and ypos are taken as world units as
		// given.
		Sprite result = createSprite(name, index);
		result.setPosition(xpos, ypos);	
		
		return result;
	}
	
	public float spriteRatio()
	{
		return _spriteRatio;
	}
	
	public void setSpriteRatio(float ratio)
	{
		_spriteRatio = ratio;
	}
	
	private static class SpriteLoaderHolder 
	{
        private final static SpriteLoader instance = new SpriteLoader();
	}
}
