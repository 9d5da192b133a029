/*
 * Moves the soldier on one-row boards with each control type (big joystick, small joystick and
 * swipe) and reads the column it ends in.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.cydezo.bombermanvszombies.baseobjects.Protagonist;
import com.cydezo.bombermanvszombies.baseobjects.WoodBox;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private GameDriver game = new GameDriver();

	/**
	 * Holds a touch for pSeconds, then lets another 0.5 s run after the release before the caller
	 * reads the cell.
	 */
	private void hold(float pX, float pY, float pSeconds) {
		game.touch(MotionEvent.ACTION_DOWN, pX, pY);
		game.run(pSeconds);
		game.touch(MotionEvent.ACTION_UP, pX, pY);
		game.run(0.5f);
	}

	private int soldierCellX(GameScene pScene) {
		Protagonist soldier = pScene.getProtagonist();
		// The cell is refreshed before it is read, so it matches the position after the last
		// frames.
		soldier.updateCurrentCell();
		return soldier.getCurrentCellX();
	}

	@Test
	public void bigJoystickMovesSoldierUntilABoxOrTheWall() {
		GameScene scene = game.board(GameScene.TYPE_OF_CONTROL_BIG, 5, 1, 0, 0);
		game.put(new WoodBox(), 3, 0);
		// The big joystick's base spans 10..240 x 360..590 on the left.
		hold(230, 475, 2);
		// x = 230 lies near the right edge of a base whose centre is (125, 475), so the hold
		// pushes right, and the box at column 3 stops the soldier at column 2.
		assertEquals(2, soldierCellX(scene));
		hold(20, 475, 2);
		assertEquals(0, soldierCellX(scene));
	}

	@Test
	public void smallJoystickMovesSoldier() {
		GameScene scene = game.board(GameScene.TYPE_OF_CONTROL_NORMAL, 5, 1, 4, 0);
		// The small joystick's base spans 10..170 x 420..580.
		hold(20, 500, 2);
		// x = 20 lies left of the small base's centre of 90, so the soldier walks from column 4 to
		// column 0.
		assertEquals(0, soldierCellX(scene));
	}

	@Test
	public void tapControlMovesSoldierTheWayOfTheSwipe() {
		GameScene scene = game.board(GameScene.TYPE_OF_CONTROL_TAP, 5, 1, 0, 0);
		game.touch(MotionEvent.ACTION_DOWN, 500, 300);
		game.touch(MotionEvent.ACTION_UP, 600, 300);
		game.run(2);
		assertEquals(4, soldierCellX(scene));
	}
}
