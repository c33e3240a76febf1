/*
 * On each alarm broadcast, posts a notification saying the action power has fully recovered;
 * tapping it opens MainActivity and dismisses the notification.
 */
package jp.co.tortatro.android.mikomori;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
			
	      NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	     
	      Notification notification = new Notification(R.drawable.ic_gcm,
	          context.getString(R.string.app_name), System.currentTimeMillis());

	      // Plain assignment leaves auto-cancel as the only flag, so the notification disappears
	      // once tapped.
	      notification.flags = Notification.FLAG_AUTO_CANCEL;

	      Intent notificationIntent = new Intent(
	      context.getApplicationContext(), MainActivity.class);
	      PendingIntent contentIntent = 
	          PendingIntent.getActivity(context, 0, notificationIntent, 0);

	      notification.setLatestEventInfo(context.getApplicationContext(),
	          "行動巫力が回復しました", "全回復", contentIntent);

	      // ID 1 is also used by GCMIntentService, so this notification and a push notification
	      // replace each other.
	      notificationManager.notify(1, notification);
	      
	}
	 
}
