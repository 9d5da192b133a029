// Stand-in for the OpenFeint leaderboard and achievement service (not the real SDK): it keeps the
// unlocked achievement ids and the best score in memory, and talks to no server.
package com.openfeint.api;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

public class OpenFeint {
	private static Activity sActivity;
	private static final Set<String> sUnlockedAchievements = new LinkedHashSet<String>();
	private static long sBestScore = 0;

	public static void initialize(final Activity pActivity, final OpenFeintSettings pSettings, final OpenFeintDelegate pDelegate) {
		sActivity = pActivity;
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onExit() {
		sActivity = null;
	}

	/** True the first time an id is unlocked. */
	public static boolean unlockAchievement(final String pAchievementId) {
		return sUnlockedAchievements.add(pAchievementId);
	}

	public static void submitScore(final long pScore) {
		sBestScore = Math.max(sBestScore, pScore);
	}

	public static Activity getActivity() {
		return sActivity;
	}

	public static Set<String> getUnlockedAchievements() {
		return sUnlockedAchievements;
	}

	public static long getBestScore() {
		return sBestScore;
	}
}
