/*
 * Shows an information page in a WebView with JavaScript enabled, loading a fixed portal address
 * in onCreate. The close button and the back key both finish the activity with the slide-down
 * animation. It also declares a list item, an adapter, a JSON success listener and a retry dialog
 * built the same way as in InformationActivity.
 */
package webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import jp.co.pridaza.survey.http.HttpProcess;

import java.util.Iterator;
import java.util.List;

import jp.co.tortatro.android.mikomori.R;

import org.json.JSONException;
import org.json.JSONObject;

import util.Config;
import util.NewInfomationCheck;
import util.SqliteInfo;

public class InformationPageActivity extends Activity {

	private ListItemAdapter adapter = null;
	private List<ListItem> items;
	private ListView infomationListView;
	private NewInfomationCheck newInfomationCheck;
	WebView webView1;
	private SqliteInfo sqliteInfo;
	private HttpProcess httpProcess;
	/**
	 * image is a drawable id shown as the new badge; the three-argument constructor leaves it at
	 * 0, which hides the badge.
	 */
	private class ListItem {
		public int image = 0;
		private String urlTag = "";
		private String newsText = "";
		private String newsId = "";

		private ListItem(int image, String urltag, String newsText ,String newsId) {
			this.image = image;
			this.urlTag = urltag;
			this.newsText = newsText;
			this.newsId = newsId;
		}

		private ListItem(String urltag, String newsText, String newsId) {
			this.urlTag = urltag;
			this.newsText = newsText;
			this.newsId = newsId;
		}

		private String getUrlTag() {
			return this.urlTag;
		}

		public String getNewsId() {
			return this.newsId;
		}
	}



	private class ListItemAdapter extends ArrayAdapter<ListItem> {
		LayoutInflater mInflater = getLayoutInflater();

		ListItemAdapter(Context context, List<ListItem> items) {
			super(context, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItem item = getItem(position);
			ViewHolder holder;
			// Child views are looked up once per inflated row and cached in its tag; recycled rows
			// get them back from that tag.
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.information_row, null);
				holder = new ViewHolder();
				holder.newImage = (ImageView)convertView.findViewById(R.id.informationActivity_newimg_row);
				holder.newsTextView = (TextView)convertView.findViewById(R.id.informationActivity_textview_row);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Both branches set visibility since a recycled row may still carry an earlier item's
			// badge.
			if(item.image == 0) {
				holder.newImage.setVisibility(View.GONE);
			} else {
				holder.newImage.setImageResource(item.image);
				holder.newImage.setVisibility(View.VISIBLE);
			}
			holder.newsTextView.setText(item.newsText);
			return convertView;
		}
	}

	private class ViewHolder {
		ImageView newImage;
		TextView newsTextView;
	}

	private Response.Listener<JSONObject> newsListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// The data field holds JSON text, which is parsed again into an object keyed by
				// news id whose values carry url and title.
				String data = response.getString("data");
				JSONObject jsonData = new JSONObject(data);
				Iterator<?> keys = jsonData.keys();
				while(keys.hasNext()) {
					String key = (String) keys.next();
					JSONObject jsonObj = jsonData.getJSONObject(key);
					// isNewInfomation inserts an unread row for any id not stored as read, and
					// such entries get the badge.
					if(newInfomationCheck.isNewInfomation(key)) {
						items.add(new ListItem(R.drawable.new_infoimg, jsonObj.getString("url"), jsonObj.getString("title"), key));
					} else {
						items.add(new ListItem(jsonObj.getString("url"), jsonObj.getString("title"), key));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			adapter.notifyDataSetChanged();
		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			showAlertErrorDialog("通信エラー", "通信エラーです");
		}
	};

		/**
		 * Set as a field initializer, so the address is ready before onCreate loads it.
		 */
		String url = "http://portal.example/portal/index.php?view=update&window=1&_t=1";

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_information_page);

		webView1 = (WebView) findViewById(R.id.webView1);
        webView1.getSettings().setJavaScriptEnabled(true);
        webView1.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView1.setVerticalScrollbarOverlay(true);

        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to a browser.
        webView1.setWebViewClient(new WebViewClient(){
    	});

        webView1.loadUrl(url);
	}

	public void onClickCloseInfo(View view) {
		this.finish();
		finshAniamtion();
	}

	 private void finshAniamtion() {
 		// Called right after finish so the exit uses the push-down animations.
 		overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
	}

	 /**
	  * ネットワーク通信失敗時のアラートダイアログを表示する
	  */
	 private void showAlertErrorDialog(String title, String message) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setPositiveButton("OK", null);
		// Retry repeats the news request with the same success and error listeners.
		alertDialog.setNegativeButton("リトライ", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				httpProcess.getRequest(Config.NEWS_INFO_URL, newsListener, errorListener);
			}
		});
		alertDialog.create();
		alertDialog.show();
	}

	/**
	 * 戻るボタンが押された時のイベント
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only the back key is handled and reported as consumed; any other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    		finshAniamtion();
    		ret = true;
    	}
    	return ret;
    }

}
