/*
 * Checks the save-slot list opened from the main menu. With no saves it shows the empty-saves
 * image and ignores taps on slots. A slot filled by saveLevel restores the level, the points, the
 * armour time and the objects.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydezo.bombermanvszombies.scenes.GameScene;
import com.cydezo.bombermanvszombies.scenes.LoadSavedGameScene;
import com.cydezo.bombermanvszombies.scenes.MainMenuScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SaveSlotTest {
	private GameDriver game = new GameDriver();

	@Test
	public void withNoSavesTheImageShowsEmptySlotsDoNothingAndBackCloses() {
		game.startToMainMenu();
		game.tap(768, 18);
		assertEquals(1, game.onHud(game.activity.getBomberResources().saveDontHaveSaves));
		game.tap(512, 330);
		assertTrue(game.hud() instanceof LoadSavedGameScene);
		game.tap(50, 40);
		assertTrue(game.hud() instanceof MainMenuScene);
	}

	@Test
	public void filledSlotLoadsItsGame() throws Exception {
		GameScene saved = game.startLevel(7, GameScene.TYPE_OF_CONTROL_BIG);
		saved.getProtagonist().mPoints = 777;
		saved.getProtagonist().setArmor();
		saved.getProtagonist().removeArmor(8);
		// Level 7, with 777 points and armour, is written straight to slot 2 without going through
		// the pause menu.
		saved.mLevelCreator.saveLevel(2);
		game.activity.setBomberBaseScene(new MainMenuScene());
		game.tap(768, 18);
		// Slots 0 to 3 are stacked from y = 180, each about 106 high.
		game.tap(512, 440);
		// The tap at y = 440 gives (440 − 180) / 106 ≈ 2.45, so it falls in slot 2, the one saved
		// above.
		GameScene loaded = (GameScene) game.activity.getCurrentBomberBaseScene();
		assertEquals(7, loaded.level);
		assertEquals(777, loaded.getProtagonist().mPoints);
		// The armour keeps the 8 s it was saved with, less the frames run since the load.
		assertEquals(8000, loaded.getProtagonist().getCounter().getChild("armorRemove").mCurrentMsecs, 500);
		// An equal count of dynamic objects shows that the load rebuilt the whole object list, not
		// only the soldier.
		assertEquals(saved.mDynamicObjects.size(), loaded.mDynamicObjects.size());
	}
}
