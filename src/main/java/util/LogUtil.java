/*
 * Provides logging that only runs in debug builds. Constructing an instance once stores the
 * context and takes the app name as the default tag. It also turns sDebugFlg on when the installed
 * package is marked debuggable, and the static d methods log only while that flag is set.
 */
package util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import jp.co.tortatro.android.mikomori.R;

public class LogUtil {
	public static boolean sDebugFlg = false;
	private static String sTag = "";//app_name
	private static Context sContext;
	public LogUtil(Context context) {
		sContext = context;
		sTag = sContext.getString(R.string.app_name);
		PackageManager packageManager = sContext.getPackageManager();
		ApplicationInfo appInfo = null;

		try {
			appInfo = packageManager.getApplicationInfo(sContext.getPackageName(),
					0);
		} catch (PackageManager.NameNotFoundException e) {
			Log.v(sTag, "sDebugFlg can't get application infomation");
		}
		// Masks the application flags so only the debuggable bit decides the result.
		if ((appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
			sDebugFlg = true;
		}

	}

	public static void d(String msg) {
		if (sDebugFlg) {
			Log.d(sTag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (sDebugFlg) {
			Log.d(tag, msg);
		}
	}
}
