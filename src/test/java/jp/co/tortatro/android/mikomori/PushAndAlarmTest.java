/*
 * Robolectric tests of what reaches the app from outside: GCM registration and push messages
 * through the receiver and GCMIntentService, the stamina alarm's notification, and the voice alarm
 * that plays until its dialog's OK. A broadcast only starts a service, so broadcastToService runs
 * that service by hand. Notifications are polled from the shadow NotificationManager.
 */
package jp.co.tortatro.android.mikomori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.MainLooper;

@RunWith(RobolectricTestRunner.class)
public class PushAndAlarmTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Sends a broadcast and runs the service that the manifest's receivers start for it, as Android would. */
	private void broadcastToService(Intent broadcast) throws Exception {
		app.sendBroadcast(broadcast);
		// Delivering the broadcast to its receivers needs the main looper to run once.
		MainLooper.await(() -> true);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// Passes flags 0 and start id 1 together with the intent.
		Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1);
	}

	private Notification awaitNotification(String text) throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for exactly one notification, with id 1 and matching text; a later push replaces
		// the earlier one under the same id.
		MainLooper.await(() -> shadowOf(manager).size() == 1
				&& text.equals(shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT)));
		return shadowOf(manager).getNotification(1);
	}

	@Test
	public void pushMessageNotifiesAndOpensMainScreenWithItsUrl() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		// MainActivity's GCMRegistrar.register call shows up as this REGISTER service intent, with
		// SENDER_ID as its sender extra.
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals(CommonUtilities.SENDER_ID, register.getStringExtra("sender"));

		// The answer carries registration_id, so onRegistered runs and logs it under TAG_GCM.
		broadcastToService(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-1"));
		MainLooper.await(() -> ShadowLog.getLogsForTag(CommonUtilities.TAG_GCM).size() == 1);
		assertEquals("Device registered: regId = reg-1", ShadowLog.getLogsForTag(CommonUtilities.TAG_GCM).get(0).msg);

		broadcastToService(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message", "イベント開始").putExtra("url", "http://shop.example/event").putExtra("type", "1"));
		Notification notification = awaitNotification("イベント開始");
		assertEquals("巫女の杜", notification.extras.getString(Notification.EXTRA_TITLE));

		broadcastToService(new Intent("com.google.android.c2dm.intent.RECEIVE")
				.putExtra("message", "メンテナンス").putExtra("url", "http://shop.example/maintenance").putExtra("type", "1"));
		// The notification's PendingIntent keeps the intent it will start; a MainActivity built
		// from that intent shows that the url extra reaches the WebView.
		Intent tapped = shadowOf(awaitNotification("メンテナンス").contentIntent).getSavedIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tapped).setup().get();
		assertEquals("a later message opens its own url", "http://shop.example/maintenance",
				shadowOf((WebView) main.findViewById(R.id.mainActivity_webview)).getLastLoadedUrl());
	}

	@Test
	public void staminaAlarmNotifiesAndOpensMainScreen() throws Exception {
		app.sendBroadcast(new Intent(app, AlarmBroadcastReceiver.class));
		Notification notification = awaitNotification("全回復");
		assertEquals("行動巫力が回復しました", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void voiceAlarmPlaysUntilDialogOk() throws Exception {
		// ShadowMediaPlayer needs media info for the raw resource's URI (1000 ms long, no
		// preparation delay) before MediaPlayer.create can load it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.alarm_voice),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		app.sendBroadcast(new Intent(app, VoiceAlarmBroadcastReceiver.class));
		MainLooper.await(() -> ShadowToast.getTextOfLatestToast() != null);
		// The receiver shows a received toast and starts AlertDialogActivity with action show.
		assertEquals("received", ShadowToast.getTextOfLatestToast());

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals("show", started.getAction());
		AlertDialogActivity alarm = Robolectric.buildActivity(AlertDialogActivity.class, started).setup().get();
		// The player is kept here because stopMusic later nulls the field, and its state must
		// still be checked then.
		MediaPlayer player = AlertDialogActivity.mediaPlayer;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("目覚ましです", shadowOf(dialog).getMessage().toString());
		dialog.onBackPressed();
		assertTrue("back leaves the alarm playing until OK", dialog.isShowing());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		MainLooper.await(alarm::isFinishing);
		// END is the state after release, so OK both stopped and released the player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}
}
