/*
 * Builds one save-slot panel from a JSON save string. The panel is a two-frame tiled sprite that
 * highlights on press and, on release, tells the listener the slot number and whether the slot is
 * empty. The constructor decides emptiness from the string's length and from JSON parsing. For a
 * readable save it takes the date, time, level and the first object named Protagonist, and addInfo
 * lays these out as text and bonus icons placed by fractions of the panel size.
 */
package com.cydezo.bombermanvszombies;

import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;
import com.cydezo.bombermanvszombies.scenes.BomberBaseScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavedSlot {
	public int mSlot;
	private BomberBaseActivity mActivity;
	private BomberBaseScene mScene;
	public TiledSprite mInfo;
	
	private IOnClickListener mListener;
	
	/**
	 * Set by the constructor when the string is too short or fails to parse, and passed along with
	 * every click.
	 */
	public boolean isEmptySlot = false;
	/**
	 * Only gates the press highlight; a release still fires the listener when this is false.
	 */
	public boolean clickable = true;
	
    public interface IOnClickListener {
        public void onSlotClick(final int pSlot, final boolean pIsEmptySlot);
    }
	
	public SavedSlot(final BomberBaseActivity pActivity, final BomberBaseScene pScene, final String pSaved, final int pSlot, final IOnClickListener pListener) {
		mSlot = pSlot;
		mListener = pListener;
		mActivity = pActivity;
		mScene = pScene;
		mInfo = new TiledSprite(0, 0, pActivity.getBomberResources().saveInfo, pActivity.getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX,
					final float pTouchAreaLocalY) {
				// Pressing clears the highlight on the scene's other buttons and shows frame 1 on
				// this one.
				if(pSceneTouchEvent.isActionDown() && clickable){
					mScene.setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				} 
				else if (pSceneTouchEvent.isActionUp()){	
					setCurrentTileIndex(0);
					mListener.onSlotClick(mSlot, isEmptySlot);
				}
				return true;
			}			
		};
		
		// Slot 0 gets an auto-save badge, centered horizontally at the panel's top edge. It stays
		// attached even when the slot turns out empty.
		if(pSlot == 0) {
			mInfo.attachChild(new Sprite((mInfo.getWidth() - mActivity.getBomberResources().saveAutoSave.getWidth()) * 0.5f, 0, mActivity.getBomberResources().saveAutoSave, mActivity.getVertexBufferObjectManager()));
		}
		
		// Saves shorter than 20 characters cannot hold a valid level and are shown as empty
		if(pSaved == null || pSaved.length() < 20) {
			isEmptySlot = true;
			mInfo.attachChild(new Sprite((mInfo.getWidth() - mActivity.getBomberResources().saveEmpty.getWidth()) * 0.5f, (mInfo.getHeight() - mActivity.getBomberResources().saveEmpty.getHeight()) * 0.5f, mActivity.getBomberResources().saveEmpty, mActivity.getVertexBufferObjectManager()));
			return;
		}
		
		JSONObject json;
		JSONArray arr;
		String date;
		String time;
		int level;
		
		try {
			json = new JSONObject(pSaved);
			date = json.getString("date");
			time = json.getString("time");
			level = json.getInt("level");
			arr = json.getJSONArray("objects");
			
			// Only the first Protagonist entry is shown. If none matches, the slot is not marked
			// empty and gets no info children.
			for (int i = 0; i < arr.length(); i++) {
				JSONObject temp = arr.getJSONObject(i);
				if(temp.getString("name").equalsIgnoreCase("Protagonist")) {
					// Every getter runs as an argument before addInfo is called, so a missing or
					// mistyped field throws before anything is attached.
					addInfo(temp.getInt("mLifesCount"), temp.getInt("mBombsCount"), temp.getInt("mBombPower"),temp.getBoolean("mBombsHittable"), temp.getBoolean("mBombControl"), temp.getBoolean("mHaveArmor"), temp.getInt("mPoints"), date, time, level);
					break;
				}
			}
		} catch (JSONException e) {
			// Any missing key or wrong type falls back to the same empty-slot display as a short
			// string.
			isEmptySlot = true;
			mInfo.attachChild(new Sprite((mInfo.getWidth() - mActivity.getBomberResources().saveEmpty.getWidth()) * 0.5f, (mInfo.getHeight() - mActivity.getBomberResources().saveEmpty.getHeight()) * 0.5f, mActivity.getBomberResources().saveEmpty, mActivity.getVertexBufferObjectManager()));
			return;
		}
		
	}
	
	/**
	 * Places level and score at the left edge, and lives, bomb power and bomb count icons at 25%,
	 * 37% and 49% of the width. Each count is drawn 85% of its icon's width past the icon, and the
	 * date and time sit at 85% of the width.
	 */
	private void addInfo(int pLifesCount, int pBombsCount, int pBombPower,
			boolean pBombHittable, boolean pBombControl, boolean pArmor,
			int pPoints, final String pDate, final String pTime, final int level) {
		
		Text tLevelScore = new Text(mInfo.getWidth() * 0.04F, mInfo.getHeight() * 0.1F, mActivity.getFontPool().getFont("BRADBUNR_32_WHITE"), "LEVEL: " + level + "\nSCORE: " + pPoints, mActivity.getVertexBufferObjectManager());
		Sprite sLifes = new Sprite(mInfo.getWidth() * 0.25f, mInfo.getHeight() * 0.05f, mActivity.getBomberResources().gameBonusAddLife, mActivity.getVertexBufferObjectManager());
		Text tLifes = new Text(mInfo.getWidth() * 0.25f + sLifes.getWidth() * 0.85f, mInfo.getHeight() * 0.3F, mActivity.getFontPool().getFont("BRADBUNR_32_WHITE"), "x" + pLifesCount, mActivity.getVertexBufferObjectManager());
		Sprite sPower = new Sprite(mInfo.getWidth() * 0.37f, mInfo.getHeight() * 0.05f, mActivity.getBomberResources().gameBonusAddBombPower, mActivity.getVertexBufferObjectManager());
		Text tPower = new Text(mInfo.getWidth() * 0.37f + sPower.getWidth() * 0.85f, mInfo.getHeight() * 0.3F, mActivity.getFontPool().getFont("BRADBUNR_32_WHITE"), "x" + pBombPower, mActivity.getVertexBufferObjectManager());
		Sprite sBombs = new Sprite(mInfo.getWidth() * 0.49f, mInfo.getHeight() * 0.05f, mActivity.getBomberResources().gameBonusAddBomb, mActivity.getVertexBufferObjectManager());
		Text tBombs = new Text(mInfo.getWidth() * 0.49f + sBombs.getWidth() * 0.85F, mInfo.getHeight() * 0.3F, mActivity.getFontPool().getFont("BRADBUNR_32_WHITE"), "x" + pBombsCount, mActivity.getVertexBufferObjectManager());
		
		Text tDate = new Text(mInfo.getWidth() * 0.85f, mInfo.getHeight() * 0.1F, mActivity.getFontPool().getFont("BRADBUNR_32_WHITE"), pDate+"\n"+pTime, mActivity.getVertexBufferObjectManager());
		
		// Optional icons start at 65% of the width, and each one present shifts the next by 7%. On
		// a 1000-wide panel with all three flags set they sit at 650, 720 and 790; armor alone
		// sits at 650.
		float additionalIconX = mInfo.getWidth() * 0.65f;
		
		Sprite sHit, sControl, sShield;
		
		if(pBombHittable){
			sHit = new Sprite(additionalIconX, mInfo.getHeight() * 0.05f, mActivity.getBomberResources().gameBonusAddBombHittable, mActivity.getVertexBufferObjectManager());
			additionalIconX += mInfo.getWidth() * 0.07f;
			mInfo.attachChild(sHit);
		}
		
		if(pBombControl) {
			sControl = new Sprite(additionalIconX, mInfo.getHeight() * 0.05f, mActivity.getBomberResources().gameBonusAddBombControl, mActivity.getVertexBufferObjectManager());
			additionalIconX += mInfo.getWidth() * 0.07f;  
			mInfo.attachChild(sControl);
		}
		
		if(pArmor) {
			sShield = new Sprite(additionalIconX, mInfo.getHeight() * 0.08f, mActivity.getBomberResources().gameBonusAddArmor, mActivity.getVertexBufferObjectManager());
			mInfo.attachChild(sShield);
		}
				
		mInfo.attachChild(tLevelScore);
		mInfo.attachChild(sLifes);
		mInfo.attachChild(tLifes);
		mInfo.attachChild(sPower);
		mInfo.attachChild(tPower);
		mInfo.attachChild(sBombs);
		mInfo.attachChild(tBombs);
		mInfo.attachChild(tDate);
	}	
}
