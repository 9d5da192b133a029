/*
 * Exercises bombs on emptied boards. The first test covers the two-second fuse, breaking boxes, a
 * revealed bonus, a kill and a chain. The second covers the soldier's bomb control and kick
 * bonuses.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.cydezo.bombermanvszombies.baseobjects.BaseObj;
import com.cydezo.bombermanvszombies.baseobjects.Bomb;
import com.cydezo.bombermanvszombies.baseobjects.BombWave;
import com.cydezo.bombermanvszombies.baseobjects.Protagonist;
import com.cydezo.bombermanvszombies.baseobjects.StoneBox;
import com.cydezo.bombermanvszombies.baseobjects.WoodBox;
import com.cydezo.bombermanvszombies.baseobjects.ZombieGreen;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.AddLifeBonus;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BombTest {
	/**
	 * These are the bomb button's coordinates on the 1024x600 screen that GameDriver.tap scales to
	 * the view.
	 */
	private static final float BOMB_BUTTON_X = 952, BOMB_BUTTON_Y = 521;
	private GameDriver game = new GameDriver();

	/**
	 * Waves live in mTemporaryObjects, so this scans that list for one standing in the given cell.
	 */
	private static boolean waveAt(GameScene pScene, int pCellX, int pCellY) {
		for (BaseObj obj : pScene.mTemporaryObjects) {
			if (obj instanceof BombWave && obj.getCurrentCellX() == pCellX && obj.getCurrentCellY() == pCellY) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void bombBlowsAfterTwoSecondsBreakingBoxesKillingAndChaining() {
		GameScene scene = game.board(GameScene.TYPE_OF_CONTROL_BIG, 5, 3, 0, 0);
		Protagonist soldier = scene.getProtagonist();
		soldier.mBombPower = 2;
		WoodBox box = game.put(new WoodBox(), 0, 1);
		AddLifeBonus life = game.put(new AddLifeBonus(), 0, 1);
		box.setInside(life);
		game.put(new StoneBox(), 1, 1);
		game.put(new StoneBox(), 3, 1);
		game.put(new WoodBox(), 4, 1);
		// A second bomb, on a long timer, keeps the zombie at the right end of the top row.
		Bomb second = game.put(new Bomb(), 2, 0);
		second.mPower = 2;
		// A 60-second timer keeps this bomb from blowing on its own, so it can only go off when
		// another wave reaches it.
		second.getCounter().getChild("blower").mCurrentMsecs = 60000;
		ZombieGreen zombie = game.put(new ZombieGreen(), 4, 0);

		game.tap(BOMB_BUTTON_X, BOMB_BUTTON_Y);
		assertEquals(2, scene.mBombsObjects.size());
		// 1.7 seconds and then 0.3 more bracket the two-second fuse: no wave is present before it,
		// and there is one right at it.
		game.run(1.7f);
		assertFalse(waveAt(scene, 0, 0));
		game.run(0.3f);
		assertTrue(waveAt(scene, 0, 0));
		// The first bomb, at column 0 with power 2, reaches column 2 and sets off the second bomb.
		// The second, also power 2, reaches 2 + 2 = 4, which is the zombie's cell.
		assertTrue(waveAt(scene, 4, 0));

		game.run(1.5f);
		assertTrue(scene.mBombsObjects.isEmpty());
		assertFalse(scene.mDynamicObjects.contains(box));
		// Breaking the box reveals the bonus hidden in it, at full alpha.
		assertTrue(life.isActive());
		assertEquals(1, life.getCurrentSprite().getAlpha(), 0);
		assertFalse(scene.mDynamicObjects.contains(zombie));
		assertEquals(4, soldier.mLifesCount);
	}

	@Test
	public void bombControlDetonatesOnTheButtonAndKickPushesTheBomb() {
		// The board is a one-row corridor, so walking right can only push the bomb further right.
		GameScene scene = game.board(GameScene.TYPE_OF_CONTROL_BIG, 7, 1, 0, 0);
		Protagonist soldier = scene.getProtagonist();
		soldier.mBombControl = true;
		soldier.mBombsHittable = true;
		Bomb bomb = game.put(new Bomb(), 2, 0);
		// With bomb control, three seconds pass without a blast, well past the two-second fuse.
		game.run(3);
		assertTrue(scene.mBombsObjects.contains(bomb));
		// The third TiledSprite on the HUD, in attach order, is the detonate button.
		TiledSprite detonate = game.child(TiledSprite.class, 2);
		assertTrue(detonate.isVisible());

		// Holding this touch walks the soldier right into the bomb, and the kick bonus sends the
		// bomb on past its cell.
		game.touch(MotionEvent.ACTION_DOWN, 230, 475);
		game.run(1.5f);
		game.touch(MotionEvent.ACTION_UP, 230, 475);
		bomb.updateCurrentCell();
		assertTrue(bomb.getCurrentCellX() > 2);

		game.tap(detonate);
		game.run(0.5f);
		assertFalse(scene.mBombsObjects.contains(bomb));
	}
}
