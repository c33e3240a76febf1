/*
 * Decides whether a news entry is new by looking up its id in the news table through SqliteInfo.
 * An id stored as read is not new. Any other id is reported as new, and a row marked unread is
 * inserted for it.
 */
package util;

import android.content.Context;
import android.database.Cursor;

public class NewInfomationCheck {
	private SqliteInfo sqliteInfo;

	/**
	 * 新着情報チェッククラス
	 * @param context
	 */
	public NewInfomationCheck(Context context) {
		this.sqliteInfo = new SqliteInfo(context);
	}

	/**
	 * SQLデータに情報を保存する
	 * @param newsID　        　新着情報のID(キー値)
	 */
	private void insertNewsData(String newsID) {
		this.sqliteInfo.insertNewsData(newsID, "unread");
	}

	/**
	 * 引数の情報が新着情報かどうかを検索する<br>
	 * SQLに既読として保存されている場合は新着情報ではないのでfalseを返す<br>
	 * それ以外の場合は未読として保存し、新着情報なのでtrueを返す
	 *
	 * @param key  新着情報のID(キー値)
	 * @return　新着の場合はtrue
	 */
	public boolean isNewInfomation(String key) {
  		boolean ret = true;
  		// Doubling single quotes keeps an id that contains one inside the literal; for example,
  		// a'b is sent as 'a''b'.
  		String sql = "SELECT * FROM " + Config.NEWS_TABLE + " WHERE news_id ='" + key.replace("'", "''") + "'";
  		Cursor data = this.sqliteInfo.getSqliteDataSet(sql);
  		if(data != null) {
  			// getSqliteDataSet returns null for zero rows, so a non-null cursor has a row to move
  			// to; only the first match's flag is read.
  			data.moveToFirst();
  			String readFlag = data.getString(data.getColumnIndex("read_flag"));
  			data.close();
  			if(readFlag.equals("read")) {
  				ret = false;
  			} else {
  				this.insertNewsData(key);
  			}
  		} else {
  			this.insertNewsData(key);
  		}
		return ret;
	}
}
