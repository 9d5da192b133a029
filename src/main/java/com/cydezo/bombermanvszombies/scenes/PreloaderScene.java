/*
 * Shows a loading screen while a background thread loads the game resources, with progress passed
 * through a shared percent value. The loader thread writes percents via loaded(), and
 * onManagedUpdate reads it each frame. The update maps the value to one of ten progress bar
 * frames, swaps the logo for the background and bar once progress passes 30, and calls the
 * registered handler once it reaches 100. The handler must be registered for the scene to leave
 * the loading state; without one, the bar stays on its last frame.
 */
package com.cydezo.bombermanvszombies.scenes;

import com.cydezo.bombermanvszombies.Resources;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;

public class PreloaderScene extends BomberBaseScene {
	
	/*--------------------------- PUBLIC CALLBACK -----------------------*/
	
	public interface ILoadingResourcesFinishedHandler {
		void loadingResourcesFinished();
	}
	
	/*------------------------- PRIVATE FIELDS --------------------------*/
	
	private Sprite mBackground;
	private TiledSprite mProgressBar;
	private Sprite mLogo;
	private ILoadingResourcesFinishedHandler mLoadingResourcesFinishedHandler;
	private int percents = 0;
	boolean bgShowed = false;
	
	/*-------------------------- Private METHODS ------------------------*/
	
	private class mThread extends Thread implements Resources.ILoadResourcesCallback {
		public mThread() {
			setPriority(MIN_PRIORITY);
		}
		
		@Override
		public void run() {
			try {
				sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			getBomberBaseActivity().getBomberResources().load(this);
			
		}

		@Override
		public void loaded(int progress) {
			// Runs on the loader thread and only stores the value, which the update loop reads on
			// its next frame.
			percents = progress;	
		}
	}
	
	/*--------------------------- PROTECTED METHODS ---------------------*/
	
	protected void onManagedUpdate(float pSecondsElapsed) {
		// While progress is at 100 and a handler is set, the handler is called on every update
		// until the scene is replaced.
		if (percents >= 100 && mLoadingResourcesFinishedHandler != null) {
			mLoadingResourcesFinishedHandler.loadingResourcesFinished();
		} else {
			// Maps progress 1 to 100 onto frames 0 to 9 with integer division: 35 gives 34 / 10 =
			// 3, 100 gives 99 / 10 = 9, and 0 gives -1 / 10 = 0 because Java truncates toward
			// zero.
			int tileIndex = (percents - 1) / 10;
			mProgressBar.setCurrentTileIndex(tileIndex);
			// bgShowed makes this swap happen only once; before it the bar is hidden, so its frame
			// changes cannot yet be seen.
			if (!bgShowed && percents > 30) {
				bgShowed = true;
				mLogo.setVisible(false);
				mProgressBar.setVisible(true);		
				mBackground.setVisible(true);	
			} 
		}
	}
	
	/*--------------------------- PUBLIC METHODS ------------------------*/
	
	public void registerLoadingResourcesFinishedHandler(ILoadingResourcesFinishedHandler value) {
		mLoadingResourcesFinishedHandler = value;
	}
	
	/*--------------------------- OVERRIDES -----------------------------*/
	
	@Override
	public void onAddedToActivity() {
		ITextureRegion bg = Resources.createTiledTextureRegionFromAsset(getBomberBaseActivity().getTextureManager(), getBomberBaseActivity(), 1024, 600, "preloader/preloader_bg.jpg").getTextureRegion(0);
		ITextureRegion logo = Resources.createTiledTextureRegionFromAsset(getBomberBaseActivity().getTextureManager(), getBomberBaseActivity(), 1024, 600, "contlex_bg.png").getTextureRegion(0);
		// The bar region holds ten 333x34 frames, one per 10% of progress. The bar is later
		// centered horizontally on the background and placed 97% of the way down the free height:
		// on a 1024x600 background, x = (1024 - 333) * 0.5 = 345.5 and y = (600 - 34) * 0.97 =
		// 549.02.
		TiledTextureRegion prBar = Resources.createTiledTextureRegionFromAsset(getBomberBaseActivity().getTextureManager(), getBomberBaseActivity(), 333, 34, 
			"preloader/preloader_01.png", "preloader/preloader_02.png", "preloader/preloader_03.png", "preloader/preloader_04.png",
			"preloader/preloader_05.png", "preloader/preloader_06.png", "preloader/preloader_07.png", "preloader/preloader_08.png",
			"preloader/preloader_09.png", "preloader/preloader_10.png"
		);
		// logo shown until loading passes 30%
		mLogo = new Sprite(0, 0, logo, getBomberBaseActivity().getVertexBufferObjectManager());
		// background   
		mBackground = new Sprite(0, 0, bg, getBomberBaseActivity().getVertexBufferObjectManager());
		// progress bar 
		mProgressBar = new TiledSprite((bg.getWidth() - prBar.getWidth()) * 0.5f, (bg.getHeight() - prBar.getHeight()) * 0.97f, prBar, getBomberBaseActivity().getVertexBufferObjectManager());
		// set to first frame
		mProgressBar.setCurrentTileIndex(0);
		// hide progress bar and bg
		mBackground.setVisible(false);
		mProgressBar.setVisible(false);
		// attach
		attachChild(mLogo);
		// Attach order sets draw order: the background covers the logo and the bar sits above
		// both, so hiding the background is what leaves the logo visible.
		attachChild(mBackground);
		attachChild(mProgressBar);
		
		//start loading thread and proceed with game loading process
		mThread thread = new mThread();
		// The loader starts only after the sprites are created, so progress updates always have a
		// bar and a logo to act on.
		thread.start();
	}
}
