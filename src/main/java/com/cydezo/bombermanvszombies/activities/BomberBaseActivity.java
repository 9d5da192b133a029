/*
 * Hosts the game on AndEngine: it picks a resolution policy from the screen's aspect ratio,
 * creates the shared resources, fonts and scene pool, shows a preloader and then the main menu.
 * Every screen is set as the camera HUD over an empty engine scene, and popups stack on top of it,
 * each linked back to the screen below. AndEngine calls onCreateEngineOptions, then
 * onCreateResources, then onCreateScene, so mCamera and mResources exist before any scene is set.
 * The lifecycle methods stop or resume sound, save a running level, store the sound setting and
 * schedule a reminder alarm on exit.
 */
package com.cydezo.bombermanvszombies.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

import com.cydezo.bombermanvszombies.FontPool;
import com.cydezo.bombermanvszombies.R;
import com.cydezo.bombermanvszombies.Resources;
import com.cydezo.bombermanvszombies.ScenePool;
import com.cydezo.bombermanvszombies.SoundMaster;
import com.cydezo.bombermanvszombies.scenes.BomberBaseScene;
import com.cydezo.bombermanvszombies.scenes.GameScene;
import com.cydezo.bombermanvszombies.scenes.MainMenuScene;
import com.cydezo.bombermanvszombies.scenes.PreloaderScene;
import com.cydezo.bombermanvszombies.scenes.PreloaderScene.ILoadingResourcesFinishedHandler;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.openfeint.api.OpenFeint;
import com.openfeint.api.OpenFeintDelegate;
import com.openfeint.api.OpenFeintSettings;

import java.util.ArrayList;

import org.andengine.engine.Engine;
import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.ZoomCamera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.EngineOptions.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.BaseResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.BaseGameActivity;

public class BomberBaseActivity extends BaseGameActivity{
	
	/**
	 * Fixed world size of the camera; its aspect 1024/600 ≈ 1.707 is the reference the screen's
	 * aspect is compared with.
	 */
	public static final int CAMERA_WIDTH = 1024;
	public static final int CAMERA_HEIGHT = 600;
	
	protected Camera mCamera;
	protected FontPool mFontPool;
	protected Resources mResources;
	protected ScenePool mScenePool;
	
	/**
	 * Current full-screen scene; back presses and popup back-links fall through to it.
	 */
	private BomberBaseScene mScene;
	/**
	 * Popup stack whose last entry is the visible one.
	 */
	private ArrayList<BomberBaseScene> mPopupScenes = new ArrayList<BomberBaseScene>();
	
	/**
	 * Camera HUD saved by the first showPopup and put back once the stack is emptied.
	 */
	private HUD mHud;

	/**
	 * Gates OpenFeint lifecycle calls and per-frame sound processing; it starts false and this
	 * class only reads it.
	 */
	public  boolean isGoodLoad = false;
	
	 AdView mAdView;
	 private FrameLayout mLayout;
	
	protected int getLayoutID() {
		return R.layout.main;
	}
	
	/**
	 * Views may only be changed on the UI thread, hence the Runnable. It detaches the ad view,
	 * re-adds it with the given gravity, shows it and requests a fresh ad; it does nothing while
	 * mAdView is null and swallows any exception.
	 */
	private void repositionAdView(final int pGravity, final int pos) {
		BomberBaseActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (mAdView != null) {
						mLayout.removeView(mAdView);
						FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, pGravity);
						mLayout.addView(mAdView, adParams);
						mAdView.setVisibility(View.VISIBLE);
						AdRequest adRequest = new AdRequest();
				        mAdView.loadAd(adRequest);
					}
				} catch (Exception e) {}
			}
		});
	}
	
	public void repositionAdView(final Scene pScene) {
		BomberBaseActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	@Override
	protected void onSetContentView() {
		// Make new Layout
		mLayout = new FrameLayout(this);
		FrameLayout.LayoutParams relativeLayoutParams = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, Gravity.CENTER);
		FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT);
		
		// Make SurfaceView and add it to framelayout
		this.mRenderSurfaceView = new RenderSurfaceView(this);
		this.mRenderSurfaceView.setRenderer(this.mEngine, this);
		// Copied into FrameLayout params so gravity can be set; centering keeps a letterboxed
		// surface in the middle of the screen.
		FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(createSurfaceViewLayoutParams());
		surfaceViewLayoutParams.gravity = Gravity.CENTER;
		mLayout.addView(this.mRenderSurfaceView, surfaceViewLayoutParams);
	

		// Set framelayout as content
		setContentView(mLayout, relativeLayoutParams);
	}
	
	protected int getRenderSurfaceViewID() {
		return R.id.xmllayoutexample_rendersurfaceview;
	}
	
	public FontPool getFontPool() {
		return mFontPool;
	}
	
	public Camera getCamera() {
		return mCamera;
	}
	
	public Resources getBomberResources() {
		return mResources;
	}
	
	/**
	 * The HUD is saved only for the first popup, so a nested popup never overwrites it with
	 * another popup. Example: scene S, push A (saves S, A.mBack = S), push B (B.mBack = A).
	 */
	public void showPopup(BomberBaseScene pScene) {
		if (mPopupScenes.size() == 0) {
			mHud = getCamera().getHUD();
		}
		mPopupScenes.add(pScene);
		initPopup(pScene);
		repositionAdView(pScene);
	}
	
	/**
	 * Drops every popup at once without showing any of them again and restores the HUD saved by
	 * the first showPopup.
	 */
	public void clearPopupPool() {
		mPopupScenes = new ArrayList<BomberBaseScene>();
		getCamera().setHUD(mHud);
		repositionAdView(mScene);
	}
	
	/**
	 * Expects pScene to be already on the stack, so size - 2 is the entry below it. Modifiers are
	 * cleared first so an earlier fade does not fight the new 0-to-1 alpha fade over one second.
	 */
	private void initPopup(BomberBaseScene pScene) {
		if (mPopupScenes.size() >= 2) {
			pScene.mBack = mPopupScenes.get(mPopupScenes.size() - 2);
		} else {
			pScene.mBack = mScene;
		}
		pScene.setBomberBaseActivity(this);
		pScene.onAddedToActivity();
		
		pScene.clearEntityModifiers();
		pScene.registerEntityModifier(new AlphaModifier(1.0f, 0.0f, 1.0f));
		
		getCamera().setHUD(pScene);
	}
	
	public void hidePopup() {
		// The stack must not be empty here, or remove(-1) throws.
		mPopupScenes.remove(mPopupScenes.size() - 1);
		if (mPopupScenes.size() > 0) {
			BomberBaseScene pScene = mPopupScenes.get(mPopupScenes.size() - 1);
			// The revealed popup goes through initPopup again, so it fades in and gets
			// onAddedToActivity once more.
			initPopup(pScene);
			repositionAdView(pScene);
		} else {
			getCamera().setHUD(mHud);
			repositionAdView(mScene);
		}
	}
	
	public void setBomberBaseScene(BomberBaseScene scene) {
		// Leaving gameplay or the preloader stops effects and background music; any exception
		// while doing so is ignored.
		if (mScene instanceof GameScene || mScene instanceof PreloaderScene) {
			try {
				getBomberResources().soundMaster.stopSounds();
				getBomberResources().soundMaster.pauseBackSoundFast();
			} catch(Exception e){}
		}	
		if (mResources != null) {
			if (mResources.soundMaster != null) {
			}
		}
		mScene = scene;
		this.getCamera().setHUD(scene);
		// The scene gets the activity before onAddedToActivity, so that hook can reach resources
		// and the camera.
		scene.setBomberBaseActivity(this);
		scene.onAddedToActivity();
		
		repositionAdView(scene);
	}
	
	public BomberBaseScene getCurrentBomberBaseScene() {
		return mScene;
	}
	
	
	@Override
	public EngineOptions onCreateEngineOptions() {
		DisplayMetrics metrics = new DisplayMetrics();
		
		getWindowManager().getDefaultDisplay().getMetrics(metrics); 
		float ratio = (float)CAMERA_WIDTH/CAMERA_HEIGHT;
		// Example: 1280x800 gives 1.6, off by 0.107, so the next branch applies; 1280x720 gives
		// 1.778, off by 0.071, so the screen is simply filled.
		float ratioCurrent = 1.0f * metrics.widthPixels / metrics.heightPixels;
		
		// Both sides must be under 700 pixels; an 800x480 screen does not qualify.
		if (metrics.heightPixels < 700 && metrics.widthPixels < 700) {
			SoundMaster.setEasySounds();
		}
		
		BaseResolutionPolicy resolutionPolicy = null;
		// Within 0.1 of the design aspect the image is stretched; otherwise it is letterboxed at
		// the design aspect nudged 0.1 toward the screen's, e.g. 1.607 for the 1280x800 case.
		if (Math.abs(ratio - ratioCurrent) < 0.1f) {
			resolutionPolicy = new FillResolutionPolicy();
		} else {
			if (ratioCurrent - ratio > 0) {
				resolutionPolicy = new RatioResolutionPolicy(ratio + 0.1f);
			} else {
				resolutionPolicy = new RatioResolutionPolicy(ratio  - 0.1f);
			}
		}
		
		// Created here because every scene and popup method reaches the HUD through this camera.
		mCamera = new ZoomCamera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// true requests fullscreen; the orientation is locked to landscape.
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_FIXED, resolutionPolicy, mCamera);
		engineOptions.getAudioOptions().setNeedsSound(true);
		engineOptions.getAudioOptions().setNeedsMusic(true);
		return engineOptions;
	}
	
	public Engine onCreateEngine(EngineOptions pEngineOptions) {
		// Caps engine updates at 200 per second.
		return new LimitedFPSEngine(pEngineOptions, 200);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Disable search
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
		    // Returning true consumes the key so the system search does not open.
		    return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {	
		
		mResources = new Resources(getTextureManager(), this, getVertexBufferObjectManager());
		mFontPool = new FontPool(this);
		mScenePool = new ScenePool(this);

		mFontPool.createFont("BRADBUNR_32_WHITE");
		mFontPool.createFont("DROID_32_RED");
		mFontPool.createFont("BRADBUNR_32_BLACK");
		// AndEngine waits for this callback before calling onCreateScene, so all three pools must
		// be built first.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
			}
		});
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// OpenFeint is initialized on the UI thread.
				OpenFeint.initialize(BomberBaseActivity.this, new OpenFeintSettings("Bomberman vs Zombies", "YOUR_GAME_KEY",
						"YOUR_GAME_SECRET", "YOUR_GAME_ID"), new OpenFeintDelegate() {});
			}
		});
		
		/* Logs the frame rate. */
		final FPSLogger fpsCounter = new FPSLogger();
		mEngine.registerUpdateHandler(fpsCounter);
		
		mEngine.registerUpdateHandler(new IUpdateHandler() {
			@Override
			public void reset() {}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				if (isGoodLoad && mResources != null) {
					if (mResources.soundMaster != null) {
						// Elapsed seconds become whole milliseconds, e.g. 0.0167 s gives 16.
						mResources.soundMaster.process((int) (pSecondsElapsed * 1000));
					}
				}
			}
		});
		
		// When loading ends, saved settings are read and the main menu replaces the preloader.
		// Defaults apply when no value is stored: control type not selected, positionOfControl
		// true, sound on.
		final PreloaderScene preloaderScene = new PreloaderScene();
		preloaderScene.registerLoadingResourcesFinishedHandler(new ILoadingResourcesFinishedHandler() {
			@Override
			public void loadingResourcesFinished() {
				try {
					SharedPreferences data = getPreferences(MODE_PRIVATE);
					GameScene.typeOfControl = data.getInt("typeOfControl", GameScene.TYPE_OF_CONTROL_NOT_SELECTED);
					GameScene.positionOfControl = data.getBoolean("positionOfControl", true);
					if (data.getBoolean("sound", true)) {
						SoundMaster.enableSounds();
					} else {
						SoundMaster.disableSounds();
						getBomberResources().soundMaster.pauseBackSoundFast();
					}
				} catch(Exception e) {}
				// Outside the try, so the menu appears even if reading the settings fails.
				BomberBaseActivity.this.setBomberBaseScene(new MainMenuScene());
			}
		});
		setBomberBaseScene(preloaderScene);
		// The engine scene stays empty; what is seen is the HUD set by setBomberBaseScene just
		// before.
		pOnCreateSceneCallback.onCreateSceneFinished(new Scene());
	}

	@Override
	public void onPopulateScene(Scene pScene, OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public void onBackPressed() {
		// The top popup gets the back press if there is one, otherwise the current scene; the
		// activity's own back handling is never called.
		if (mScene != null) {
		    if (mPopupScenes.size() == 0) {
		    	mScene.onBackPressed();
		    } else {
			    mPopupScenes.get(mPopupScenes.size() - 1).onBackPressed();
			}
		} 
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (mScene != null) {
    		if (mScene instanceof GameScene) {
    			try {
					((GameScene)mScene).mLevelCreator.saveLevel(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
		}
    	
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		if (isGoodLoad) {
			OpenFeint.onPause();
		}
		
		// Any exception, such as mResources not yet being created, is ignored.
		try {
			mResources.soundMaster.stopSounds();
			mResources.soundMaster.pauseBackSoundFast();
		} catch (Exception e) {}
		
		super.onPause();
	}

	@Override
	protected synchronized void onResume() {
		if (isGoodLoad) {
			OpenFeint.onResume();
		}
		
		try {
			// Menu music is handled only outside gameplay and the preloader, or while a popup is
			// open; it loops the menu track if sound is on, otherwise stops all sound.
			if ((!(mScene instanceof GameScene || mScene instanceof PreloaderScene)) || (mPopupScenes.size() != 0)) {
				if (!SoundMaster.isSound()) {
					mResources.soundMaster.stopSounds();
					mResources.soundMaster.pauseBackSoundFast();
				} else {
					mResources.soundMaster.playLoopedSound(SoundMaster.SOUND_BACKGROUND_MENU);
				}
			}
		} catch (Exception e) {}

		super.onResume();
	}

	@Override
	public void finish() {
		try {
			mResources.soundMaster.stopSounds();
			mResources.soundMaster.pauseBackSoundFast();
			SharedPreferences.Editor data = getPreferences(MODE_PRIVATE).edit();
			// Read back as "sound" when loading finishes on the next start.
			data.putBoolean("sound", SoundMaster.isSound());
			data.commit();
			// One reminder a few days on; the same PendingIntent replaces an earlier alarm.
			PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, OnAlarmReceiver.class), 0);
			((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC, System.currentTimeMillis() + 3 * AlarmManager.INTERVAL_DAY, reminder);
		} catch (Exception e) {}
		// Killing the process after finish resets all static state, such as SoundMaster and
		// GameScene settings, on the next launch.
		mEngine.stop();
		super.finish();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onCreate(Bundle pSavedInstanceState) {
		super.onCreate(pSavedInstanceState);
	}
	
	@Override
	protected void onDestroy() {
		// OpenFeint exit and the final sound stop run only after a good load.
		if (isGoodLoad) {
			OpenFeint.onExit();
			try {
				mResources.soundMaster.stopSounds();
			} catch (Exception e) {}
		}
		
		if (mAdView != null) {
			mAdView.destroy();
		}
		
		super.onDestroy();
	}
}
