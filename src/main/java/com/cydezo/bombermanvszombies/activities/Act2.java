/*
 * Posts a status-bar notification that opens BomberBaseActivity when tapped. onCreate builds the
 * Notification once and keeps it in a field; each start stamps it with the current time and posts
 * it under one fixed id, so repeated starts update a single entry. OnAlarmReceiver starts this
 * service.
 */
package com.cydezo.bombermanvszombies.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class Act2 extends Service{
	private static final int NOTIFY_ID = 1;
	
	private NotificationManager mNotificationManager;
	private Notification notification;
	@Override
	public IBinder onBind(Intent intent) {
		// Only started, never bound, so no binder is returned.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		
		// onCreate runs once per service instance while this runs for every start, so the shown
		// time is refreshed here.
		notification.when = System.currentTimeMillis();
		
		mNotificationManager.notify(NOTIFY_ID, notification);
	}
	
	@Override
	public void onCreate() {
		mNotificationManager =
		        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = android.R.drawable.sym_action_chat;                // icon from resources
		CharSequence tickerText = "__";                   // ticker-text
		long when = System.currentTimeMillis();         // notification time
		
		Context context = getApplicationContext();      // application Context
		CharSequence contentTitle = "__";      // message title
		CharSequence contentText = "__";

		Intent notificationIntent = new Intent(this, BomberBaseActivity.class);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

		notification = new Notification.Builder(context).setSmallIcon(icon).setTicker(tickerText).setWhen(when)
				.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
