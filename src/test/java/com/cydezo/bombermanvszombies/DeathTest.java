/*
 * Runs a zombie into the soldier on a three-cell corridor. It checks that a death with lives left
 * costs one life and brings him back armoured and active. The last death opens the game-over
 * popup, which shows his points. From there, the popup's buttons start a new game at level 1, open
 * saved games and come back, or return to the main menu.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydezo.bombermanvszombies.baseobjects.BaseZombie;
import com.cydezo.bombermanvszombies.baseobjects.Protagonist;
import com.cydezo.bombermanvszombies.baseobjects.ZombieGreen;
import com.cydezo.bombermanvszombies.scenes.GameOverScene;
import com.cydezo.bombermanvszombies.scenes.GameScene;
import com.cydezo.bombermanvszombies.scenes.LoadSavedGameScene;
import com.cydezo.bombermanvszombies.scenes.MainMenuScene;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.entity.text.Text;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeathTest {
	/**
	 * These are the positions of the game-over buttons among the HUD's TiledSprites, in attach
	 * order.
	 */
	private static final int LOAD_GAME = 0, MAIN_MENU = 1, NEW_GAME = 2;
	private GameDriver game = new GameDriver();

	/** A zombie walking at the soldier along a three-cell corridor. */
	private Protagonist soldierFacingAZombie(int pLives) {
		// The soldier starts at cell 0 and the zombie at cell 2, walking left, so they meet
		// without any input.
		GameScene scene = game.board(GameScene.TYPE_OF_CONTROL_BIG, 3, 1, 0, 0);
		ZombieGreen zombie = game.put(new ZombieGreen(), 2, 0);
		zombie.mCurrentDirection = BaseZombie.DIRECTION_LEFT;
		scene.getProtagonist().mLifesCount = pLives;
		scene.getProtagonist().mPoints = 120;
		return scene.getProtagonist();
	}

	/**
	 * It steps at most 400 times 0.05 seconds, which is 20 seconds of game time, before failing.
	 */
	private void runUntilGameOver() {
		for (int i = 0; i < 400 && !(game.hud() instanceof GameOverScene); i++) {
			game.run(0.05f);
		}
		assertTrue(game.hud() instanceof GameOverScene);
	}

	@Test
	public void soldierLosesALifeComesBackArmouredAndTheLastEndsTheGame() {
		Protagonist soldier = soldierFacingAZombie(2);
		// After 1.5 seconds the zombie has reached the soldier once, and the armour gives him time
		// before the next touch.
		game.run(1.5f);
		assertEquals(1, soldier.mLifesCount);
		assertTrue(soldier.mHaveArmor);
		assertTrue(soldier.isActive());

		runUntilGameOver();
		// The first Text on the popup shows the points set in soldierFacingAZombie.
		assertEquals("120", ((Text) game.child(Text.class, 0)).getText().toString());
		game.tap(game.child(TiledSprite.class, NEW_GAME));
		GameScene next = (GameScene) game.activity.getCurrentBomberBaseScene();
		assertEquals(1, next.level);
		// A new game restarts at level 1 with five lives, whatever the dead game had.
		assertEquals(5, next.getProtagonist().mLifesCount);
	}

	@Test
	public void gameOverLoadsGameOrGoesToTheMenu() {
		soldierFacingAZombie(1);
		runUntilGameOver();
		game.tap(game.child(TiledSprite.class, LOAD_GAME));
		// Saved games open as a popup over game over, and its back button returns to game over.
		assertTrue(game.hud() instanceof LoadSavedGameScene);
		// The popup's back button, at the top left.
		game.tap(50, 40);
		assertTrue(game.hud() instanceof GameOverScene);
		game.tap(game.child(TiledSprite.class, MAIN_MENU));
		assertTrue(game.hud() instanceof MainMenuScene);
	}
}
