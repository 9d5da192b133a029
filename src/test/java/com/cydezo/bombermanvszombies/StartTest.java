/*
 * Launches the game and checks the preloader's first frame. It then checks the main menu once
 * loading is done: its full-width plain background and its eight button sprites.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cydezo.bombermanvszombies.scenes.MainMenuScene;
import com.cydezo.bombermanvszombies.scenes.PreloaderScene;

import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void launchShowsPreloaderThenMainMenu() {
		GameDriver game = new GameDriver();
		// 0.1 s is enough to show the preloader but not to finish loading, as isGoodLoad confirms
		// below.
		game.run(0.1f);
		assertTrue(game.hud() instanceof PreloaderScene);
		// The logo shows first; the background and the progress bar wait for 30 percent.
		assertTrue(game.child(Sprite.class, 0).isVisible());
		assertFalse(game.child(Sprite.class, 1).isVisible());
		assertFalse(game.activity.isGoodLoad);
		// The bar lies inside the 1024x600 screen, centred near the bottom.
		TiledSprite bar = game.child(TiledSprite.class, 0);
		assertEquals(345.5f, bar.getX(), 0.01f);
		assertEquals(549.02f, bar.getY(), 0.01f);
		// The bar's bottom edge, its y plus its height, must not go past the 600-pixel screen
		// height.
		assertTrue(bar.getY() + bar.getHeight() <= 600);

		game.startToMainMenu();
		assertTrue(game.activity.isGoodLoad);
		assertTrue(game.hud() instanceof MainMenuScene);
		// The menu must be both the activity's current scene and what the driver reads as the HUD.
		assertSame(game.activity.getCurrentBomberBaseScene(), game.hud());
		Sprite background = game.child(Sprite.class, 0);
		// Sprite 0 must be a plain Sprite, since a TiledSprite here would also be counted as a
		// button below.
		assertFalse(background instanceof TiledSprite);
		assertEquals(1024, background.getWidth(), 0);
		int buttons = 0;
		for (int i = 0; i < game.hud().getChildCount(); i++) {
			buttons += game.hud().getChild(i) instanceof TiledSprite ? 1 : 0;
		}
		// Play, Score, Sound, Exit, About, Share, Help and Premium.
		assertEquals(8, buttons);
	}
}
