/*
 * Opens the app's SQLite database through SQLiteOpenHelper, using the name and version from
 * Config. The first time the database file is made, it creates the news table.
 */
package util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//SQLにおけるデータベースへの接続
public class  DataBaseHelper extends SQLiteOpenHelper {

	//SQLiteDatabaseクラス型のインスタンス変数を宣言
	private SQLiteDatabase database;

	//コンストラクター
	public DataBaseHelper(Context c) {
		super(c, Config.DB_NAME, null, Config.DB_VER);
	}

	
	//テーブル作成
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has an autoincrement id key plus news_id and read_flag as text; read_flag
		// receives "read" or "unread" from the news classes.
		String newwIdSql = "";
		newwIdSql += "create table "+Config.NEWS_TABLE + " (";
		newwIdSql += "id integer primary key autoincrement";
		newwIdSql += ",news_id text";
		newwIdSql += ",read_flag text";
		newwIdSql += ")";
		db.execSQL(newwIdSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	//databaseがnullでない場合にclose
	@Override
	public void close() {
		if(database != null)
			database.close();
	}

}
