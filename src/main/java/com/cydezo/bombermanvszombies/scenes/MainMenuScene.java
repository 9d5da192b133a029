/*
 * Main menu: on entry it loops the menu music, builds eight touch buttons over a background, and
 * finally sets the activity's isGoodLoad flag. Most buttons show tile 1 while pressed and act on
 * release. They either replace the scene (help, about, share), open a popup (saved games,
 * premium), call Dashboard.open(), or finish the activity. The sound button instead uses two tile
 * pairs, 0/1 with sound on and 2/3 with sound off, and toggles the global SoundMaster state.
 */
package com.cydezo.bombermanvszombies.scenes;

import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;
import com.openfeint.api.ui.Dashboard;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class MainMenuScene extends BomberBaseScene
{
	/**
	 * While true, releasing Play leaves the button pressed and opens nothing; this class only
	 * reads the flag.
	 */
	private boolean rateNowVisible = false;
	
	@Override
	public void onAddedToActivity()
	{
		getBomberBaseActivity().getBomberResources().soundMaster.playLoopedSound(SoundMaster.SOUND_BACKGROUND_MENU);
		
		BomberBaseActivity av = getBomberBaseActivity();
		Resources res = av.getBomberResources();
		VertexBufferObjectManager vMng = av.getVertexBufferObjectManager();
		
		Sprite bg = new Sprite(0, 0, res.mainBackground, vMng);
		
		TiledSprite btnPlay = new TiledSprite(768f, 18f, res.mainPlay, vMng)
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
					if (!rateNowVisible)
					{
						setCurrentTileIndex(0);
						// Play does not start a game directly; it opens the saved-game picker,
						// which offers both a new game and loading.
						getBomberBaseActivity().showPopup(new LoadSavedGameScene());
					}
				}		
				return true;
			}
		};
		
		TiledSprite btnScore = new TiledSprite(768f, 144f, res.mainScore, vMng)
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
					// Resets the tile before calling Dashboard.open(); this scene is not replaced.
					Dashboard.open();
				}	
				
				return true;
			}
		};
		
		// Help's y is 42% of CAMERA_HEIGHT, for example 252 for a height of 600, so it follows the
		// camera size instead of a fixed offset.
		TiledSprite btnHelp = new TiledSprite(768f, BomberBaseActivity.CAMERA_HEIGHT * 0.42f, res.mainHelp, vMng)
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
					
					MainMenuScene.this.getBomberBaseActivity().setBomberBaseScene(new HelpScene());
				}	
				
				return true;
			}
		};
		
		// x is 720 × 1.024 = 737.28. Tiles 0/1 are idle/pressed with sound on, and tiles 2/3 are
		// idle/pressed with sound off.
		TiledSprite btnSound = new TiledSprite(720f * 1.024f, 384f, res.mainSound, vMng)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown())
				{
					setAllButtonsTileIndexToZero();
					// The pressed tile is chosen from the sound state before the toggle.
					if(SoundMaster.isSound())
					{
						setCurrentTileIndex(1);					
					}
					else
					{
						setCurrentTileIndex(3);
					}
				}
				else if (pSceneTouchEvent.isActionUp())
				{
					// Turning sound off disables it globally and stops what is playing. Turning it
					// on re-enables it, requests the menu loop, blocks the calling thread for 600
					// ms, then requests the loop once more.
					if(SoundMaster.isSound())
					{
						SoundMaster.disableSounds();
						MainMenuScene.this.getBomberBaseActivity().getBomberResources().soundMaster.stopSounds();
					}
					else
					{
						SoundMaster.enableSounds();
						MainMenuScene.this.getBomberBaseActivity().getBomberResources().soundMaster.playLoopedSound(SoundMaster.SOUND_BACKGROUND_MENU);
						try
						{
							Thread.sleep(600);
						}
						catch(Exception e)
						{
						}
						MainMenuScene.this.getBomberBaseActivity().getBomberResources().soundMaster.playLoopedSound(SoundMaster.SOUND_BACKGROUND_MENU);
					}
					
					// The idle tile is read from the new state, so after turning sound off the
					// button shows tile 2.
					if(SoundMaster.isSound())
					{
						setCurrentTileIndex(0);
					}
					else
					{
						setCurrentTileIndex(2);
					}
				}
				
				return true;
			}
		};
		
		// Sets the starting idle tile to match the current sound state, since a new TiledSprite
		// starts at tile 0.
		if(SoundMaster.isSound())
		{
			btnSound.setCurrentTileIndex(0);
		}
		else
		{
			btnSound.setCurrentTileIndex(2);
		}
		
		TiledSprite btnExit = new TiledSprite(128f, 60f, res.mainExit, vMng)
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
					// Exit closes the activity itself instead of moving to another scene.
					getBomberBaseActivity().finish();
				}
				
				return true;
			}
		};
		
		TiledSprite btnAbout = new TiledSprite(10.24f, BomberBaseActivity.CAMERA_HEIGHT * 0.42f, res.mainAbout, vMng)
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
					getBomberBaseActivity().setBomberBaseScene(new AboutScene());
				}
				
				return true;
			}
		};
		
		TiledSprite btnShare = new TiledSprite(10.24f, 168f, res.mainShare, vMng)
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
					getBomberBaseActivity().setBomberBaseScene(new ShareScene());
				}
					
				return true;
			}
		};		
		
		TiledSprite btnPremium = new TiledSprite(10.24f, 450f, res.mainPremium, vMng)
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
					getBomberBaseActivity().showPopup(new BuyScene());
				}
					
				return true;
			}
		};
		
		// Attach order is draw order, so the background goes first and the buttons draw over it.
		// Each button must also be registered as a touch area, or its onAreaTouched never fires.
		attachChild(bg);
		attachChild(btnPlay);		
		attachChild(btnScore);
		attachChild(btnSound);
		attachChild(btnExit);
		attachChild(btnAbout);
		attachChild(btnShare);		
		attachChild(btnHelp);
		attachChild(btnPremium);
		
		registerTouchArea(btnPlay);
		registerTouchArea(btnScore);
		registerTouchArea(btnSound);
		registerTouchArea(btnExit);
		registerTouchArea(btnAbout);
		registerTouchArea(btnShare);
		registerTouchArea(btnHelp);
		registerTouchArea(btnPremium);
		
		// Set only after every button is attached and registered, as the last step of the setup.
		getBomberBaseActivity().isGoodLoad = true;		
	}

	/**
	 * Back from the main menu closes the activity, while the final, help and game-over scenes
	 * ignore it.
	 */
	@Override
	public void onBackPressed()
	{
		getBomberBaseActivity().finish();
	}
}
