/*
 * Shows a news list. onCreate starts a GET for the news JSON, and the success listener turns each
 * entry into a row, marking it new unless NewInfomationCheck finds it stored as read. Tapping a
 * row records it as read in SQLite and returns its URL to the calling activity before closing with
 * a slide-down animation. A network error shows a dialog whose retry button repeats the request.
 * The back key and the footer close button both finish the activity the same way.
 */
package webview;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import jp.co.pridaza.survey.http.HttpProcess;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jp.co.tortatro.android.mikomori.R;

import org.json.JSONException;
import org.json.JSONObject;

import util.Config;
import util.NewInfomationCheck;
import util.SqliteInfo;

public class InformationActivity extends ListActivity {

	private ListItemAdapter adapter = null;
	private List<ListItem> items;
	private ListView infomationListView;
	private NewInfomationCheck newInfomationCheck;

	private SqliteInfo sqliteInfo;
	private HttpProcess httpProcess;

	/**
 	 * 情報中身欄に表示する内容を保持するクラス
 	 *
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

 	/**
 	 * 情報中身欄に表示する内容を保持するクラスのアダプター
 	 *
 	 */
	private class ListItemAdapter extends ArrayAdapter<ListItem> {
		LayoutInflater mInflater = getLayoutInflater();

		ListItemAdapter(Context context, List<ListItem> items) {
			super(context, 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListItem item = getItem(position);
			ViewHolder holder;
			// A row view is inflated and its children are cached in a ViewHolder tag only when
			// convertView is null; recycled views reuse that tag.
			if(convertView == null) {
				convertView = mInflater.inflate(R.layout.information_row, null);
				holder = new ViewHolder();
				holder.newImage = (ImageView)convertView.findViewById(R.id.informationActivity_newimg_row);
				holder.newsTextView = (TextView)convertView.findViewById(R.id.informationActivity_textview_row);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			// Both branches set visibility because a recycled row may still show the badge of an
			// earlier item.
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

	/**
	 * 情報中身欄のビューを保持するためのクラス
	 *
	 */
	private class ViewHolder {
		ImageView newImage;
		TextView newsTextView;
	}

	/**
	 * ネットワークからの成功
	 */
	private Response.Listener<JSONObject> newsListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			try {
				// The data field is itself JSON text, so it is parsed a second time; each key is a
				// news id mapping to an object with url and title.
				String data = response.getString("data");
				JSONObject jsonData = new JSONObject(data);
				Iterator<?> keys = jsonData.keys();
				while(keys.hasNext()) {
					String key = (String) keys.next();
					JSONObject jsonObj = jsonData.getJSONObject(key);
					// isNewInfomation also inserts an unread row for any id not stored as read, so
					// building the list writes to the database.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_information);

		items = new ArrayList<ListItem>();
		adapter = new ListItemAdapter(this, items);
		newInfomationCheck = new NewInfomationCheck(getApplicationContext());
		sqliteInfo = new SqliteInfo(getApplicationContext());

		httpProcess = new HttpProcess(getApplicationContext());

		//リストの最後に閉じる欄をフッターとして表示
		View lastView = getLayoutInflater().inflate(R.layout.information_close, null);
		// The footer is not selectable and comes after every news row, so click positions index
		// items directly.
		getListView().addFooterView(lastView,null,false);

		infomationListView = (ListView)findViewById(android.R.id.list);
		infomationListView.setAdapter(adapter);

		httpProcess.getRequest(Config.NEWS_INFO_URL, newsListener, errorListener);
	}

	@Override
	public void onListItemClick(ListView listView, View v, int position, long id) {
		super.onListItemClick(listView, v, position, id);
		String url = items.get(position).getUrlTag();
		String newsId = items.get(position).getNewsId();
		// Marking the id read before finishing means isNewInfomation returns false for it next
		// time, so the badge disappears.
		sqliteInfo.updateNewsData("read", newsId);
		Intent intent = new Intent();
		intent.putExtra("newUrl", url + "?appcd=1");

		setResult(RESULT_OK, intent);
		adapter.notifyDataSetChanged();
		finish();
		// Called right after finish so the exit uses the push-down animations.
		finshAniamtion();
	}

	public void onClickCloseInfo(View view) {
		finish();
		finshAniamtion();
	}

	 private void finshAniamtion() {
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
		// The retry button repeats the request with the same listeners, so a later success fills
		// the list.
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
		// Only the back key is consumed; any other key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
    		finshAniamtion();
    		ret = true;
    	}
    	return ret;
    }
}
