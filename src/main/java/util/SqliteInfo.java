/*
 * Wraps the news table. The constructor opens a writable database through DataBaseHelper and
 * stores it in a static field shared by every instance. The insert, update, delete, query and drop
 * methods all act on that shared handle. getSqliteDataSet hands back a cursor only when it has
 * rows, and the caller must close it. openDatabase replaces the shared handle with a new
 * connection to the same file.
 */
package util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;

public class SqliteInfo {

	private DataBaseHelper dataBaseHelper;
	private Context context;
	private ContentValues values;

	public static SQLiteDatabase db = null;

	public SqliteInfo(Context context) {
		dataBaseHelper = null;
		this.context = context;

		dataBaseHelper = new DataBaseHelper(this.context);
		// Only the first instance opens the database; later instances reuse the static handle, so
		// they all share one connection.
		if(db == null) {
			db = dataBaseHelper.getWritableDatabase();
		}
	}


	public void openDatabase() throws FileNotFoundException {

		if(db != null) {
			db.close();
		}
		db = SQLiteDatabase.openDatabase(context.getDatabasePath(Config.DB_NAME).getPath(),null, SQLiteDatabase.CREATE_IF_NECESSARY);
	}

	/**
	 *newsテーブルに書き込む
	 */
	public void insertNewsData(String newsID,String read_flag ) {

		//ContentValuesのインスタンスを作成
		values = new ContentValues();

		values.put("news_id", newsID);
		values.put("read_flag", read_flag);

		db.insert(Config.NEWS_TABLE, null, values);
	}

	/**
	 * newsテーブルのデータを更新
	 */
	public void updateNewsData(String readFlag,String newsId) {

		//ContentValuesのインスタンスを作成
		values = new ContentValues();
		values.put("read_flag", readFlag);

		//データの修正
		db.update(Config.NEWS_TABLE, values, "news_id = ?", new String[] { newsId });

	}
	//newsテーブルからデータを取得するメソッド
	public Cursor getSqliteDataSet(String sql) {
		Cursor dbCursor = null;
		try {
			dbCursor = db.rawQuery(sql, null);
			int fetchCount = dbCursor.getCount();
			// A zero-row cursor is closed here and null is returned, which callers treat as no
			// match; a SQL error also yields null.
			if(fetchCount <= 0) {
				dbCursor.close();
				return null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			dbCursor = null;
		}
		return dbCursor;
	}

	/**
	 * 一部のデータを削除する
	 * @param News_id
	 */
	public void deleteNewsData(String News_id){
		db.delete(Config.NEWS_TABLE, "news_id = ?", new String[] { News_id });
	}

	/*
	 * データベースを削除するメソッド
	 */
	private void deleteDB(){
		String dbpath = context.getDatabasePath(Config.DB_NAME).getPath();
		File db = new File(dbpath);
		db.delete();
	}

	//テーブルを削除するメソッド
	public void dropTable() {
		String sql = "DROP TABLE " + Config.NEWS_TABLE + ";";

		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	//ヘルパーを閉じる
	public void close() {
		if(dataBaseHelper != null)
			dataBaseHelper.close();
	}
}
