/*
 * On each broadcast, shows a short "received" toast and then starts AlertDialogActivity with the
 * action "show" by sending a PendingIntent at once.
 */
package jp.co.tortatro.android.mikomori;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class VoiceAlarmBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
			
	      NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	     
	      Notification notification = new Notification(R.drawable.ic_gcm,
	          context.getString(R.string.app_name), System.currentTimeMillis());

	      notification.flags = Notification.FLAG_AUTO_CANCEL;

	      Intent notificationIntent = new Intent(
	      context.getApplicationContext(), MainActivity.class);
	      PendingIntent contentIntent = 
	          PendingIntent.getActivity(context, 0, notificationIntent, 0);

	      Toast.makeText(context, "received", Toast.LENGTH_SHORT).show();

	      
			Intent alertIntent = new Intent(context, AlertDialogActivity.class);
			alertIntent.setAction("show");
			// Request code 0 and no flags mean an existing matching PendingIntent is returned
			// unchanged; send() then starts AlertDialogActivity from this receiver.
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, alertIntent, 0);
					
			// send throws CanceledException if the PendingIntent has been cancelled; the exception
			// is only printed, so the alarm dialog does not appear.
			try {
				pIntent.send();
			} catch (PendingIntent.CanceledException e) {
				e.printStackTrace();
			}		
	      
	}
	 
}
