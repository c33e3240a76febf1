/*
 * Plays a looping alarm voice and shows the alarm dialog when started with action show. The one
 * player is kept in a static field and released by the static stopMusic, so code outside this
 * Activity can end the sound.
 */
package jp.co.tortatro.android.mikomori;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Voice alarm: started with action "show", it plays the alarm voice and shows AlertDialogFragment.
 */
public class AlertDialogActivity extends FragmentActivity {

	static MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if ("show".equals(getIntent().getAction())) {
			// Releases any player left by an earlier alarm, so two voices never play at once.
			stopMusic();
			mediaPlayer = MediaPlayer.create(this, R.raw.alarm_voice);
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
			new AlertDialogFragment().show(getSupportFragmentManager(), "alarm");
		}
	}

	/**
	 * Stops the alarm voice, if it is playing.
	 */
	public static void stopMusic() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
