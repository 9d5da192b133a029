/*
 * Popup that lists the save slots from BaseSavingsViewScene and loads the chosen one. It attaches
 * a background, lets the base class build its view, then adds a back button that hides the popup
 * and a new-game button that starts level 1. Empty slots are made unclickable. When all four are
 * empty, their info is removed and a no-saves image is shown.
 */
package com.cydezo.bombermanvszombies.scenes;

import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;

public class LoadSavedGameScene extends BaseSavingsViewScene
{

	@Override
	public void onAddedToActivity()
	{
		addBack();
		
		// Attached before super.onAddedToActivity() so anything the base class attaches draws over
		// this background.
		attachChild(new Sprite(0, 0, getBomberBaseActivity().getBomberResources().saveLoadGameBg, getBomberBaseActivity().getVertexBufferObjectManager()));
		
		super.onAddedToActivity();
		
		//back
		
		TiledSprite btnBack = new TiledSprite(0, 0, getBomberBaseActivity().getBomberResources().saveBack, getBomberBaseActivity().getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown())
				{
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				}
				else if (pSceneTouchEvent.isActionUp())
				{
					setCurrentTileIndex(0);

					getBomberBaseActivity().hidePopup();
				}			
				
				return true;
			}
		};
		
		attachChild(btnBack);
		registerTouchArea(btnBack);
		
		
		// Positioned at x = 550 × 1.024 = 563.2.
		TiledSprite btnNewGame = new TiledSprite(550f * 1.024f, 0, getBomberBaseActivity().getBomberResources().saveStartNewGame, getBomberBaseActivity().getVertexBufferObjectManager())
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown())
				{
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				}
				else if (pSceneTouchEvent.isActionUp())
				{
					setCurrentTileIndex(0);
					
					GameScene sc = new GameScene();
					sc.level = 1;					
					
					getBomberBaseActivity().clearPopupPool();
					getBomberBaseActivity().setBomberBaseScene(sc);
				}			
				
				return true;
			}
		};
		
		attachChild(btnNewGame);
		registerTouchArea(btnNewGame);
		
		
		// Only when all four slots are empty, each slot's info is detached and the no-saves image
		// is centred horizontally at y 210; a 400-wide image on a 1000-wide camera would sit at x
		// 300.
		if (slotAutoSave.isEmptySlot && slot1.isEmptySlot && slot2.isEmptySlot && slot3.isEmptySlot)
		{
			slotAutoSave.mInfo.detachSelf();
			slot1.mInfo.detachSelf();
			slot2.mInfo.detachSelf();
			slot3.mInfo.detachSelf();
			
			Sprite spr = new Sprite((BomberBaseActivity.CAMERA_WIDTH - getBomberBaseActivity().getBomberResources().saveDontHaveSaves.getWidth()) * 0.5f, 210, getBomberBaseActivity().getBomberResources().saveDontHaveSaves, getBomberBaseActivity().getVertexBufferObjectManager());
			attachChild(spr);
		}
		
		// Each empty slot is made unclickable separately, whether or not the others are empty.
		if (slotAutoSave.isEmptySlot)
		{
			slotAutoSave.clickable = false;
		}
		
		if (slot1.isEmptySlot)
		{
			slot1.clickable = false;
		}
		
		if (slot2.isEmptySlot)
		{
			slot2.clickable = false;
		}
		
		if (slot3.isEmptySlot)
		{
			slot3.clickable = false;
		}
	}

	/**
	 * Runs the base handling first. For a filled slot it then starts a GameScene that loads that
	 * slot, clearing the popup pool before the switch. An empty slot gets only the base handling.
	 */
	@Override
	public void onSlotClick(int pSlot, boolean pIsEmpty)
	{
		super.onSlotClick(pSlot, pIsEmpty);
		
		if (!pIsEmpty)
		{
			GameScene sc = new GameScene();
			sc.loadSavedLevelSlot = pSlot;
			
			getBomberBaseActivity().clearPopupPool();
			getBomberBaseActivity().setBomberBaseScene(sc);
		}
	}
}
