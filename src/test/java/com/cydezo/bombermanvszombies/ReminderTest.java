/*
 * Follows the reminder path from the alarm onward: a broadcast to OnAlarmReceiver starts the Act2
 * service, and the notification that service posts opens BomberBaseActivity.
 */
package com.cydezo.bombermanvszombies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.cydezo.bombermanvszombies.activities.Act2;
import com.cydezo.bombermanvszombies.activities.BomberBaseActivity;
import com.cydezo.bombermanvszombies.activities.OnAlarmReceiver;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
	@Test
	public void alarmStartsServiceWhoseNotificationOpensTheGame() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(app, OnAlarmReceiver.class));
		// Broadcasts are delivered on the main looper, so the looper is idled before the started
		// service is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(Act2.class.getName(), started.getComponent().getClassName());
		// The service is built from the very intent the receiver sent, and startCommand(0, 1) runs
		// its start with no flags and start id 1.
		Robolectric.buildService(Act2.class, started).create().startCommand(0, 1);

		List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		assertEquals(1, notifications.size());
		Intent opened = shadowOf(notifications.get(0).contentIntent).getSavedIntent();
		assertEquals(BomberBaseActivity.class.getName(), opened.getComponent().getClassName());
	}
}
