/*
 * Save-slot popup opened from the pause menu, built on the slot list of BaseSavingsViewScene.
 * Choosing an empty numbered slot saves at once, and choosing an occupied one first asks for
 * confirmation through ReplaceSlotScene. Each save takes 500 points from the protagonist, never
 * going below zero, before the level is written. Slot 0, the autosave, is shown but cannot be
 * chosen.
 */
package com.cydezo.bombermanvszombies.scenes;

import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.HorizontalAlign;
import org.json.JSONException;

public class SaveGameScene extends BaseSavingsViewScene {
	
	/*--------------------------- PUBLIC FIELDS -------------------------*/
	
	public GameScene mGameScene;

	/*------------------------------ API ----------------------------*/
	
	@Override
	public void onAddedToActivity() {
		addBack();
		
		// The background is attached before the base class builds its slots, so the slots draw on
		// top of it.
		Sprite bg = new Sprite(0, 0, getBomberBaseActivity().getBomberResources().saveSaveGameBg, 
				getBomberBaseActivity().getVertexBufferObjectManager());
		attachChild(bg);
		
		super.onAddedToActivity();
		
		TiledSprite btnBack = new TiledSprite(0, 0, getBomberBaseActivity().getBomberResources().saveBack, 
				getBomberBaseActivity().getVertexBufferObjectManager()){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
		        	setAllButtonsTileIndexToZero();
		        	setCurrentTileIndex(1);
		        } else if(pSceneTouchEvent.isActionUp()) {
		        	setCurrentTileIndex(0);
		        	getBomberBaseActivity().hidePopup();
		        }
				return true;	
			}
			};
			
		attachChild(btnBack);
		registerTouchArea(btnBack);
		
		Text text = new Text(0, 0, getBomberBaseActivity().getFontPool().getFont("BRADBUNR_32_WHITE"), "YOU CAN SAVE THE GAME USING ONE OF THE "
				+ "SLOTS!\nCOST OF SAVING -500 POINTS.", new Text.TextOptions(HorizontalAlign.CENTER), 
				getBomberBaseActivity().getVertexBufferObjectManager());
		
		// The notice is centered and placed above the first slot's info with a gap of 5% of its
		// own height; the autosave info is lifted by the same amount.
		text.setPosition((BomberBaseActivity.CAMERA_WIDTH - text.getWidth()) * 0.5f, slot1.mInfo.getY() - text.getHeight() * 1.05f);
		attachChild(text);
		
		slotAutoSave.mInfo.setPosition(slotAutoSave.mInfo.getX(), slotAutoSave.mInfo.getY() - text.getHeight() * 1.05f);
		slotAutoSave.clickable = false;
	}
	
	/*---------------------------- OVERRIDES ---------------------*/
	
	@Override
	public void onSlotClick(final int pSlot, boolean pIsEmpty) {
		super.onSlotClick(pSlot, pIsEmpty);
		// Slot 0 is never saved into here, although the base class handling still runs for it
		// first.
		if (pSlot != 0) {
			if (!pIsEmpty) {
				final ReplaceSlotScene sc = new ReplaceSlotScene();
				sc.callback = new ReplaceSlotScene.IResultCallback() {
					
					@Override
					public void result(boolean pOk) {
						// Only a confirmed choice saves; ReplaceSlotScene calls its own hidePopup
						// after this callback returns.
						if (pOk) {
							save(pSlot);
							getBomberBaseActivity().hidePopup();
						}
					}
				};
				getBomberBaseActivity().showPopup(sc);
			} else {
				save(pSlot);
				getBomberBaseActivity().hidePopup();
			}
		}	
	}
	
	private void save(int pSlot) {
		// charge the saving cost (not below zero) and save the level
		mGameScene.getProtagonist().mPoints -= 500;
		mGameScene.getProtagonist().mPoints = mGameScene.getProtagonist().mPoints < 0 ? 0 : mGameScene.getProtagonist().mPoints;
		// The points are taken before saving, and a JSONException is only printed, so a failed
		// save still costs the points.
		try {
			mGameScene.mLevelCreator.saveLevel(pSlot);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
