/*
 * Loads the sprite atlas and particle effects and hands out textures and running effects for
 * drawing. init must run before any lookup or effect call, since both read the atlas and the pool
 * map it fills; dispose releases them. Texture regions are cached by name on first lookup, and
 * unit images are also cached under their unit type ID. The add methods take an effect from its
 * pool and queue it, and drawAttacks draws the queue each frame, keeps unit-bound effects over
 * their unit and returns finished ones to their pool.
 */
package dallevia.sixbooks.redqueen.gdx.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

import java.util.HashMap;
import java.util.Map;

import dallevia.sixbooks.redqueen.common.data.wm.TerrainType;
import dallevia.sixbooks.redqueen.common.data.wm.UnitType;
import dallevia.sixbooks.redqueen.common.data.ws.Unit;
import dallevia.sixbooks.redqueen.common.logic.WarMachineLogic;

/**
 * An utility class for retrieving a requested image
 *	
 */
public class ImageLogic {

	private static TextureAtlas mAtlas;

	/**
	 * Keys are both region names and unit type IDs, so a unit type ID equal to a region name would
	 * get that region back.
	 */
	private static Map<String, TextureRegion> mAtlasCache = new HashMap<String, TextureRegion>();
	
	private final static Map<String, ParticleEffectPool> mParticleEffects = new HashMap<String, ParticleEffectPool>();
	/**
	 * Effects now playing; those also in mUnitBasedEffects follow their unit until they finish.
	 */
	private static Array<PooledEffect> mEffects = new Array<PooledEffect>();
	private static Map<PooledEffect, Unit> mUnitBasedEffects = new HashMap<PooledEffect, Unit>();
	
	public static void init(){
		mAtlas = new TextureAtlas(Gdx.files.internal("redqueen.atlas"));

		// create particle effect pools
		{
			ParticleEffect effect = new ParticleEffect();
			effect.load(Gdx.files.internal("effects/attack.p"), mAtlas, "particles/");
			// The pool keeps at most 4 freed attack effects for reuse.
			mParticleEffects.put("attack", new ParticleEffectPool(effect, 1, 4));
		}
		// Only levels 1 to 5 get a pool, which bounds the level addTroopLevel can take.
		for (int level = 1; level <= 5; level++){
			final ParticleEffect effect = new ParticleEffect();
			effect.load(Gdx.files.internal("effects/casualties" + level + ".p"), mAtlas, "particles/");
			mParticleEffects.put("casualties" + level, new ParticleEffectPool(effect, 1, 5));
		}
	}

	public static void dispose(){
		// free particle effect pool
		for (int i = mEffects.size - 1; i >= 0; i--) {
			mEffects.get(i).free();
		}
		mEffects.clear();
		mUnitBasedEffects.clear();
		
		mAtlas.dispose();
		// Cached regions point into the disposed atlas, so they are dropped as well.
		mAtlasCache.clear();
	}

	public static TextureRegion getTexture(final String name){
		TextureRegion tex;
		if (mAtlasCache.containsKey(name)){
			tex = mAtlasCache.get(name);
		} else {
			tex = mAtlas.findRegion(name);
			if (tex == null){
				// A missing name fails at once instead of handing null to drawing code.
				throw new IllegalArgumentException("Cannot find texture for '" + name + "'");
			} else {
				mAtlasCache.put(name, tex);
			}
		}
		return tex;
	}
	
	public static Drawable getDrawable(final String name){
		return new TextureRegionDrawable(getTexture(name));
	}
	
	public static TextureRegion getSelected(){
		return getTexture("units/selected");
	}
	
	public static TextureRegion getTarget(){
		return getTexture("units/target");
	}
	
	public static TextureRegion getQRCode(){
		return getTexture("qrcode");
	}

	public static TextureRegion getTerrain(TerrainType terrain) {
		return getTexture("terrain/" + terrain.getId());
	}

	public static TextureRegion getUnit(Unit unit) {
		TextureRegion tex;
		// The type ID is checked before the unit type is looked up, so each unit type resolves its
		// image only once.
		if (mAtlasCache.containsKey(unit.getUnitTypeID())){
			tex = mAtlasCache.get(unit.getUnitTypeID());
		} else {
			UnitType unitType = WarMachineLogic.getUnitType(unit);
			tex = getTexture("units/" + unitType.getImage());
			mAtlasCache.put(unit.getUnitTypeID(), tex);
		}
		return tex;
	}

	private static PooledEffect getEffect(String type) {
		// A type with no pool makes get return null, so obtain then throws a NullPointerException.
		return mParticleEffects.get(type).obtain();
	}

	public static void addAttack(float originX, float originY, float targetX, float targetY){
		final PooledEffect current = getEffect("attack");
		
		current.setPosition(originX, originY);
		
		mEffects.add(current);
	}
	
	public static void addCasualties(float x, float y, float duration){
		final PooledEffect current = getEffect("attack");
		current.setPosition(RuntimeLogic.translateX(x), RuntimeLogic.translateY(y));

		// Duration is capped at 1000 and truncated: 2500 becomes 1000 and 400.7 becomes 400.
		current.setDuration((int) (duration > 1000.0f ? 1000.0f : duration));
		
		mEffects.add(current);
	}
	
	public static void addTroopLevel(Unit unit, int level, int duration){
		final PooledEffect current = getEffect("casualties" + level);
		current.setPosition(RuntimeLogic.translateX(unit.getX()), RuntimeLogic.translateY(unit.getY()));
		
		mEffects.add(current);
		
		// Mapping the effect to its unit lets drawAttacks move it along with the unit.
		mUnitBasedEffects.put(current, unit);
	}

	public static void drawAttacks(SpriteBatch batch, float delta){
		// Walks backward so that removing index i does not shift the entries still to be visited.
		for (int i = mEffects.size - 1; i >= 0; i--) {
			final PooledEffect current = mEffects.get(i);
			final Unit unit = mUnitBasedEffects.get(current);
			if (unit != null){
				// Position is refreshed before drawing so the effect stays on a moving unit.
				current.setPosition(RuntimeLogic.translateX(unit.getX()), RuntimeLogic.translateY(unit.getY()));
			}
			
			current.draw(batch, delta);
			// A finished effect is freed to its pool and removed from both collections.
			if (current.isComplete()) {
				current.free();
				mEffects.removeIndex(i);
				
				mUnitBasedEffects.remove(current);
			}
		}
	}
}
