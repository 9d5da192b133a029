/*
 * Checks that a level's first frame writes an autosave to preference slot0, and that an exception
 * inside a game object's process makes the activity swap in a fresh GameScene. That new scene is
 * loaded from slot 0 at the same level.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydezo.bombermanvszombies.baseobjects.BaseObj;
import com.cydezo.bombermanvszombies.baseobjects.GasTablet;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutosaveTest {
	@Test
	public void firstFrameAutosavesAndAThrowingGameReloadsFromIt() throws Exception {
		GameDriver game = new GameDriver();
		GameScene scene = game.startLevel(4, GameScene.TYPE_OF_CONTROL_BIG);
		// If nothing was saved, the default "" makes the JSONObject constructor throw, failing the
		// test here.
		JSONObject autosave = new JSONObject(game.activity.getPreferences(Context.MODE_PRIVATE).getString("slot0", ""));
		assertEquals(4, autosave.getInt("level"));

		// This anonymous tablet throws on every frame, so the first engine step after it is added
		// exercises the failure path.
		game.put(new GasTablet() {
			@Override
			public void process(int pMsecs) {
				throw new IllegalStateException("broken");
			}
		}, 0, 0);
		game.run(0.1f);
		GameScene reloaded = (GameScene) game.activity.getCurrentBomberBaseScene();
		assertNotSame(scene, reloaded);
		assertEquals(0, reloaded.loadSavedLevelSlot);
		assertEquals(4, reloaded.level);
		boolean tablet = false;
		// The test passes if any GasTablet is on the reloaded board.
		for (BaseObj obj : reloaded.mDynamicObjects) {
			tablet |= obj instanceof GasTablet;
		}
		assertTrue(tablet);
	}
}
