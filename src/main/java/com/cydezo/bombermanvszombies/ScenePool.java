/*
 * Creates and caches the game's scenes by name, giving each new scene the activity it belongs to.
 * getScene returns null for a name that was never created, or after clear.
 */
package com.cydezo.bombermanvszombies;

import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;
import com.cydezo.bombermanvszombies.scenes.BomberBaseScene;
import com.cydezo.bombermanvszombies.scenes.GameScene;
import com.cydezo.bombermanvszombies.scenes.PreloaderScene;

import java.util.Hashtable;

public class ScenePool {

	public static final String PRELOADER_SCENE = "PRELOADER_SCENE";
	public static final String GAME_SCENE = "GAME_SCENE";
	
	private Hashtable<String, BomberBaseScene> mScenes = null;

	private BomberBaseActivity mActivity = null;
	
	public ScenePool(final BomberBaseActivity pActivity) {
		mScenes = new Hashtable<String, BomberBaseScene>();
		mActivity = pActivity;
	}

	public boolean createScene(final String pSceneName) {
		boolean returnValue = false;
		// Names are compared by reference with ==, so callers pass the constants themselves. Only
		// the game scene returns true; a preloader scene is stored but reports false, and an
		// unknown name adds nothing. Creating a scene again replaces the earlier one.
		if (pSceneName == GAME_SCENE) {
			BomberBaseScene scene = new GameScene();
			scene.setBomberBaseActivity(mActivity);
			mScenes.put(GAME_SCENE, scene);
			returnValue = true;
		} else if (pSceneName == PRELOADER_SCENE) {
			BomberBaseScene scene = new PreloaderScene();
			scene.setBomberBaseActivity(mActivity);
			mScenes.put(PRELOADER_SCENE, scene);
		}
		return returnValue;
	}

	public void clear() {
		mScenes.clear();
	}

	public BomberBaseScene getScene(final String pSceneName) {
		return mScenes.get(pSceneName);
	}
}
