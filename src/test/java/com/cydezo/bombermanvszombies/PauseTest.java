/*
 * Opens the pause menu over a level 2 game and checks each of its buttons: resume, save with its
 * cost and replace prompt, load, controls, sound and the way back to the main menu. Every button
 * is tapped at x = 797 with the y held in the constants.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cydezo.bombermanvszombies.scenes.ChangeControlScene;
import com.cydezo.bombermanvszombies.scenes.GameScene;
import com.cydezo.bombermanvszombies.scenes.LoadSavedGameScene;
import com.cydezo.bombermanvszombies.scenes.MainMenuScene;
import com.cydezo.bombermanvszombies.scenes.PauseScene;
import com.cydezo.bombermanvszombies.scenes.ReplaceSlotScene;
import com.cydezo.bombermanvszombies.scenes.SaveGameScene;

import org.andengine.entity.sprite.TiledSprite;
import org.andengine.engine.camera.hud.HUD;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {
	/**
	 * These are points in the 1024 by 600 layout; the six buttons share one column and sit about
	 * 88 apart (62, 150, 237, 325, 412, 500).
	 */
	private static final float BUTTON_X = 797, RESUME = 62, SAVE = 150, LOAD = 237, CONTROL = 325, SOUND = 412, MENU = 500;
	private GameDriver game = new GameDriver();

	private GameScene pausedLevel() {
		GameScene scene = game.startLevel(2, GameScene.TYPE_OF_CONTROL_BIG);
		game.tap(963, 46);
		assertTrue(game.hud() instanceof PauseScene);
		assertTrue(scene.mPause);
		return scene;
	}

	@Test
	public void resumeGoesOnWithTheGame() {
		GameScene scene = pausedLevel();
		game.tap(BUTTON_X, RESUME);
		assertFalse(scene.mPause);
		assertTrue(game.hud().getChild(0) == scene);
	}

	@Test
	public void savingCostsPointsAndAFilledSlotAsksFirst() {
		GameScene scene = pausedLevel();
		scene.getProtagonist().mPoints = 800;
		game.tap(BUTTON_X, SAVE);
		assertTrue(game.hud() instanceof SaveGameScene);
		game.tap(512, 330);
		// Saving at (512, 330) uses slot 1, since (330 − 180) / 106 ≈ 1.4 by the slot rows
		// SaveSlotTest uses, and takes the points from 800 down to 300.
		assertEquals(300, scene.getProtagonist().mPoints);
		assertTrue(game.activity.getPreferences(Context.MODE_PRIVATE).contains("slot1"));
		assertTrue(game.hud() instanceof PauseScene);

		game.tap(BUTTON_X, SAVE);
		game.tap(512, 330);
		assertTrue(game.hud() instanceof ReplaceSlotScene);
		// Picking the filled slot only asks; the points stay at 300 until TiledSprite 0 in
		// ReplaceSlotScene confirms, after which they read 0.
		assertEquals(300, scene.getProtagonist().mPoints);
		game.tap(game.child(TiledSprite.class, 0));
		assertEquals(0, scene.getProtagonist().mPoints);
		assertTrue(game.hud() instanceof PauseScene);
	}

	@Test
	public void pauseOpensLoadAndControlsTogglesSoundAndLeavesToTheMenu() {
		pausedLevel();
		HUD pause = game.hud();
		game.tap(BUTTON_X, LOAD);
		assertTrue(game.hud() instanceof LoadSavedGameScene);
		game.tap(50, 40);
		// The same pause HUD instance comes back, not a new PauseScene.
		assertTrue(game.hud() == pause);
		game.tap(BUTTON_X, CONTROL);
		assertTrue(game.hud() instanceof ChangeControlScene);
		game.tap(919, 535);
		assertTrue(game.hud() == pause);

		assertTrue(SoundMaster.isSound());
		game.tap(BUTTON_X, SOUND);
		assertFalse(SoundMaster.isSound());
		game.tap(BUTTON_X, MENU);
		assertTrue(game.hud() instanceof MainMenuScene);
	}
}
