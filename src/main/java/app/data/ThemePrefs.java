/*
 * Reads the stored theme name from the private preference file "USER PREFS", giving an empty
 * string when no theme is saved.
 */
package app.data;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePrefs {
    public SharedPreferences.Editor editor;
    public SharedPreferences preferences;

    public ThemePrefs(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("USER PREFS", Context.MODE_PRIVATE);
        this.preferences = sharedPreferences;
        // The editor is created once per instance.
        this.editor = sharedPreferences.edit();
    }

    public String getTheme() {
        return this.preferences.getString("theme", "");
    }
}
