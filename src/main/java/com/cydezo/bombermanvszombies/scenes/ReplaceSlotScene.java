/*
 * Asks the player to confirm overwriting an occupied save slot, showing a dimmed full-screen
 * layer, a panel with a message, and OK and Cancel buttons. Each button reports its choice through
 * the callback field and then hides the popup, so callback must be set before the popup is shown.
 * The back key is ignored, so one of the two buttons must be chosen.
 */
package com.cydezo.bombermanvszombies.scenes;

import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ReplaceSlotScene extends BomberBaseScene {

	/*------------------------- CALLBACKS -------------------------*/
	
	// callback to return whether the user confirmed replacing the slot
	public interface IResultCallback {
		void result(boolean pOk);
	}
	
	/*----------------------- PUBLIC FIELDS ----------------------*/
	
	public IResultCallback callback;
	
	/*---------------------------- API ---------------------------*/
	@Override
	public void onAddedToActivity() {
		addBack();
		final BomberBaseActivity av = getBomberBaseActivity();
		final Resources res = av.getBomberResources();
		final VertexBufferObjectManager vMng = av.getVertexBufferObjectManager();
		
		// The dark full-screen sprite is attached first, beneath the panel, and dims whatever lies
		// behind the popup.
		Sprite sprEmpty = new Sprite(0 , 0, res.darkBg_1024x600, av.getVertexBufferObjectManager());
		attachChild(sprEmpty);
		
		Sprite bg = new Sprite(0, 0, res.replaceSlotBackground, vMng);
		// Centers the panel horizontally and puts it 35% of the way down the free vertical space.
		bg.setPosition((BomberBaseActivity.CAMERA_WIDTH - res.replaceSlotBackground.getWidth()) * 0.5f, (BomberBaseActivity.CAMERA_HEIGHT - res.replaceSlotBackground.getHeight()) * 0.35f);
		// The message is centered inside the panel, with its top at 48% of the panel height.
		float textX = bg.getX() + (bg.getWidth() - res.replaceSlotText.getWidth()) * 0.5f;
		float textY = bg.getY() + (bg.getHeight() * 0.48f);
		Sprite text = new Sprite(textX, textY, res.replaceSlotText, vMng);
		
		// OK starts 7% of the text width to the left of the text and sits directly under it.
		float okX = text.getX() - text.getWidth() * 0.07f;
		float okY = text.getY() + text.getHeight();
		
		TiledSprite btnOk = new TiledSprite(okX, okY, res.replaceSlotOk, vMng) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
		        	ReplaceSlotScene.this.setAllButtonsTileIndexToZero();
		        	setCurrentTileIndex(1);
		        } else if(pSceneTouchEvent.isActionUp()) {
		        	setCurrentTileIndex(0);
		        	// The choice is reported before the popup hides, so the callback runs while
		        	// this popup is still shown.
		        	callback.result(true);
		            getBomberBaseActivity().hidePopup();	
		        }
				return true;	
			}
		};
		
		// Cancel is right-aligned 7% of the text width past the text's right edge and raised by
		// 20% of its own height, mirroring OK.
		float cancelX = text.getX() + text.getWidth() - res.replaceSlotCancel.getWidth() + (text.getWidth() * 0.07f);
		float cancelY = text.getY() + text.getHeight() - (res.replaceSlotCancel.getHeight() * 0.2f);
		
		TiledSprite btnCancel = new TiledSprite(cancelX, cancelY, res.replaceSlotCancel, vMng) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
		        	ReplaceSlotScene.this.setAllButtonsTileIndexToZero();
		        	setCurrentTileIndex(1);
		        } else if(pSceneTouchEvent.isActionUp()) {
		        	setCurrentTileIndex(0);
		        	callback.result(false);
		            getBomberBaseActivity().hidePopup();	
		        }
				return true;	
			}
		};
		
		attachChild(bg);
		attachChild(text);
		attachChild(btnOk);
		attachChild(btnCancel);
		
		registerTouchArea(btnOk);
		registerTouchArea(btnCancel);
	}

	@Override
	public void onBackPressed() {
	
	}
}
