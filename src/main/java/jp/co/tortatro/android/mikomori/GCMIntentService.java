/*
 * Handles GCM callbacks for the sender ID in CommonUtilities. Registration, unregistration,
 * deleted messages and errors are only logged. A push message is read from its extras and becomes
 * a notification whose tap opens MainActivity with the message's url as an extra.
 */
package jp.co.tortatro.android.mikomori;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	
  public GCMIntentService() {
    // The base class uses this sender ID when it registers the device.
    super(CommonUtilities.SENDER_ID);
  }
  
  @Override
  
  protected void onRegistered(Context context, String registrationId) {
     Log.i(CommonUtilities.TAG_GCM, "Device registered: regId = " + registrationId);
  }
  
  @Override
  protected void onUnregistered(Context context, String registrationId) {
    Log.i(CommonUtilities.TAG_GCM, "Device unregistered: regId = " + registrationId);
  }
  
  @Override
  protected void onMessage(Context context, Intent intent) {
      Bundle extras = intent.getExtras();
      String message = extras.getString("message");
      // Title and message both come from the message extra, so the ticker and the body text show
      // the same string.
      String title = extras.getString("message");
      String url = extras.getString("url");
      Log.d("title", message);
      Log.d("url", url);
      String typeStr = extras.getString("type");
      // Integer.parseInt throws NumberFormatException when the type extra is missing or not a
      // decimal number, so such a message produces no notification.
      Integer type = Integer.parseInt(typeStr);
      Log.i(CommonUtilities.TAG_GCM, "Received message:" + message);
      generateNotification(context, message, title, url, type); 
  }
  
  @Override
  protected void onDeletedMessages(Context context, int total) {
    Log.i(CommonUtilities.TAG_GCM, "Received deleted messages");
  }

  @Override
  public void onError(Context context, String errorId) {
    Log.i(CommonUtilities.TAG_GCM, "Received error: " + errorId);
  }

  @Override
  protected boolean onRecoverableError(Context context, String errorId) {
    Log.i(CommonUtilities.TAG_GCM, "Received recoverable error: " + errorId);
    // Returning false tells the base class not to retry the operation that failed.
    return false;
  }

  @SuppressLint("NewApi")
private static void generateNotification(Context context, String message, String title, String url, Integer icon_type) {
	  
	  	Intent notificationIntent = new Intent(context, MainActivity.class);
	  	notificationIntent.putExtra("url", url);
	    // Extras aren't compared when matching PendingIntents, so a live one for MainActivity is
	    // reused: FLAG_UPDATE_CURRENT gives it this message's url.
	    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
	    // The ticker shows the pushed text, while the content title stays the fixed app name.
	    builder.setTicker(title);
	    builder.setContentTitle("巫女の杜");
	    builder.setContentText(message);
	    builder.setWhen(System.currentTimeMillis());
	    builder.setContentIntent(pendingIntent);
	    builder.setSmallIcon(R.drawable.ic_gcm);

	   
	    Notification notification = builder.build();
	    // Posting under ID 1, shared with AlarmBroadcastReceiver, means a newer push replaces any
	    // push or alarm notification still showing.
	    NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	    // Assignment replaces every flag the builder set with auto-cancel alone.
	    notification.flags = Notification.FLAG_AUTO_CANCEL;
	    // Notification ID を 1 に設定して Notification を表示
	    notificationManager.notify(1, notification);
	    
	    Log.i(CommonUtilities.TAG_GCM, "generateNotification:" + message);
	  
  }
  
}
