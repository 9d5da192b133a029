// Stand-in for the OpenFeint service (not the real SDK): the dashboard is a plain dialog with the
// best score and the unlocked achievements.
package com.openfeint.api.ui;

import android.app.Activity;
import android.app.AlertDialog;

import com.openfeint.api.OpenFeint;

public class Dashboard {
	public static void open() {
		final Activity activity = OpenFeint.getActivity();
		if (activity == null) {
			return;
		}
		final StringBuilder message = new StringBuilder("Best score: " + OpenFeint.getBestScore() + "\nAchievements:");
		for (final String achievementId : OpenFeint.getUnlockedAchievements()) {
			message.append("\n").append(achievementId);
		}
		new AlertDialog.Builder(activity).setTitle("Dashboard").setMessage(message).setPositiveButton("OK", null).show();
	}
}
