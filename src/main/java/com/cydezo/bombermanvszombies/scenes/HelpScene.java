/*
 * Two-page help screen: a tiled page sprite shows page 0 or 1, a next arrow toggles between them,
 * and a back button returns to the main menu. The mIsFirst flag is the shared state. It picks both
 * the page tile and the arrow's tile pair, 0/1 on the first page and 2/3 on the second.
 */
package com.cydezo.bombermanvszombies.scenes;

import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class HelpScene extends BomberBaseScene
{
	/**
	 * True while the first page is shown; it is flipped on each arrow release.
	 */
	private boolean mIsFirst = true;

    private TiledSprite btnNext;
	private TiledSprite btnBack;	
	
	/**
	 * Plays the click sound and returns both buttons to their idle tiles, using the arrow's idle
	 * tile for the current page.
	 */
	@Override
	public void setAllButtonsTileIndexToZero()
	{
		getBomberBaseActivity().getBomberResources().soundMaster.playSound(SoundMaster.SOUND_BUTTON_CLICK);
		if(mIsFirst)
		{
			btnNext.setCurrentTileIndex(0);
		}
		else
		{
			btnNext.setCurrentTileIndex(2);
		}
		btnBack.setCurrentTileIndex(0);
	}

	@Override
	public void onAddedToActivity()
	{
		BomberBaseActivity av = getBomberBaseActivity();
		Resources res = av.getBomberResources();	
		VertexBufferObjectManager vMng = av.getVertexBufferObjectManager();
		
		Sprite bg = new Sprite(0, 0, res.helpBackground, vMng);
		final TiledSprite spr = new TiledSprite(0, 0, res.helpPages, vMng);
		btnNext = new TiledSprite(870.4f, 18, res.helpArrow, vMng)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown())
				{			
					setAllButtonsTileIndexToZero();
					if(mIsFirst)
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
					// The page is toggled first and the tiles are then picked from the new value:
					// releasing on the first page sets mIsFirst false, the arrow to tile 2 and the
					// page to tile 1.
					if (mIsFirst)
					{
						mIsFirst = false;
					}
					else
					{
						mIsFirst = true;
					}
					
					if (mIsFirst)
					{						
						setCurrentTileIndex(0);
						spr.setCurrentTileIndex(0);
					}
					else
					{
						setCurrentTileIndex(2);
						spr.setCurrentTileIndex(1);
					}
				}
				
				return true;
			}
		};
		
		btnBack = new TiledSprite(30.72f, 6f, res.helpBack, vMng)
		{
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY)
			{
				if (pSceneTouchEvent.isActionDown())
				{					
					setAllButtonsTileIndexToZero();
					setCurrentTileIndex(1);
				}
				else
				if (pSceneTouchEvent.isActionUp())
				{
					setCurrentTileIndex(0);
					// Leaves help by replacing the scene with a new main menu.
					getBomberBaseActivity().setBomberBaseScene(new MainMenuScene());
				}
				return true;
			}
		};
		
		attachChild(bg);
		attachChild(spr);
		attachChild(btnNext);
		attachChild(btnBack);
		
		registerTouchArea(btnNext);
		registerTouchArea(btnBack);
	}

	@Override
	public void onBackPressed()
	{
		//do nothing
	}
}
