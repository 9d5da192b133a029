/*
 * Opens the help, about and share screens straight from the main menu and taps each of their
 * buttons. Help's arrow flips between two pages while its tile changes with them. Every link
 * button on the other two screens starts an activity whose intent is checked. The back button on
 * each screen returns to the main menu.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.cydezo.bombermanvszombies.scenes.AboutScene;
import com.cydezo.bombermanvszombies.scenes.HelpScene;
import com.cydezo.bombermanvszombies.scenes.MainMenuScene;
import com.cydezo.bombermanvszombies.scenes.ShareScene;

import org.andengine.entity.sprite.TiledSprite;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	@Test
	public void helpArrowFlipsPagesAndBackReturns() {
		GameDriver game = new GameDriver().startToMainMenu();
		game.activity.setBomberBaseScene(new HelpScene());
		// The page and the arrow are the first two TiledSprites on the HUD. Their tile indexes
		// show the page and the arrow's look.
		TiledSprite page = game.child(TiledSprite.class, 0);
		TiledSprite arrow = game.child(TiledSprite.class, 1);
		game.tap(900, 40);
		// One tap moves the page from 0 to 1 and the arrow from tile 0 to tile 2. A second tap
		// puts both back to 0.
		assertEquals(1, page.getCurrentTileIndex());
		assertEquals(2, arrow.getCurrentTileIndex());
		game.tap(900, 40);
		assertEquals(0, page.getCurrentTileIndex());
		assertEquals(0, arrow.getCurrentTileIndex());
		// The back key leaves the help screen where it is; only its back button, the third
		// TiledSprite, returns to the menu.
		game.back();
		// Only the two buttons take a tap; the page around them does nothing.
		game.tap(500, 300);
		assertTrue(game.hud() instanceof HelpScene);
		assertEquals(0, page.getCurrentTileIndex());
		game.tap(game.child(TiledSprite.class, 2));
		assertTrue(game.hud() instanceof MainMenuScene);
	}

	@Test
	public void aboutOpensLinksAndMail() {
		GameDriver game = new GameDriver().startToMainMenu();
		game.activity.setBomberBaseScene(new AboutScene());
		// Attached: back, Twitter, Facebook, Support, Google Play.
		game.tap(game.child(TiledSprite.class, 2));
		// getNextStartedActivity takes the oldest started intent off the queue, so each check sees
		// the intent from the tap just before it.
		assertEquals("http://www.publisher.example/r.php?s=fb&n=28&p=31", shadowOf(game.activity).getNextStartedActivity().getDataString());
		game.tap(game.child(TiledSprite.class, 1));
		assertEquals("http://www.publisher.example/r.php?s=tw&n=28&p=31", shadowOf(game.activity).getNextStartedActivity().getDataString());
		game.tap(game.child(TiledSprite.class, 4));
		// The store button opens a market: URI rather than a web page.
		assertEquals("market", shadowOf(game.activity).getNextStartedActivity().getData().getScheme());
		game.tap(game.child(TiledSprite.class, 3));
		Intent mail = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The support button sends a mail intent with one recipient address.
		assertEquals("support@publisher.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		game.tap(game.child(TiledSprite.class, 0));
		assertTrue(game.hud() instanceof MainMenuScene);
	}

	@Test
	public void shareSendsIntents() {
		GameDriver game = new GameDriver().startToMainMenu();
		game.activity.setBomberBaseScene(new ShareScene());
		// Attached: back, Twitter, mail, Facebook.
		game.tap(game.child(TiledSprite.class, 3));
		assertEquals("http://www.games-maker.example/r.php?s=fbapps&n=28&p=31", shadowOf(game.activity).getNextStartedActivity().getDataString());
		game.tap(game.child(TiledSprite.class, 2));
		Intent mail = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// The share mail carries a store link in its text instead of a recipient.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
		game.tap(game.child(TiledSprite.class, 1));
		assertEquals("http://www.games-maker.example/r.php?s=twapps&n=28&p=31", shadowOf(game.activity).getNextStartedActivity().getDataString());
		game.tap(game.child(TiledSprite.class, 0));
		assertTrue(game.hud() instanceof MainMenuScene);
	}
}
