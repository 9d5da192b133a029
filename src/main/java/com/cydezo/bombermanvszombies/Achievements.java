/*
 * Keeps nine game counters and turns them into OpenFeint achievements, with a leaderboard score
 * passed straight through. Each check method compares one counter with its fixed threshold and
 * unlocks that counter's achievement once the threshold is reached. Each event method unlocks its
 * achievement with no counter at all. The class never raises a counter itself, so callers bump the
 * public fields and then call the matching check. getJSON and tryParseJSON carry all nine counters
 * under the same keys, so a saved object reads back into the same values.
 */
package com.cydezo.bombermanvszombies;

import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;
import com.openfeint.api.OpenFeint;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counters kept over a game and the OpenFeint achievements they unlock. A check unlocks its
 * achievement once its counter reaches the threshold; an event method unlocks its achievement at
 * once. The counters are saved with a level.
 */
public class Achievements {
	
	/**
	 * Every counter starts at zero for a new object and is read only by its check method and by
	 * getJSON.
	 */
	public int killedZombies = 0;
	public int killedSkulls = 0;
	public int killedBats = 0;
	public int killedCoffins = 0;
	public int bonusesPicked = 0;
	public int keysPicked = 0;
	public int boxesExploded = 0;
	public int allBoxesExplodedLevels = 0;
	public int notKillZombiesLevels = 0;
	
	/**
	 * OpenFeint was initialized with this activity, so the unlocks go to it.
	 */
	public Achievements(final BomberBaseActivity pActivity) {
	}
	
	/**
	 * The check reads the counter at the moment of the call, so it must come after the counter is
	 * raised. For example, killedZombies at 99 unlocks nothing, and at 100 or more it unlocks.
	 */
	public void checkZombiesKill() {
		check(killedZombies, 100, "kill_100_zombies");
	}
	
	public void checkSkullsKill() {
		check(killedSkulls, 30, "kill_30_skulls");
	}
	
	public void checkBatsKill() {
		check(killedBats, 20, "kill_20_bats");
	}
	
	public void checkCoffinsKill() {
		check(killedCoffins, 20, "break_20_coffins");
	}
	
	public void checkBonusesPick() {
		check(bonusesPicked, 50, "pick_50_bonuses");
	}
	
	public void checkKeysPick() {
		check(keysPicked, 5, "pick_5_keys");
	}
	
	public void checkBoxesExplode() {
		check(boxesExploded, 300, "explode_300_boxes");
	}
	
	public void explodeBoxesLevelsCheck() {
		check(allBoxesExplodedLevels, 5, "explode_all_boxes_5_levels");
	}
	
	public void notKillZombiesLevels() {
		check(notKillZombiesLevels, 3, "no_kills_3_levels");
	}
	
	/**
	 * The event methods below unlock on every call, because there is no counter or threshold to
	 * test.
	 */
	public void doublekill() {
		unlock("double_kill");
	}
	
	public void triplekill() {
		unlock("triple_kill");
	}
	
	public void quattrokill() {
		unlock("quattro_kill");
	}
	
	public void fireTenCells() {
		unlock("fire_ten_cells");
	}
	
	public void fourBoxesExplode() {
		unlock("four_boxes_at_once");
	}
	
	public void heroicDeath() {
		unlock("heroic_death");
	}
	
	public void nosaveusing() {
		unlock("no_save_using");
	}
	
	/**
	 * The points go to OpenFeint as given, with no range check or scaling.
	 */
	public void setLeaderboardPoints(final int pPoints) {
		OpenFeint.submitScore(pPoints);
	}
	
	/**
	 * The test is >=, so reaching the threshold exactly counts. Every later check above it calls
	 * unlock again.
	 */
	private void check(final int pCounter, final int pThreshold, final String pAchievementId) {
		if (pCounter >= pThreshold) {
			unlock(pAchievementId);
		}
	}
	
	private void unlock(final String pAchievementId) {
		OpenFeint.unlockAchievement(pAchievementId);
	}
	
	/**
	 * The keys match tryParseJSON one for one, so the two methods round-trip the counters.
	 */
	public JSONObject getJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("killedZombies", killedZombies);
		json.put("killedSkulls", killedSkulls);
		json.put("killedBats", killedBats);
		json.put("killedCoffins", killedCoffins);
		json.put("bonusesPicked", bonusesPicked);
		json.put("keysPicked", keysPicked);
		json.put("boxesExploded", boxesExploded);
		json.put("allBoxesExplodedLevels", allBoxesExplodedLevels);
		json.put("notKillZombiesLevels", notKillZombiesLevels);
		return json;
	}
	
	/**
	 * getInt throws JSONException for a missing or non-numeric key. The fields are set in order,
	 * so any fields before the failing key have already been replaced.
	 */
	public void tryParseJSON(final JSONObject pJson) throws JSONException {
		killedZombies = pJson.getInt("killedZombies");
		killedSkulls = pJson.getInt("killedSkulls");
		killedBats = pJson.getInt("killedBats");
		killedCoffins = pJson.getInt("killedCoffins");
		bonusesPicked = pJson.getInt("bonusesPicked");
		keysPicked = pJson.getInt("keysPicked");
		boxesExploded = pJson.getInt("boxesExploded");
		allBoxesExplodedLevels = pJson.getInt("allBoxesExplodedLevels");
		notKillZombiesLevels = pJson.getInt("notKillZombiesLevels");
	}
}
