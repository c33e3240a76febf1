/*
 * Robolectric tests of the news list and the update page that the main screen's side menu opens,
 * run against stub servers. Each test resets SqliteInfo's static database, starts the server and
 * starts a visible MainActivity; tapMenu then plays Android's part in starting the screen a row
 * asks for. The tests cover unread marks that clear once an item is opened, the url handed back to
 * the main screen, the network error dialog and its retry, and the read state kept in SQLite.
 */
package webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import jp.co.tortatro.android.mikomori.MainActivity;
import jp.co.tortatro.android.mikomori.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.MainLooper;
import stubs.StubServers;
import util.NewInfomationCheck;
import util.SqliteInfo;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

	private MainActivity main;

	@Before
	public void startMainScreen() throws Exception {
		// SqliteInfo.db is static, so it is cleared to keep read marks from an earlier test out of
		// this one.
		SqliteInfo.db = null;
		StubServers.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
	}

	@After
	public void stopServer() {
		StubServers.stop();
	}

	/** Taps a side menu row and starts the screen that it asks for, as Android would. */
	private <T extends Activity> T tapMenu(int row, Class<T> screen) {
		shadowOf((ListView) main.findViewById(R.id.mainActivity_sidemenu)).performItemClick(row);
		// peek leaves the intent in the queue, so a later getNextStartedActivity can still hand it
		// to receiveResult.
		return Robolectric.buildActivity(screen, shadowOf(main).peekNextStartedActivity()).setup().visible().get();
	}

	private static boolean isNew(ListView list, int row) {
		return list.getAdapter().getView(row, null, list).findViewById(R.id.informationActivity_newimg_row).getVisibility() == View.VISIBLE;
	}

	@Test
	public void newsListMarksUnreadNewsAndHandsTappedUrlToMainScreen() throws Exception {
		InformationActivity info = tapMenu(1, InformationActivity.class);
		ListView list = info.getListView();
		// Four rows: three news items from the server plus a closing footer row.
		MainLooper.await(() -> list.getCount() == 4);
		TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.informationActivity_textview_row);
		assertEquals("メンテナンスのお知らせ", title.getText().toString());
		assertTrue(isNew(list, 0) && isNew(list, 1) && isNew(list, 2));

		shadowOf(list).performItemClick(1);
		assertTrue(info.isFinishing());
		// Robolectric does not route the finished Activity's result back by itself, so the test
		// passes it to MainActivity.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
		assertEquals("http://shop.example/news/1002?appcd=1", shadowOf((WebView) main.findViewById(R.id.mainActivity_webview)).getLastLoadedUrl());

		InformationActivity again = tapMenu(1, InformationActivity.class);
		ListView listAgain = again.getListView();
		MainLooper.await(() -> listAgain.getCount() == 4);
		// Only the tapped item, row 1, has lost its new mark.
		assertTrue(isNew(listAgain, 0) && !isNew(listAgain, 1) && isNew(listAgain, 2));
		listAgain.getAdapter().getView(3, null, listAgain).performClick();
		assertTrue("footer closes", again.isFinishing());

		InformationActivity third = tapMenu(1, InformationActivity.class);
		// onKeyDown returns true for back, meaning the Activity handled the key by finishing.
		assertTrue(third.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(third.isFinishing());
	}

	@Test
	public void networkErrorShowsDialogWhoseRetryFillsTheList() throws Exception {
		StubServers.stop();
		InformationActivity info = tapMenu(1, InformationActivity.class);
		MainLooper.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("通信エラー", shadowOf(dialog).getTitle().toString());
		// After a failed load the list holds only its footer row.
		assertEquals(1, info.getListView().getCount());

		StubServers.start();
		// The negative button retries the load; with the server back, the list fills to four rows.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		MainLooper.await(() -> info.getListView().getCount() == 4);
	}

	@Test
	public void updatePageLoadsItsUrlAndCloses() {
		InformationPageActivity page = tapMenu(2, InformationPageActivity.class);
		assertEquals("http://portal.example/portal/index.php?view=update&window=1&_t=1",
				shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl());
		page.findViewById(R.id.informationPageActivity_close).performClick();
		assertTrue(page.isFinishing());

		InformationPageActivity again = tapMenu(2, InformationPageActivity.class);
		assertFalse(again.isFinishing());
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
	}

	@Test
	public void newsStaysNewUntilMarkedRead() throws Exception {
		NewInfomationCheck check = new NewInfomationCheck(RuntimeEnvironment.getApplication());
		SqliteInfo sqliteInfo = new SqliteInfo(RuntimeEnvironment.getApplication());
		// A key with a single quote is checked the same way as a plain one.
		for (String key : new String[] {"2001", "it's"}) {
			assertTrue(check.isNewInfomation(key));
			// Asking does not itself mark the news read; only updateNewsData with read does.
			assertTrue("unread stays new", check.isNewInfomation(key));
			sqliteInfo.updateNewsData("read", key);
			assertFalse(check.isNewInfomation(key));
		}
		// Opening the database again keeps earlier read marks, and a key never seen is still new.
		sqliteInfo.openDatabase();
		assertFalse("read stays read when the database is opened again", check.isNewInfomation("2001"));
		assertTrue(check.isNewInfomation("2002"));
	}
}
