/*
 * Robolectric tests of the main screen: the url the WebView loads, the side menu's rows and where
 * they lead, the menu button hidden while the keyboard is open, and LogUtil logging only in
 * debuggable builds. Each test builds a fresh MainActivity through start, which takes it through
 * create, start, resume and visible.
 */
package jp.co.tortatro.android.mikomori;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubs.MainLooper;
import util.Config;
import util.LogUtil;
import webview.InformationActivity;
import webview.InformationPageActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static MainActivity start(Intent intent) {
		// With a null intent Robolectric uses a default one, so no url extra is present.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
	}

	@Test
	public void mainScreenLoadsTopPageOrTheUrlExtra() {
		WebView webView = (WebView) start(null).findViewById(R.id.mainActivity_webview);
		assertEquals(Config.TOP_URL, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// false means the WebViewClient lets this WebView load the link itself.
		assertFalse("pages stay inside", shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://shop.example/x"));

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("url", "http://shop.example/event");
		webView = (WebView) start(intent).findViewById(R.id.mainActivity_webview);
		assertEquals("http://shop.example/event", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void menuButtonShowsSideMenuWhoseRowsOpenNewsAndUpdatePage() {
		MainActivity main = start(null);
		ListView menu = (ListView) main.findViewById(R.id.mainActivity_sidemenu);
		assertEquals(View.GONE, menu.getVisibility());
		main.findViewById(R.id.mainActivity_menu_button).performClick();
		assertEquals(View.VISIBLE, menu.getVisibility());

		// Row 0 is the disabled heading, with its title shown and its icon hidden; row 1 is the
		// news row with its icon.
		assertFalse(menu.getAdapter().isEnabled(0));
		View title = menu.getAdapter().getView(0, null, menu);
		assertEquals(View.VISIBLE, title.findViewById(R.id.toppageActivity_sidemenu_grouptitle).getVisibility());
		assertEquals(View.GONE, title.findViewById(R.id.toppageActivity_sidemenu_icon).getVisibility());
		View news = menu.getAdapter().getView(1, null, menu);
		assertEquals("お知らせ", ((TextView) news.findViewById(R.id.toppageActivity_sidemenu_comment)).getText().toString());
		assertEquals(View.VISIBLE, news.findViewById(R.id.toppageActivity_sidemenu_icon).getVisibility());

		shadowOf(menu).performItemClick(1);
		// The news row uses startActivityForResult and the update row plain startActivity, so each
		// is read from its own queue.
		assertEquals(InformationActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		shadowOf(menu).performItemClick(2);
		assertEquals(InformationPageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void keyboardHidesMenuButtonUntilItCloses() throws Exception {
		MainActivity main = start(null);
		View root = main.findViewById(R.id.mainActivity_root);
		View button = main.findViewById(R.id.mainActivity_menu_button);
		// The first layout at 1000 pixels gives the root a height that the later measures shrink
		// or grow.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 1000);

		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
		// A drop of 100 pixels, a tenth of 1000, leaves the button visible; await(() -> true) just
		// runs the pending main-looper work once.
		MainLooper.await(() -> true);
		assertEquals("a tenth is no keyboard", View.VISIBLE, button.getVisibility());

		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		// A drop of 400 pixels counts as the keyboard opening, so the button hides once the looper
		// runs.
		MainLooper.await(() -> button.getVisibility() == View.GONE);

		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
		// Growing past the starting height counts as the keyboard closing and shows the button
		// again.
		MainLooper.await(() -> button.getVisibility() == View.VISIBLE);
	}

	@Test
	public void logUtilLogsUnderAppNameOnlyWhenDebuggable() {
		start(null);
		// The app is not debuggable by default here, so nothing is logged under the app name.
		LogUtil.d("quiet");
		assertTrue(ShadowLog.getLogsForTag("巫女の杜").isEmpty());

		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		start(null);
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("巫女の杜").get(0);
		assertEquals(Log.DEBUG, item.type);
		assertEquals("load " + Config.TOP_URL, item.msg);
		// sDebugFlg is static and would keep logging on for later tests, so it is reset by hand.
		LogUtil.sDebugFlg = false;
	}
}
