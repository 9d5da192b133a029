/*
 * Shows a purchase prompt above the scene's back layer. The prompt is a dark full-screen sprite, a
 * centred panel with price text, and two buttons placed relative to that text. Ok clears the
 * activity's popup pool and returns to the main menu. Buy first opens the app's store page, then
 * does the same.
 */
package com.cydezo.bombermanvszombies.scenes;

import android.content.Intent;
import android.net.Uri;

import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BuyScene extends BomberBaseScene {
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onAddedToActivity() {
		// The back layer is attached before anything else, so everything added below draws over
		// it.
		this.addBack();
		final BomberBaseActivity activity = getBomberBaseActivity();
		final Resources res = activity.getBomberResources();
		final VertexBufferObjectManager vMng = activity
		        .getVertexBufferObjectManager();
		final Sprite sprEmpty = new Sprite(0, 0, res.darkBg_1024x600,
		        activity.getVertexBufferObjectManager());
		this.attachChild(sprEmpty);
		Sprite bg = new Sprite(0, 0, res.buyBackground, vMng);
		// The panel is centred horizontally. Vertically it sits at 35% of the free space, so with
		// 200 free pixels its top is at y 70. The price text below uses 62%, which places it lower
		// on the screen.
		bg.setPosition(                (BomberBaseActivity.CAMERA_WIDTH - res.buyBackground.getWidth()) * 0.5f, (BomberBaseActivity.CAMERA_HEIGHT - res.buyBackground.getHeight()) * 0.35f);
		Sprite bgText = new Sprite(0, 0, res.buy_0_99, vMng);
		bgText.setPosition((BomberBaseActivity.CAMERA_WIDTH - res.buy_0_99.getWidth()) * 0.5f, (BomberBaseActivity.CAMERA_HEIGHT - res.buy_0_99.getHeight()) * 0.62f);
		
		// The Ok button starts at the text's left edge, nudged left by 2% of its own width. It
		// overlaps the text's bottom edge by 8% of its own height.
		TiledSprite btnOk = new TiledSprite(bgText.getX() - res.buyOk.getWidth()*0.02f, bgText.getY() + bgText.getHeight()-res.buyOk.getHeight()*0.08f, res.buyOk, vMng) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			        float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(0);
					getBomberBaseActivity().clearPopupPool();
					getBomberBaseActivity().setBomberBaseScene(new MainMenuScene());
				}
				return true;
			}
		};
		// The Buy button is right-aligned to the text, then pushed right by 7% of the text's
		// width. It overlaps the text's bottom edge by 20% of its own height.
		TiledSprite btnBuy = new TiledSprite(
		        bgText.getX() + bgText.getWidth() - res.buyBuy.getWidth()+bgText.getWidth()*0.07f,
		        bgText.getY() + bgText.getHeight() - res.buyBuy.getHeight()*0.2f,
		        res.buyBuy, vMng){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
			        float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(0);
					final String url = "market://details?id=com.cydezo.bombermanvszombies";
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					getBomberBaseActivity().startActivity(browserIntent);
					// The popup pool is cleared and the scene switches to the main menu right
					// after the store intent is started.
					getBomberBaseActivity().clearPopupPool();
					getBomberBaseActivity().setBomberBaseScene(new MainMenuScene());
				}
				return true;
			}	
		};

		this.attachChild(bg);
		this.attachChild(bgText);
		this.attachChild(btnOk);
		this.attachChild(btnBuy);
		
		this.registerTouchArea(btnOk);
		this.registerTouchArea(btnBuy);
		

	}
	/**
	 * Callback type that reports a single boolean result.
	 */
	public static interface IResultCallback{
		public void result(boolean mResult);
	}

}
