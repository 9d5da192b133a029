/*
 * Places single monsters on small test boards built by GameDriver.board and checks how they react
 * to bomb-wave hits, boxes and the soldier. A hit is simulated by queuing
 * POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE on an object, then running the game long enough for the
 * queued step to take effect.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydezo.bombermanvszombies.baseobjects.BaseObj;
import com.cydezo.bombermanvszombies.baseobjects.BaseZombie;
import com.cydezo.bombermanvszombies.baseobjects.GasTablet;
import com.cydezo.bombermanvszombies.baseobjects.ScullTablet;
import com.cydezo.bombermanvszombies.baseobjects.WoodBox;
import com.cydezo.bombermanvszombies.baseobjects.ZombieBat;
import com.cydezo.bombermanvszombies.baseobjects.ZombieBlue;
import com.cydezo.bombermanvszombies.baseobjects.ZombieGreen;
import com.cydezo.bombermanvszombies.baseobjects.ZombieGreenCoffin;
import com.cydezo.bombermanvszombies.baseobjects.ZombieSkull;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MonsterTest {
	private GameDriver game = new GameDriver();


	/** Runs until the zombie reaches the column, or fails after the given time. */
	private void runUntilColumn(BaseZombie pZombie, int pCellX, float pSeconds) {
		// The loop runs in steps of 0.05 s, so a 3 s limit gives about 60 chances to see the
		// column. The cell is refreshed after each step so that the check sees where that step
		// left the zombie.
		for (float t = 0; t < pSeconds; t += 0.05f) {
			game.run(0.05f);
			pZombie.updateCurrentCell();
			if (pZombie.getCurrentCellX() == pCellX) {
				return;
			}
		}
		throw new AssertionError(pZombie.getClass().getSimpleName() + " did not reach column " + pCellX);
	}

	@Test
	public void coffinTakesTwoHits() {
		// The arguments give the control type, a 5 by 3 board and the soldier's cell (0, 0), as
		// the moves in PlayTest bear out.
		GameScene scene = game.board(GameScene.TYPE_OF_CONTROL_BIG, 5, 3, 0, 0);
		ZombieGreenCoffin coffin = game.put(new ZombieGreenCoffin(), 4, 2);
		coffin.addInPostProcessPool(BaseObj.POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE);
		game.run(1);
		assertFalse(scene.mDynamicObjects.contains(coffin));
		assertEquals(1, GameDriver.count(scene.mDynamicObjects, ZombieGreen.class));
		// Opening the coffin gives no points, so the 80 asserted at the end come only from the
		// green zombie.
		assertEquals(0, scene.getProtagonist().mPoints);

		BaseObj green = null;
		for (BaseObj obj : scene.mDynamicObjects) {
			// Keeps the last ZombieGreen in the list; the count above is 1, so this is the one the
			// coffin released.
			green = obj instanceof ZombieGreen ? obj : green;
		}
		// The zombie let out of the coffin survives a hit in its first 800 ms.
		green.addInPostProcessPool(BaseObj.POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE);
		game.run(0.5f);
		assertEquals(1, GameDriver.count(scene.mDynamicObjects, ZombieGreen.class));
		// This second hit lands after that window and kills the zombie, worth 80 points.
		green.addInPostProcessPool(BaseObj.POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE);
		game.run(1.2f);
		assertEquals(0, GameDriver.count(scene.mDynamicObjects, ZombieGreen.class));
		assertEquals(80, scene.getProtagonist().mPoints);
	}

	@Test
	public void blueJumpsOverABoxAndBatFliesOverIt() {
		game.board(GameScene.TYPE_OF_CONTROL_BIG, 5, 3, 4, 2);
		game.put(new WoodBox(), 1, 0);
		ZombieBlue blue = game.put(new ZombieBlue(), 0, 0);
		blue.mCurrentDirection = BaseZombie.DIRECTION_RIGHT;
		// With boxes at (1, 0) and (0, 1), both cells next to the corner (0, 0) are closed, so
		// reaching column 2 within 3 s means the blue zombie crossed the box.
		game.put(new WoodBox(), 0, 1);
		runUntilColumn(blue, 2, 3);

		game.put(new WoodBox(), 1, 2);
		ZombieBat bat = game.put(new ZombieBat(), 0, 2);
		bat.mCurrentDirection = BaseZombie.DIRECTION_RIGHT;
		// Column 1 is the box's own cell, (1, 2), which the bat has to enter.
		runUntilColumn(bat, 1, 3);
	}

	@Test
	public void skullTabletReleasesSkullsWhenBlown() {
		GameScene scene = game.board(GameScene.TYPE_OF_CONTROL_BIG, 5, 5, 0, 0);
		ScullTablet tablet = game.put(new ScullTablet(), 2, 2);
		tablet.addInPostProcessPool(BaseObj.POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE);
		game.run(1.4f);
		assertFalse(scene.mDynamicObjects.contains(tablet));
		// One tablet in the middle of the 5 by 5 board gives four skulls.
		assertEquals(4, GameDriver.count(scene.mDynamicObjects, ZombieSkull.class));
	}

	@Test
	public void gasTabletHurtsTheSoldierOnIt() {
		GameScene scene = game.board(GameScene.TYPE_OF_CONTROL_BIG, 3, 3, 1, 1);
		game.put(new GasTablet(), 1, 1);
		// After 2.5 s on the tablet the soldier still has 5 lives; one is lost before 5 s have
		// passed, and armour is set after that loss.
		game.run(2.5f);
		assertEquals(5, scene.getProtagonist().mLifesCount);
		game.run(2.5f);
		assertEquals(4, scene.getProtagonist().mLifesCount);
		assertTrue(scene.getProtagonist().mHaveArmor);
	}
}
