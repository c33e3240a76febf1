/*
 * Reads, writes and deletes string values in one private preferences file named survey; each write
 * is committed before the call returns.
 */
package jp.co.pridaza.survey.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Survey values kept in the app's SharedPreferences; keys already carry the project id.
 */
public final class SharedPreferencesUtil {

    private static final String PREFERENCES_NAME = "survey";

    /** The stored value, or "" when nothing is stored. */
    public static String getValue(final Context context, final String key) {
        return preferences(context).getString(key, "");
    }

    public static void setValue(final Context context, final String key, final String value) {
        // commit() writes the file on the calling thread and blocks until it is done.
        preferences(context).edit().putString(key, value).commit();
    }

    public static void removeValue(final Context context, final String key) {
        preferences(context).edit().remove(key).commit();
    }

    private static SharedPreferences preferences(final Context context) {
        // The file is looked up by name on every call; the platform hands back the same instance
        // for the same name within a process.
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
