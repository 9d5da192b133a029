/*
 * Builds the pause menu shown over a running game: a background and six buttons that all handle
 * touches the same way. A press resets every button to its idle frame and shows frame 1, and a
 * release restores frame 0 and performs the action. The shared mGameScene link must be set before
 * the menu is touched, because resume writes its pause flag and the save popup receives it. Resume
 * and main menu clear the popup pool, while save, load and control open further popups on top of
 * this one.
 */
package com.cydezo.bombermanvszombies.scenes;

import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class PauseScene extends BomberBaseScene implements Scene.IOnSceneTouchListener {

	/*--------------------------- PUBLIC FIELDS -------------------------*/
	
	public GameScene mGameScene;
	
	/*-------------------------------- API -----------------------------*/
	
	@Override
	public void onAddedToActivity() {
		// Switch to the menu music
		getBomberBaseActivity().getBomberResources().soundMaster.stopSounds();
		// Game sounds are stopped first so that only the menu loop plays while the game is paused.
		getBomberBaseActivity().getBomberResources().soundMaster.playLoopedSound(SoundMaster.SOUND_BACKGROUND_MENU);
		addBack();
		
		final BomberBaseActivity av = getBomberBaseActivity();
		final Resources res = av.getBomberResources();
		final VertexBufferObjectManager vMng = av.getVertexBufferObjectManager();
		
		Sprite bg = new Sprite(0, 0, res.pauseBackground, av.getVertexBufferObjectManager());
		// The touch handling is the same for each button: on press every button goes back to frame
		// 0 before this one shows frame 1, so only one button looks pressed at a time; returning
		// true consumes the event.
		TiledSprite btnResume = new TiledSprite(640, 12, res.pauseResume, vMng) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
		        	setAllButtonsTileIndexToZero();
		        	setCurrentTileIndex(1);
		        } else if(pSceneTouchEvent.isActionUp()) {
		        	setCurrentTileIndex(0);
		        	// Resuming stops the menu loop, clears the scene's pause flag and drops every
		        	// popup, this one included, which leaves the game scene visible.
		        	getBomberBaseActivity().getBomberResources().soundMaster.stopSounds();
		        	mGameScene.mPause = false;
		        	getBomberBaseActivity().clearPopupPool();
		        }
				return true;
			}
		};
		
		TiledSprite btnSaveGame = new TiledSprite(640, 100, res.pauseSaveGame, vMng) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
		        	setAllButtonsTileIndexToZero();
		        	setCurrentTileIndex(1);
		        } else if(pSceneTouchEvent.isActionUp()) {
		        	setCurrentTileIndex(0);
		        	// The save popup gets the same game scene so it can charge points and save
		        	// that level.
		        	SaveGameScene sc = new SaveGameScene();
		        	sc.mGameScene = mGameScene;
		        	getBomberBaseActivity().showPopup(sc);
		        }
				return true;
			}
		};
		
		TiledSprite btnLoadGame = new TiledSprite(640, 187, res.pauseLoadGame, vMng) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
		        	setAllButtonsTileIndexToZero();
		        	setCurrentTileIndex(1);
		        } else if(pSceneTouchEvent.isActionUp()) {
		        	setCurrentTileIndex(0);
		        	getBomberBaseActivity().showPopup(new LoadSavedGameScene());
		        }
				return true;
			}
		};
		
		TiledSprite btnControl = new TiledSprite(640, 275, res.pauseControl, vMng) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
		        	setAllButtonsTileIndexToZero();
		        	setCurrentTileIndex(1);
		        } else if(pSceneTouchEvent.isActionUp()) {
		        	setCurrentTileIndex(0);
		        	getBomberBaseActivity().showPopup(new ChangeControlScene(mGameScene));
		        }
				return true;
			}
		};
		
		// The sound button's region joins the on and off images; the code uses frames 0 (idle) and
		// 1 (pressed) while sound is enabled, and 2 and 3 while it is disabled.
		TiledSprite btnSound = new TiledSprite(640, 362, Resources.getOneTiledTextureRegionFromMany(res.pauseSoundOn, res.pauseSoundOff), vMng) {
			
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				if (pSceneTouchEvent.isActionDown()) {
					setAllButtonsTileIndexToZero();
					
					// The pressed frame follows the current setting: frame 1 with sound on, frame
					// 3 with sound off.
					if (SoundMaster.isSound())
						setCurrentTileIndex(1);
					else
						setCurrentTileIndex(3);
				} else if(pSceneTouchEvent.isActionUp()) {
					
					// Toggles the global sound setting and starts or stops the menu loop to match,
					// so the change is heard at once.
					if (SoundMaster.isSound()) {
						SoundMaster.disableSounds();
						getBomberBaseActivity().getBomberResources().soundMaster.stopSounds();
					} else {
						SoundMaster.enableSounds();
						getBomberBaseActivity().getBomberResources().soundMaster.playLoopedSound(SoundMaster.SOUND_BACKGROUND_MENU);
					}
					
					// The idle frame is chosen after the toggle, so it shows the new state:
					// enabling sound leaves frame 0, disabling it leaves frame 2.
					if (SoundMaster.isSound())
						setCurrentTileIndex(0);
					else
						setCurrentTileIndex(2);
				}
				return true;
			}
		};
		// The starting frame reflects the sound setting at the moment the menu opens.
		if (SoundMaster.isSound())
			btnSound.setCurrentTileIndex(0);
			else
				btnSound.setCurrentTileIndex(2);
		
		TiledSprite btnMainMenu = new TiledSprite(640, 450, res.pauseMainMenu, vMng){
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
				 if (pSceneTouchEvent.isActionDown()) {
		        	setAllButtonsTileIndexToZero();
		        	setCurrentTileIndex(1);
		        } else if(pSceneTouchEvent.isActionUp()) {
		        	setCurrentTileIndex(0);
		        	// Popups are cleared before the scene switch so none of them outlives the game
		        	// it belonged to.
		        	getBomberBaseActivity().clearPopupPool();
		     	    getBomberBaseActivity().setBomberBaseScene(new MainMenuScene());
		        }
			return true;	
		      }
		};
     	
		// The background is attached first so it draws beneath the buttons; a button's
		// onAreaTouched is only called once it is registered with registerTouchArea.
		attachChild(bg);
		attachChild(btnResume);
		registerTouchArea(btnResume);
		attachChild(btnMainMenu);
		registerTouchArea(btnMainMenu);
		attachChild(btnSound);
		registerTouchArea(btnSound);
		attachChild(btnLoadGame);
		registerTouchArea(btnLoadGame);
		attachChild(btnSaveGame);
		registerTouchArea(btnSaveGame);
		attachChild(btnControl);
		registerTouchArea(btnControl);
	}
	
	/**
	 * Empty, so the hardware back key does nothing here and the menu is left only through its
	 * buttons.
	 */
	@Override
	public void onBackPressed() {
	}
}
