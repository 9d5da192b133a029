package com.cydezo.bombermanvszombies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game to its main menu, then each tap of -Dtaps ("x,y" in the 1024x600
 * screen, or "back"), running about a second after each, and prints the scene after every step.
 * mvn -q test -Dtest=Play -Dtaps="768,18 back"
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() {
		GameDriver game = new GameDriver().startToMainMenu();
		System.out.println(game.describe());
		for (String tap : System.getProperty("taps", "").trim().split("\\s+")) {
			if (tap.equals("back")) {
				game.back();
			} else if (!tap.isEmpty()) {
				String[] xy = tap.split(",");
				game.tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
			}
			game.run(1);
			System.out.println("after " + tap + ": " + game.describe());
		}
	}
}
