/*
 * Starts Act2 whenever the alarm broadcast scheduled in BomberBaseActivity.finish arrives, which
 * posts the reminder notification.
 */
package com.cydezo.bombermanvszombies.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent notificationIntent = new Intent(context, Act2.class);
		context.startService(notificationIntent);
	}
}
