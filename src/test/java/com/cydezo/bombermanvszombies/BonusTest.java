/*
 * Walks the soldier right along the top row over four bonuses. It checks that they change his bomb
 * count and speed, that the search bonus shows a box's hidden bonus only for a while, and that
 * each kind of tip is recorded once in a bit mask. It also checks that the tips show on the HUD
 * one at a time until all have gone.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.cydezo.bombermanvszombies.baseobjects.Protagonist;
import com.cydezo.bombermanvszombies.baseobjects.WoodBox;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.AddBombBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.AddLifeBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.AddSearchBonus;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.RemoveSpeedBonus;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BonusTest {
	private GameDriver game = new GameDriver();


	@Test
	public void bonusesChangeTheSoldierShowTheirTipOnceAndSearchRevealsBoxes() {
		GameScene scene = game.board(GameScene.TYPE_OF_CONTROL_BIG, 7, 3, 0, 0);
		Protagonist soldier = scene.getProtagonist();
		// The speed is read before the walk, so the slow-down bonus can be compared against it.
		float speed = soldier.mSpeed;
		game.put(new AddBombBonus(), 1, 0);
		game.put(new AddBombBonus(), 2, 0);
		game.put(new RemoveSpeedBonus(), 3, 0);
		game.put(new AddSearchBonus(), 4, 0);
		WoodBox box = game.put(new WoodBox(), 3, 2);
		AddLifeBonus hidden = game.put(new AddLifeBonus(), 3, 2);
		box.setInside(hidden);

		// Holding this touch for 2.5 seconds walks the soldier right across the bonuses in columns
		// 1 to 4.
		game.touch(MotionEvent.ACTION_DOWN, 230, 475);
		game.run(2.5f);
		game.touch(MotionEvent.ACTION_UP, 230, 475);
		assertEquals(3, soldier.mBombsCount);
		assertTrue(soldier.mSpeed < speed);
		// The search bonus shows the bonus hidden in the box at alpha 0.6, while it is still
		// inside the box.
		assertEquals(0.6f, hidden.getCurrentSprite().getAlpha(), 0.001f);
		// The tips are ORed flags, so picking up a kind twice leaves the mask unchanged.
		assertEquals(TipsShower.BOMB_PLUS_ONE | TipsShower.ANTI_SPEED | TipsShower.SEARCH_BONUS, scene.mTipsShower.tips);
		assertEquals(1, game.onHud(game.activity.getBomberResources().gameInformMessage));

		// Three tips of six seconds each follow one another; the second bomb bonus added none.
		game.run(8);
		// The reveal is temporary: eight seconds later the hidden bonus is transparent again.
		assertEquals(0, hidden.getCurrentSprite().getAlpha(), 0);
		game.run(5);
		assertEquals(1, game.onHud(game.activity.getBomberResources().gameInformMessage));
		game.run(4);
		// After 17 seconds all three tips have run out and no message remains on the HUD.
		assertEquals(0, game.onHud(game.activity.getBomberResources().gameInformMessage));
	}
}
