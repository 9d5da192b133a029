/*
 * Game-over screen showing the score over a background with three buttons: start a new game at
 * level 1, open the saved-game picker as a popup, or return to the main menu. On entry it stops
 * all sounds and loops the menu music. Each button shows tile 1 while pressed and acts on release.
 */
package com.cydezo.bombermanvszombies.scenes;

import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class GameOverScene extends BomberBaseScene
{
	/**
	 * Must be set before onAddedToActivity runs, because the Text is built from it only there and
	 * is not updated afterwards; it defaults to an empty string.
	 */
	public String score;
	{
		score = "";
	}	

	@Override
	public void onAddedToActivity()
	{
		// Stopping first keeps earlier sounds from playing under the looped menu track.
		getBomberBaseActivity().getBomberResources().soundMaster.stopSounds();
		getBomberBaseActivity().getBomberResources().soundMaster.playLoopedSound(SoundMaster.SOUND_BACKGROUND_MENU);
		
		addBack();		
		
		BomberBaseActivity av = getBomberBaseActivity();
		Resources res = av.getBomberResources();
		VertexBufferObjectManager vMng = av.getVertexBufferObjectManager();
				
		Sprite bg = new Sprite(0, 0, res.gameOverBackground, vMng);
		Text text = new Text(737.28f, 90f, av.getFontPool().getFont("BRADBUNR_32_WHITE"), score, vMng); 
				
		
		text.setScale(2);
		// Moves the text left by half its width so that x 737.28 becomes its horizontal centre;
		// for a width of 100 the x becomes 687.28.
		text.setPosition(
				text.getX() - text.getWidth() * 0.5f,
				text.getY());
		
		TiledSprite btnNewGame = new TiledSprite(614.4f, 210f, res.gameOverNewGame, vMng)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown())
				{
					// Returns the buttons to their idle tiles before this one shows its pressed
					// tile.
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				}
				else if (pSceneTouchEvent.isActionUp())
				{
					setCurrentTileIndex(0);
					
					onBackPressed();
					
					// A fresh GameScene at level 1; the popup pool is cleared before switching so
					// no popup stays over the new game.
					GameScene sc = new GameScene();
					sc.level = 1;					
					
					getBomberBaseActivity().clearPopupPool();
					getBomberBaseActivity().setBomberBaseScene(sc);
				}		
				return true;
			}
		};
		
		TiledSprite btnLoadGame = new TiledSprite(614.4f, 330f, res.gameOverLoadGame, vMng)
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
					
					onBackPressed();
					// Opens the save picker as a popup over this scene instead of replacing it.
					getBomberBaseActivity().showPopup(new LoadSavedGameScene());
				}		
				return true;
			}
		};
		
		TiledSprite btnMainMenu = new TiledSprite(614.4f, 450f, res.gameOverMainMenu, vMng)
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
					
					onBackPressed();
					getBomberBaseActivity().clearPopupPool();
					getBomberBaseActivity().setBomberBaseScene(new MainMenuScene());
				}		
				return true;
			}
		};
		
		// Attach order is draw order, so the background goes first and the score and buttons draw
		// over it.
		attachChild(bg);
		attachChild(text);
		attachChild(btnLoadGame);
		attachChild(btnMainMenu);
		attachChild(btnNewGame);
		
		registerTouchArea(btnLoadGame);
		registerTouchArea(btnMainMenu);
		registerTouchArea(btnNewGame);
	}

	@Override
	public void onBackPressed()
	{
	}
}
