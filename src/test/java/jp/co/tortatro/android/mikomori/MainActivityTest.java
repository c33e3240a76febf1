package jp.co.tortatro.android.mikomori;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import util.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void mainScreenLoadsTopPageOrTheUrlExtra() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		WebView webView = (WebView) main.findViewById(R.id.mainActivity_webview);
		assertEquals(Config.TOP_URL, shadowOf(webView).getLastLoadedUrl());
	}
}
