/*
 * Lets the player pick a control scheme (big, small or tap) and flip the control position, while
 * the given GameScene waits behind. Each choice is saved at once to the activity's private
 * preferences and to GameScene's static fields. The three scheme buttons act as a radio group. A
 * pressed button shows tile 2; on release it shows tile 1 and the other two drop to tile 0. When
 * no scheme has been chosen yet, the scene defaults to big, and accept also resumes the game.
 */
package com.cydezo.bombermanvszombies.scenes;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class ChangeControlScene extends BomberBaseScene {
	/**
	 * fields
	 */
	GameScene back;
	TiledSprite btnSmall, btnBig, btnTap, btnLoc;
	TiledSprite loc;
	AnimatedSprite btnAccept;
	/**
	 * Set when the scene opens with no scheme chosen. It decides whether accept also resumes the
	 * waiting game.
	 */
	boolean isFirstTime=false;
	
	public void setAllButtonsTileIndexToZero(){
		super.setAllButtonsTileIndexToZero();
		// The base reset may also change the position image, so its tile is restored from
		// positionOfControl: tile 0 when true, tile 1 when false.
		if(GameScene.positionOfControl==true){
			loc.setCurrentTileIndex(0);
		}
		else{
			loc.setCurrentTileIndex(1);
		}
	}
	
	/**
	 * constructor
	 * 
	 * @param pBack
	 */
	public ChangeControlScene(final GameScene pBack) {
		this.back = pBack;
	}

	@Override
	public void onAddedToActivity() {
		this.addBack();
		// Defaulting here highlights the big button below, so GameScene.typeOfControl is never
		// left unselected while this scene is open.
		if(GameScene.typeOfControl==GameScene.TYPE_OF_CONTROL_NOT_SELECTED){
			isFirstTime=true;
			GameScene.typeOfControl=GameScene.TYPE_OF_CONTROL_BIG;
		}
		final BomberBaseActivity activity = getBomberBaseActivity();
		final Resources res = activity.getBomberResources();
		final VertexBufferObjectManager vMng = activity.getVertexBufferObjectManager();
		final Sprite sprBack = new Sprite(0, 0,res.controlChangeBackground, activity.getVertexBufferObjectManager());
		btnAccept=new AnimatedSprite(814, 470,res.controlButtonAccept, vMng){
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				// Accept reacts only to release and skips the shared reset. It hides the popup. On
				// first use it also clears mPause on the waiting game, empties the popup pool and
				// pauses the background sound.
				if(pSceneTouchEvent.isActionUp()){
					getBomberBaseActivity().hidePopup();
					if(isFirstTime){
						back.mPause=false;
						getBomberBaseActivity().clearPopupPool();
						getBomberBaseActivity().getBomberResources().soundMaster.pauseBackSoundFast();
					}
				}
				return true;
			}
		};
		loc = new TiledSprite(38, 152, res.controlLocationImage,vMng);
		btnBig = new TiledSprite(92.16f, 270, res.controlChangeButtonBig,vMng) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(2);
				} else if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(1);
					btnSmall.setCurrentTileIndex(0);
					btnTap.setCurrentTileIndex(0);
					// commit writes synchronously, and the static field is set right after. Once
					// the release is handled, the stored and in-memory choice agree.
					final SharedPreferences.Editor editor = getBomberBaseActivity().getPreferences(Context.MODE_PRIVATE).edit();
					editor.putInt("typeOfControl", GameScene.TYPE_OF_CONTROL_BIG);
					editor.commit();
					GameScene.typeOfControl = GameScene.TYPE_OF_CONTROL_BIG;
				}
				return true;
			}
		};
		btnSmall = new TiledSprite(583.68f, 270, res.controlChangeButtonSmall,vMng) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(2);
				} else if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(1);
					btnTap.setCurrentTileIndex(0);
					btnBig.setCurrentTileIndex(0);
					final SharedPreferences.Editor editor = getBomberBaseActivity().getPreferences(Context.MODE_PRIVATE).edit();
					editor.putInt("typeOfControl", GameScene.TYPE_OF_CONTROL_NORMAL);
					editor.commit();
					GameScene.typeOfControl = GameScene.TYPE_OF_CONTROL_NORMAL;
				}
				return true;
				
			}
		};
		btnTap = new TiledSprite(512, 6, res.controlChangeButtonTap,vMng) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(2);
				} else if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(1);
					btnSmall.setCurrentTileIndex(0);
					btnBig.setCurrentTileIndex(0);
					final SharedPreferences.Editor editor = getBomberBaseActivity().getPreferences(Context.MODE_PRIVATE).edit();
					editor.putInt("typeOfControl", GameScene.TYPE_OF_CONTROL_TAP);
					editor.commit();
					GameScene.typeOfControl = GameScene.TYPE_OF_CONTROL_TAP;
				}
				return true;
			}
		};
		btnLoc = new TiledSprite(0, 6, res.controlChangeButtonLocation,vMng) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				} else if (pSceneTouchEvent.isActionUp()) {
					setCurrentTileIndex(0);
					final SharedPreferences.Editor editor = getBomberBaseActivity().getPreferences(Context.MODE_PRIVATE).edit();
					// The negated value is stored first and the static field is flipped after, so
					// both end up holding the same new value.
					editor.putBoolean("positionOfControl",!GameScene.positionOfControl);
					editor.commit();
					GameScene.positionOfControl = !GameScene.positionOfControl;
					if (GameScene.positionOfControl==true){
						loc.setCurrentTileIndex(0);
					}
					else{
						loc.setCurrentTileIndex(1);
					}
				}
				return true;
			}
		};
		// Highlights the current scheme. NOT_SELECTED cannot reach here, because it was replaced
		// with big above.
		if (GameScene.typeOfControl == GameScene.TYPE_OF_CONTROL_TAP) {
			btnTap.setCurrentTileIndex(1);
		} else if (GameScene.typeOfControl == GameScene.TYPE_OF_CONTROL_BIG) {
			btnBig.setCurrentTileIndex(1);
		} else if (GameScene.typeOfControl == GameScene.TYPE_OF_CONTROL_NORMAL) {
			btnSmall.setCurrentTileIndex(1);
		}
		if (GameScene.positionOfControl==true){
			loc.setCurrentTileIndex(0);
		}
		else{
			loc.setCurrentTileIndex(1);
		}
		this.attachChild(sprBack);
		this.attachChild(btnBig);
		this.attachChild(btnSmall);
		this.attachChild(btnTap);
		this.attachChild(loc);
		this.attachChild(btnLoc);
		this.attachChild(btnAccept);

		this.registerTouchArea(btnBig);
		this.registerTouchArea(btnSmall);
		this.registerTouchArea(btnTap);
		this.registerTouchArea(btnLoc);
		this.registerTouchArea(btnAccept);
		// Starts the accept button's frame animation at 200 ms per frame.
		btnAccept.animate(200);
	}
	@Override
	public void onBackPressed() {
		// Falls back to big if the back key arrives while no scheme is selected.
		if(GameScene.typeOfControl==GameScene.TYPE_OF_CONTROL_NOT_SELECTED){
			GameScene.typeOfControl=GameScene.TYPE_OF_CONTROL_BIG;
		}
	}
	
}
