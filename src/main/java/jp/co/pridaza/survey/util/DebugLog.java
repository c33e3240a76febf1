/*
 * Gates debug logging on whether the app is built debuggable. Constructing an instance stores the
 * context, takes the tag from the app name and sets the static flag. Until one instance has been
 * made, the static d methods stay silent.
 */
package jp.co.pridaza.survey.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import jp.co.pridaza.survey.R;

/**
 * デバッグログクラス
 * 
 * 
 */
public class DebugLog {

    private static String tag = "Survey";
    public static boolean debugFlg = false;
    private static Context context;

    /**
     * Constructor
     * 
     * @param cxt
     *            コンテキスト
     */
    public DebugLog(final Context cxt) {
        DebugLog.context = cxt;
        DebugLog.tag = DebugLog.context.getString(R.string.app_name);
        PackageManager manager = DebugLog.context.getPackageManager();
        ApplicationInfo appInfo = null;

        try {
            appInfo = manager.getApplicationInfo(DebugLog.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // On lookup failure appInfo stays null, so logging stays off.
            Log.v(tag, "debugFlg can't get application infomation");
        }

        // The mask keeps only the debuggable bit; once the flag is set, nothing here clears it
        // again.
        if (appInfo != null
                && (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE) {
            debugFlg = true;
        }

    }

    /**
     * Logger debug
     * 
     * @param msg
     *            メッセージ
     */
    public static void d(final String msg) {
        if (debugFlg == true) {
            Log.d(tag, msg);
        }

    }

    /**
     * Logger debug
     * 
     * @param tag
     *            タグ
     * @param msg
     *            メッセージ
     */
    public static void d(final String tag, final String msg) {
        // The tag parameter shadows the field, so this overload logs under the caller's tag.
        if (debugFlg == true) {
            Log.d(tag, msg);
        }
    }

}
