package com.cydezo.bombermanvszombies.baseobjects.bonuses;

import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.baseobjects.BaseObj;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pickup lying on a cell. Touching the protagonist applies its effect once, then it fades out and
 * detaches.
 */
public class BaseBonus extends BaseObj {
	public ITextureRegion picture;
	
	/**
	 * if bonus is collected, this flag will be true
	 */
	protected boolean used = false;
	
	@Override
	public JSONObject getJSON() throws JSONException {
		JSONObject result = super.getJSON();		
		result.put("used", used);
		return result;
	}
	
	@Override
	public void tryParseJSON(JSONObject json) throws JSONException {
		super.tryParseJSON(json);
		// A bonus saved as used is detached on load. The key must be present, since getBoolean
		// throws JSONException if it is missing.
		if (json.getBoolean("used")) {
			removeFromParent();
		}
	}
	
	public BaseBonus() {
		setType(BoolLogic.add(TYPE_DYNAMIC, BASEOBJ_BONUS));
		setCanMove(false);
	}
	
	@Override
	public void onAttachedToWorld(GameScene world) {
		setCollisionRectangle(new Rectangle(0, 0, 49, 49));
		Sprite spr = new Sprite(0, 0, picture, getWorld().getBomberBaseActivity().getVertexBufferObjectManager());
		super.setCurrentSprite(spr);
		super.setSpritePositionOffset(-21, -31.5f);
		spr.setZIndex(100);
	}
	
	@Override
	public void setCurrentCell(int x, int y) {
		super.setCurrentCell(x, y);
		// shift the collision area up relative to the cell
		getCollisionRectangle().setPosition(getCollisionRectangle().getX(),
				getCollisionRectangle().getY() - 14.0f);
	}

	@Override
	public void process(int msec) {
		if (used || !isActive() || !collisionDetect(getWorld().getProtagonist())) {
			// non active bonus still can touch dead unit to remove it from world
			for (int i = 0; i < getWorld().getDynamicObjects().size(); ++i) {
				if (BoolLogic.have(getWorld().getDynamicObjects().get(i).getType(), BASEOBJ_ZOMBIE) &&
						collisionDetect(getWorld().getDynamicObjects().get(i))) {
					// The first touching zombie is enough: its flag is queued and the scan stops.
					addInPostProcessPool(POST_PROCESS_BASE_REMOVE_LIFE_ZOMBIE);
					return;
				}
			}
			return;
		}
		// This adds 20 points now, and postProcess adds another 20 for the blast flag, so one
		// pickup gives 40.
		setBonusForHero();
		addInPostProcessPool(POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE);
	}
	
	private void setBonusForHero() {
		getWorld().getProtagonist().addPoints(20);
		getWorld().getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_BONUS_PICK);
		setBonusForProtagonist();
	}
	
	public void setBonusForProtagonist() {};	// Override in derived classes
	
	public void use() {
		// Only the first call starts the 0.3 s fade, so repeated calls do nothing.
		if (!used) {
			used = true;
			setActive(false);
			
			// fade out, then detach from the world
			getCurrentSprite().registerEntityModifier(new AlphaModifier(0.3f, 1, 0,
					new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierFinished(
								IModifier<IEntity> pModifier, IEntity pItem) {
							BaseBonus.this.removeFromParent();
						}
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
						}
					}));
		}
	}
	
	@Override
	public void postProcess() {
		// If both flags are set, the pickup branch wins. Either way use() runs once.
		if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE)) {
			use();
			getWorld().getProtagonist().addPoints(20);
		} else if (BoolLogic.have(getPostProcessPool(), POST_PROCESS_BASE_REMOVE_LIFE_ZOMBIE)) {
			use();
		}
		// The pool is cleared every frame, so flags not checked above are dropped.
		clearPostProcessPool();
	}
	
	@Override
    public void removeFromParent() {
    	super.removeFromParent();
    }
}
