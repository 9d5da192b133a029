/*
 * A level exit that stays shut until open() runs, either from a key pickup or while restoring JSON
 * with isOpened true. Opening shows the exit's second sprite tile, and only the first call shows
 * the hatch message. Once it is open, process checks for contact with the protagonist on each
 * frame.
 */
package com.cydezo.bombermanvszombies.baseobjects.bonuses;

import com.cydezo.bombermanvszombies.BoolLogic;
import com.cydezo.bombermanvszombies.Rectangle;
import com.cydezo.bombermanvszombies.baseobjects.BaseObj;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Level exit. Once it is opened, touching it queues POST_PROCESS_BASE_LEVEL_DONE on the
 * protagonist a single time.
 */
public class ExitBonus extends BaseObj {
	public ITextureRegion picture;
	
	protected boolean isOpened = false;
	@Override
	protected String getName() {
		return "ExitBonus";
	}
	@Override
	public JSONObject getJSON() throws JSONException {
		JSONObject result = super.getJSON();		
		result.put("isOpened", isOpened);
		return result;
	}
	@Override
	public void tryParseJSON(JSONObject json) throws JSONException {
		super.tryParseJSON(json);
		// open() casts the current sprite, so onAttachedToWorld must have run before this restore.
		if (json.getBoolean("isOpened")) {
			open();
		}
	}
	public ExitBonus() {
		setType(BoolLogic.add(TYPE_DYNAMIC, BASEOBJ_BONUS));
		setCanMove(false);
	}
	
	public void open() {
		// Checking the old flag keeps repeated calls from showing the message again, while the
		// tile and flag are still set each time.
		if (!isOpened) {
			getWorld().showTextInCenter("The hatch is opened");
		}
		AnimatedSprite spr = (AnimatedSprite)getCurrentSprite();
		spr.setCurrentTileIndex(1);
		isOpened = true;
	}
	
	@Override
	public void onAttachedToWorld(GameScene world) {
		// A 7x7 collision box, much smaller than the 49x49 box BaseBonus uses.
		setCollisionRectangle(new Rectangle(0, 0, 7, 7));
		AnimatedSprite spr = new AnimatedSprite(0, 0,
				getWorld().getBomberBaseActivity().getBomberResources().gameExit,
				getWorld().getBomberBaseActivity().getVertexBufferObjectManager());
		spr.setScale(0.85f);
		super.setCurrentSprite(spr);
		super.setSpritePositionOffset(-28, -31.5f);
	}
	
	@Override
	public void setCurrentCell(int x, int y) {
		super.setCurrentCell(x, y);
		// Moves the box down 14 units, the opposite of the upward shift in BaseBonus.
		getCollisionRectangle().setPosition(getCollisionRectangle().getX(),
				getCollisionRectangle().getY() + 14.0f);
	}
	
	/**
	 * Stops POST_PROCESS_BASE_LEVEL_DONE from being queued again on later frames while the
	 * protagonist stays on the exit. It is not saved in JSON.
	 */
	private boolean mDone = false;
	@Override
	public void process(int msec) {
		if (isOpened && collisionDetect(getWorld().getProtagonist()) && !mDone) {
			getWorld().getProtagonist().addInPostProcessPool(POST_PROCESS_BASE_LEVEL_DONE);
			mDone = true;
		}
	}
	
	public void setBonusForProtagonist() {
	};	// Override in derived classes
	
	@Override
	public void postProcess() {
		// Nothing acts on this object's own pool, so clearing it just drops any queued flags.
		clearPostProcessPool();
	}
}
