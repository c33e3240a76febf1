/*
 * Hosts the game in a JavaScript-enabled WebView, plus a three-row side menu that a button shows
 * and hides. The WebView starts at Config.TOP_URL or at a url extra. The news row starts
 * InformationActivity for a result, and the WebView then loads that result's newUrl extra; the
 * update row starts InformationPageActivity. The menu button hides while the soft keyboard is
 * open, through the root layout's keyboard callbacks. onCreate also asks GCM to register with
 * SENDER_ID.
 */
package jp.co.tortatro.android.mikomori;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import util.Config;
import util.LogUtil;
import webview.CustomLinearLayout;
import webview.InformationActivity;
import webview.InformationPageActivity;
import webview.SubListViewAdapter;

/**
 * Main screen: the game page in a WebView, with a side menu that opens the news list and the update page.
 */
public class MainActivity extends Activity implements CustomLinearLayout.IKeyboardListener {

	/**
	 * Request code that onActivityResult matches against the news list's answer.
	 */
	private static final int REQUEST_INFORMATION = 1;

	private WebView webView;
	private Button menuButton;
	private ListView sideMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		new LogUtil(this);

		((CustomLinearLayout) findViewById(R.id.mainActivity_root)).setKeyboardListener(this);

		webView = (WebView) findViewById(R.id.mainActivity_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		// A push notification hands its url over as an extra
		String url = getIntent().getStringExtra("url");
		if (url == null) {
			url = Config.TOP_URL;
		}
		LogUtil.d("load " + url);
		webView.loadUrl(url);

		List<MenuListItem> menuItems = new ArrayList<MenuListItem>();
		// The first row is the heading, with a group title and no icon; the news and update rows
		// follow at positions 1 and 2, which the click handler relies on.
		menuItems.add(new MenuListItem("メニュー", 0, null));
		menuItems.add(new MenuListItem(null, R.drawable.menu_news, "お知らせ"));
		menuItems.add(new MenuListItem(null, R.drawable.menu_update, "アップデート情報"));
		sideMenu = (ListView) findViewById(R.id.mainActivity_sidemenu);
		sideMenu.setAdapter(new SubListViewAdapter(this, menuItems));
		sideMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The menu is closed before the next screen opens, so it is already hidden on
				// return.
				sideMenu.setVisibility(View.GONE);
				if (position == 1) {
					startActivityForResult(new Intent(MainActivity.this, InformationActivity.class), REQUEST_INFORMATION);
				} else {
					startActivity(new Intent(MainActivity.this, InformationPageActivity.class));
				}
			}
		});

		menuButton = (Button) findViewById(R.id.mainActivity_menu_button);
		menuButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sideMenu.setVisibility(sideMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});

		GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result carries newUrl; a back press returns another code and leaves the
		// loaded page as it is.
		if (requestCode == REQUEST_INFORMATION && resultCode == RESULT_OK) {
			webView.loadUrl(data.getStringExtra("newUrl"));
		}
	}

	@Override
	public void openIme() {
		menuButton.setVisibility(View.GONE);
	}

	@Override
	public void closeIme() {
		menuButton.setVisibility(View.VISIBLE);
	}
}
