/*
 * Writes and reads booleans in the default shared preferences; a missing key reads as false.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefUtils {
    /**
     * Shared static editor, replaced on every write.
     */
    public static SharedPreferences.Editor editor;

    public static void setBooleanPref(String key, Boolean value, Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = defaultSharedPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes synchronously on the calling thread; its success result is not checked.
        editor.commit();
    }

    public static boolean getBooleanPref(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }
}
