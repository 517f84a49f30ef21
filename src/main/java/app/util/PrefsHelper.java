/*
 * Reads and writes string preferences in a private SharedPreferences file named by the app_name
 * string, through one shared instance. getInstance must run first, because it sets the static
 * context and file name that both accessors read.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import lanrotra.photocallerscreen.R;

public class PrefsHelper {
    public static String prefsName;
    public static PrefsHelper instance;
    public static Context appContext;


    /**
     * Each call replaces the stored context and file name, even when the instance already exists.
     */
    public static PrefsHelper getInstance(Context context){
        appContext =  context;
        prefsName = context.getString(R.string.app_name);
        if(instance == null)
            instance = new PrefsHelper();

        return instance;
    }

    public String getPref(String prefName){
        String prefValue = "";
        if(appContext != null){
            SharedPreferences prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

            // Returns "" both when no context is set and when the key is absent.
            prefValue = prefs.getString(prefName, "");
        }
        return  prefValue;
    }

    public void putPref(String prefName, String prefValue){
        SharedPreferences prefs = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(prefName, prefValue);
        // commit writes synchronously on the calling thread.
        edit.commit();
    }
}
