/*
 * Walks the soldier into a level's exit and checks what follows. A closed exit opens once the last
 * zombie is gone. An ordinary level moves on after a congratulation. Level 3 first asks for a
 * rating, which can be skipped. Level 50 ends with a comic and then the main menu.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;

import com.cydezo.bombermanvszombies.baseobjects.BaseObj;
import com.cydezo.bombermanvszombies.baseobjects.ZombieGreen;
import com.cydezo.bombermanvszombies.baseobjects.bonuses.ExitBonus;
import com.cydezo.bombermanvszombies.scenes.FinalScene;
import com.cydezo.bombermanvszombies.scenes.GameScene;
import com.cydezo.bombermanvszombies.scenes.MainMenuScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LevelEndTest {
	private GameDriver game = new GameDriver();

	/** The soldier walks right along a corridor into the exit at its end. */
	private GameScene walkIntoExitOfLevel(int pLevel) {
		// The board is a four-cell corridor with the exit at the far end, so holding the touch for
		// 1.5 seconds brings the soldier to it.
		GameScene scene = game.board(GameScene.TYPE_OF_CONTROL_BIG, 4, 1, 0, 0);
		// The level is set after the board is built, so only what happens at the exit follows the
		// given level.
		scene.level = pLevel;
		game.put(new ExitBonus(), 3, 0);
		game.run(1);
		game.touch(MotionEvent.ACTION_DOWN, 230, 475);
		game.run(1.5f);
		game.touch(MotionEvent.ACTION_UP, 230, 475);
		return scene;
	}

	private GameScene current() {
		return (GameScene) game.activity.getCurrentBomberBaseScene();
	}

	@Test
	public void exitOpensWhenZombiesAreDeadAndLeadsToTheNextLevel() {
		GameScene scene = game.board(GameScene.TYPE_OF_CONTROL_BIG, 5, 3, 0, 0);
		ExitBonus exit = game.put(new ExitBonus(), 4, 0);
		ZombieGreen zombie = game.put(new ZombieGreen(), 4, 2);
		game.run(1);
		// Tile 0 is the closed exit, shown while a zombie lives.
		assertEquals(0, ((AnimatedSprite) exit.getCurrentSprite()).getCurrentTileIndex());
		// The zombie is only marked here; the engine has to run before it is gone and the exit's
		// tile turns to 1.
		zombie.addInPostProcessPool(BaseObj.POST_PROCESS_BASE_REMOVE_LIFE_BOMBWAVE);
		game.run(2);
		assertEquals(1, ((AnimatedSprite) exit.getCurrentSprite()).getCurrentTileIndex());

		game.touch(MotionEvent.ACTION_DOWN, 230, 475);
		game.run(2);
		game.touch(MotionEvent.ACTION_UP, 230, 475);
		assertEquals(1, game.onHud(game.activity.getBomberResources().gameCongratulation));
		game.run(5);
		assertEquals(3, current().level);
		// Finishing level 2 moves on to level 3 with six lives.
		assertEquals(6, current().getProtagonist().mLifesCount);
		// No dialog is shown here, unlike the rating request after level 3.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void levelThreeAsksForARatingAndSkipGoesOn() {
		walkIntoExitOfLevel(3);
		game.run(5);
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		// While the dialog is up the level stays at 3, and only the skip button moves it on to 4.
		assertEquals(3, current().level);
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		game.run(0.2f);
		assertEquals(4, current().level);
	}

	@Test
	public void lastLevelEndsWithTheComicThenTheMenu() {
		walkIntoExitOfLevel(50);
		game.run(5);
		assertTrue(game.hud() instanceof FinalScene);
		// The comic lasts about 30 seconds before the main menu replaces it.
		game.run(31);
		assertTrue(game.hud() instanceof MainMenuScene);
	}
}
