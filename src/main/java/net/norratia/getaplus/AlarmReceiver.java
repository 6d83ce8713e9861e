/*
 * Turns an alarm broadcast into a toast and a status bar notification built from the alarm_title,
 * alarm_message and alarm_id extras; tapping the notification opens AdMobTestActivity.
 */
package net.norratia.getaplus;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

//Alarm Receiver
public class AlarmReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// getExtras returns null when the intent has no extras, and the next lines would then
		// throw; a missing alarm_id reads as 0.
		Bundle bundle = intent.getExtras();
		String strTitle = bundle.getString("alarm_title");
		String strMessage = bundle.getString("alarm_message");
		int nAlarmID = bundle.getInt("alarm_id");

		Toast.makeText(context, strTitle + " - " + strMessage, Toast.LENGTH_LONG).show();

		Intent intentDst = new Intent(context, AdMobTestActivity.class);
		intentDst.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 and flags 0 give every alarm the same PendingIntent, each opening
		// AdMobTestActivity with CLEAR_TOP.
		PendingIntent pender = PendingIntent.getActivity(context, 0, intentDst, 0);

		try {
			NotificationManager notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notify = new Notification();
			notify.tickerText = strMessage;
			notify.when = System.currentTimeMillis();
			 		     
		    Resources res = context.getResources();
		    // getIdentifier returns 0 when no drawable named app_icon exists.
		    int icon = res.getIdentifier("app_icon", "drawable", context.getPackageName());
		    notify.icon = icon;
			notify.setLatestEventInfo(context, strTitle, strMessage, pender);
			notify.flags |= Notification.FLAG_AUTO_CANCEL;
			notify.defaults |= Notification.DEFAULT_SOUND;
			// Waits 0 ms, then vibrates for 1000 ms.
			notify.vibrate = new long[] { 0, 1000 };
			// alarm_id is the notification id, so a later alarm with the same id replaces this
			// notification; any failure here is swallowed after the toast has shown.
			notifier.notify(nAlarmID, notify);
		} catch (Exception e) {
		}
	}
}
