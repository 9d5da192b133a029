/*
 * Checks the main menu's eight TiledSprite buttons from a started game: which scene or dialog each
 * opens, that the sound choice outlives the activity, that back finishes the activity with one
 * reminder alarm, and how the premium purchase popup behaves. Buttons are found by their position
 * among the HUD's TiledSprite children, so the constants follow the order in which the menu adds
 * its buttons.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.cydezo.bombermanvszombies.activities.OnAlarmReceiver;
import com.cydezo.bombermanvszombies.scenes.AboutScene;
import com.cydezo.bombermanvszombies.scenes.BuyScene;
import com.cydezo.bombermanvszombies.scenes.HelpScene;
import com.cydezo.bombermanvszombies.scenes.LoadSavedGameScene;
import com.cydezo.bombermanvszombies.scenes.MainMenuScene;
import com.cydezo.bombermanvszombies.scenes.ShareScene;

import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
	/**
	 * These are indices into the HUD's TiledSprite children, not ids: PLAY = 0 is the first
	 * TiledSprite, so reordering the menu's buttons breaks every test here.
	 */
	private static final int PLAY = 0, SCORE = 1, SOUND = 2, EXIT = 3, ABOUT = 4, SHARE = 5, HELP = 6, PREMIUM = 7;

	private static TiledSprite button(GameDriver pGame, int pButton) {
		return pGame.child(TiledSprite.class, pButton);
	}

	@Test
	public void buttonsOpenTheirScenes() {
		GameDriver game = new GameDriver().startToMainMenu();
		game.tap(button(game, PLAY));
		assertTrue(game.hud() instanceof LoadSavedGameScene);
		// In the save-slot list, TiledSprite 0 leads back to the main menu.
		game.tap(game.child(TiledSprite.class, 0));
		assertTrue(game.hud() instanceof MainMenuScene);

		game.tap(button(game, SCORE));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		game.tap(button(game, HELP));
		assertTrue(game.hud() instanceof HelpScene);
		// Help and About replace the menu, and button() looks in the current HUD, so a fresh
		// MainMenuScene is set before the next button is looked up.
		game.activity.setBomberBaseScene(new MainMenuScene());
		game.tap(button(game, ABOUT));
		assertTrue(game.hud() instanceof AboutScene);
		game.activity.setBomberBaseScene(new MainMenuScene());
		game.tap(button(game, SHARE));
		assertTrue(game.hud() instanceof ShareScene);
	}

	@Test
	public void soundSettingIsKeptAcrossLaunches() {
		GameDriver game = new GameDriver().startToMainMenu();
		game.tap(button(game, SOUND));
		assertFalse(SoundMaster.isSound());
		// Tile 2 is the look the sound button takes when sound is off.
		assertEquals(2, button(game, SOUND).getCurrentTileIndex());
		game.tap(button(game, EXIT));
		assertTrue(game.activity.isFinishing());

		// The process ends with the game, so the next one starts with sound on.
		SoundMaster.enableSounds();
		GameDriver next = new GameDriver().startToMainMenu();
		// A new driver still starts muted even though enableSounds turned the flag back on, so the
		// choice is restored from state that outlives the activity.
		assertFalse(SoundMaster.isSound());
		assertEquals(2, button(next, SOUND).getCurrentTileIndex());
	}

	@Test
	public void backClosesTheGameAndLeavesOneReminder() {
		GameDriver game = new GameDriver().startToMainMenu();
		game.back();
		assertTrue(game.activity.isFinishing());
		game.activity.finish();
		AlarmManager alarms = (AlarmManager) game.activity.getSystemService(Context.ALARM_SERVICE);
		// There must be exactly one alarm, and its PendingIntent targets OnAlarmReceiver, the
		// receiver that ReminderTest fires.
		assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
		Intent reminder = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(OnAlarmReceiver.class.getName(), reminder.getComponent().getClassName());
	}

	@Test
	public void premiumOpensPurchasePopupWhoseBuyOpensTheStore() {
		GameDriver game = new GameDriver().startToMainMenu();
		game.tap(button(game, PREMIUM));
		assertTrue(game.hud() instanceof BuyScene);
		// In BuyScene, TiledSprite 1 is the buy button, and TiledSprite 0, used below, closes the
		// popup.
		game.tap(game.child(TiledSprite.class, 1));
		Intent store = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.cydezo.bombermanvszombies", store.getDataString());
		assertTrue(game.hud() instanceof MainMenuScene);

		game.tap(button(game, PREMIUM));
		game.tap(game.child(TiledSprite.class, 0));
		assertTrue(game.hud() instanceof MainMenuScene);
		// getNextStartedActivity takes the intent off Robolectric's queue, and the store intent
		// was already read above, so null here means the cancel started nothing.
		assertEquals(null, shadowOf(game.activity).getNextStartedActivity());
	}
}
