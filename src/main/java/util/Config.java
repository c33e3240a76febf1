/*
 * Holds app-wide constants and a few mutable static fields that other classes read directly. The
 * server and purchase endpoints are built by string concatenation from shared base values. It also
 * defines the SQLite database name and version and the news table name.
 */
package util;

public class Config {

	public static final String SENDER_ID = "YOUR_SENDER_ID";

	public static final String SERVER_DOMAIN = "portal.example";
	public static final String SERVER_URL = "http://portal.example/portal/";
	public static final String NEWS_INFO_URL = "http://portal.example/portal/json_news.php";
	public static final String GET_ID_URL = SERVER_URL + "API/getId.php";
	public static final String HTTPS_TOP_URL = "https://shop.example/";
	public static final String TOP_URL = "http://shop.example";
	public static final String PURCHASE_URL = HTTPS_TOP_URL + "googleplay_charge_add.php?appcd=1";

	public static final String PURCHASE_OK_URL = TOP_URL + "/charge_do_gplay?appcd=1";
	public static final String PURCHASE_NG_URL = TOP_URL + "/charge_err?appcd=1";

	/**
	 * Unlike the endpoints, these four fields are non-final statics, so any class can overwrite
	 * them at runtime; they start out empty or false.
	 */
	public static String COOKIE_INFO = "";

	public static String BOOT_URL = "";

	public static String UUID = "";

	public static boolean PUSH_FLAG = false;

	public static final String MMID = "41082";

	//データベース名、バージョン
	public static final String DB_NAME = "kaizoku_db";
	public static final int DB_VER = 1;

	//テーブル名
	public static final String NEWS_TABLE = "NewsTabel";
}
