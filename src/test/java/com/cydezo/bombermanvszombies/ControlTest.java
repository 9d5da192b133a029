/*
 * Follows a first game from the main menu. The game is paused under a control-choice popup, and
 * the taps pick the normal control on the right. The choice is then written to preferences, play
 * resumes, and the small joystick is placed on the right. A second test checks the big joystick's
 * reported size.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydezo.bombermanvszombies.scenes.ChangeControlScene;
import com.cydezo.bombermanvszombies.scenes.GameScene;

import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ControlTest {
	@Test
	public void firstGameAsksForControlsAndKeepsTheChoice() {
		GameDriver game = new GameDriver().startToMainMenu();
		game.tap(768, 18);
		// The second TiledSprite on the menu's HUD starts the game.
		game.tap(game.child(TiledSprite.class, 1));
		game.run(0.2f);
		assertTrue(game.hud() instanceof ChangeControlScene);
		GameScene first = (GameScene) game.activity.getCurrentBomberBaseScene();
		// The game waits paused under the popup until a control is chosen.
		assertTrue(first.mPause);

		game.tap(744, 365);
		game.tap(175, 131);
		game.tap(919, 535);
		game.run(0.5f);
		SharedPreferences prefs = game.activity.getPreferences(Context.MODE_PRIVATE);
		// The default of -1 would show up if the choice had not been stored.
		assertEquals(GameScene.TYPE_OF_CONTROL_NORMAL, prefs.getInt("typeOfControl", -1));
		assertFalse(prefs.getBoolean("positionOfControl", true));
		GameScene playing = (GameScene) game.activity.getCurrentBomberBaseScene();
		assertFalse(playing.mPause);
		// The small joystick now sits on the right, at 82% of the width.
		assertEquals(1024 * 0.82f, game.child(AnimatedSprite.class, 0).getX(), 0.01f);
	}

	@Test
	public void bigJoystickReportsTheLargeBaseSize() {
		GameDriver game = new GameDriver().startToMainMenu();
		// The last argument selects the big joystick, whose size must match the large base
		// texture.
		Joystick big = new Joystick(game.activity, game.activity.getCamera(), null, 0, 0, true);
		assertEquals(game.activity.getBomberResources().joystickBaseB.getWidth(), big.getWidth(), 0);
		assertEquals(game.activity.getBomberResources().joystickBaseB.getHeight(), big.getHeight(), 0);
	}
}
