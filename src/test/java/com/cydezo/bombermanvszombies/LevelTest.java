/*
 * Drives the game through GameDriver to check how levels are built. One test reaches level 1 by
 * taps from the main menu. The other calls the scene's level creator directly for levels 1 to 50
 * on a single GameScene. Both read the scene's dynamic and static object lists and count their
 * members by class with GameDriver.count.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydezo.bombermanvszombies.baseobjects.BaseObj;
import com.cydezo.bombermanvszombies.baseobjects.BaseZombie;
import com.cydezo.bombermanvszombies.baseobjects.StoneBox;
import com.cydezo.bombermanvszombies.baseobjects.WoodBox;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.ExitBonus;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {
	@Test
	public void newGameStartsLevelOneWithoutAutosave() {
		GameDriver game = new GameDriver();
		// The control type is stored before the menu starts, so the game that the taps begin can
		// already read it from the activity's private preferences.
		game.activity.getPreferences(Context.MODE_PRIVATE).edit().putInt("typeOfControl", GameScene.TYPE_OF_CONTROL_BIG).commit();
		game.startToMainMenu();
		game.tap(768, 18);
		game.tap(game.child(TiledSprite.class, 1));
		game.run(0.5f);

		GameScene scene = (GameScene) game.activity.getCurrentBomberBaseScene();
		assertEquals(1, scene.level);
		assertNotNull(scene.getProtagonist());
		// Stones beside the four invisible walls round the board.
		assertTrue(GameDriver.count(scene.mStaticObjects, StoneBox.class) > 4);
		assertTrue(GameDriver.count(scene.mDynamicObjects, WoodBox.class) > 0);
		assertTrue(GameDriver.count(scene.mDynamicObjects, BaseZombie.class) > 0);
		assertEquals(1, GameDriver.count(scene.mDynamicObjects, ExitBonus.class));
		// exit finds the single ExitBonus counted just above, and its sprite must start on tile 0.
		assertEquals(0, ((TiledSprite) exit(scene).getCurrentSprite()).getCurrentTileIndex());
		// No slot0 key means that starting the level wrote no save by itself.
		assertFalse(game.activity.getPreferences(Context.MODE_PRIVATE).contains("slot0"));
	}

	@Test
	public void everyLevelLoadsWithSoldierAndExit() throws Exception {
		GameDriver game = new GameDriver().startToMainMenu();
		game.activity.setBomberBaseScene(new GameScene());
		GameScene scene = (GameScene) game.activity.getCurrentBomberBaseScene();
		// The same scene is refilled fifty times in a row, so each level is built on a scene that
		// already held the one before, and each message names the failing level.
		for (int level = 1; level <= 50; level++) {
			scene.mLevelCreator.createLevel(level);
			assertTrue("level " + level, scene.mDynamicObjects.contains(scene.getProtagonist()));
			assertEquals("level " + level, 1, GameDriver.count(scene.mDynamicObjects, ExitBonus.class));
			// The board cell under the soldier must read 0 on every level.
			assertEquals("level " + level, 0, scene.getBoard()[scene.getProtagonist().getCurrentCellX()][scene.getProtagonist().getCurrentCellY()]);
		}
	}


	/**
	 * Returns the first ExitBonus in the dynamic list, or null when there is none; its caller has
	 * already asserted that the count is 1.
	 */
	private static BaseObj exit(GameScene pScene) {
		for (BaseObj obj : pScene.mDynamicObjects) {
			if (obj instanceof ExitBonus) {
				return obj;
			}
		}
		return null;
	}
}
