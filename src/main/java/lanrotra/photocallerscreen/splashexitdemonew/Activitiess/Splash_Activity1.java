/*
 * Shows a grid of apps read from a cached JSON list, refreshes that list over the network when it
 * is six hours old or more, handles storage permission results and exits on a double back press.
 * onCreate wires the views and calls checkAndLoad. checkAndLoad compares the stored fetch time
 * with now and either calls loadApps on the cache or calls fetchSplashData. A successful fetch
 * stores the body and time in prefs and comes back through checkAndLoad. loadApps fills apps,
 * which the grid adapter and the item click handler share by position. The static dataLoaded flag,
 * set once a non-empty list is parsed, decides whether back opens BackActivity, both here and in
 * Splash_Activity_2.
 */
package lanrotra.photocallerscreen.splashexitdemonew.Activitiess;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

import ads.core.helper.AdHelper;

import app.listeners.OpenWebClickListener;
import app.listeners.PermissionClickListener;
import app.listeners.SplashActivityTouchListener;
import app.listeners.SplashTouchListener;
import app.list.AppListAdapter;
import app.model.AppInfo;
import app.util.ApiClient;
import app.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lanrotra.photocallerscreen.Act.AppExitHelper;
import lanrotra.photocallerscreen.R;

public class Splash_Activity1 extends AppCompatActivity {
    /**
     * Grid filled by loadApps; also the view the exit snackbar attaches to.
     */
    public GridView gridView;
    public ImageView policyImage;
    public ImageView strathImage;
    /**
     * Scratch values from the last checkAndLoad: milliseconds and whole hours between the stored
     * fetch time and now.
     */
    public long elapsedMillis;
    public int hoursElapsed;
    /**
     * Set true by both fetch callbacks; loadApps consults it only when the cached data array is
     * empty, so such a list starts a fetch only while no response has yet arrived.
     */
    public boolean fetched;
    public PrefsHelper prefs;
    /**
     * Cleared and refilled in place by loadApps; the click handler indexes it by the clicked grid
     * position.
     */
    public ArrayList<AppInfo> apps;
    /**
     * True for 2000 ms after a back press; a second press inside that window finishes the
     * activity.
     */
    public boolean backPressedOnce;
    /**
     * Static: it becomes true once loadApps sees a non-empty data array, and no code here clears
     * it. It lasts as long as the class stays loaded, and Splash_Activity_2 reads it as well.
     */
    public static boolean dataLoaded = false;

    public Splash_Activity1() {
        this.elapsedMillis = 0L;
        this.hoursElapsed = 0;
        this.fetched = false;
        this.apps = new ArrayList<AppInfo>();
        this.backPressedOnce = false;
    }

    /**
     * Collects whichever of the two storage permissions is not yet granted. Returns true with no
     * prompt when both are held. Otherwise it asks for just the missing ones under request code
     * 2000 and returns false, and the answer arrives later in onRequestPermissionsResult. For
     * example, with read granted and write denied, only write is requested.
     */
    public static boolean requestStoragePermissions(final Splash_Activity1 activity) {
        final int writeCode = ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        final int readCode = ContextCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
        final ArrayList permList = new ArrayList();
        if (writeCode != PackageManager.PERMISSION_GRANTED) {
            permList.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (readCode != PackageManager.PERMISSION_GRANTED) {
            permList.add("android.permission.READ_EXTERNAL_STORAGE");
        }
        if (permList.isEmpty()) {
            return true;
        }
        final String[] newPerms = (String[]) permList.toArray(new String[permList.size()]);
        ActivityCompat.requestPermissions(activity, newPerms, 2000);
        return false;
    }

    @Override
    public void onBackPressed() {
        // Online with a loaded list, back leaves through BackActivity; every other case falls to
        // the double-press exit below.
        if (isNetworkAvailable()) {


            // With the network just reported as up, this test holds only if connectivity drops
            // between the two calls; both empty branches fall through to the double-press logic.
            if (TextUtils.isEmpty(this.prefs.getPref("exit_json")) && !this.isNetworkAvailable()) {

            } else if (!dataLoaded) {

            } else {
                // BackActivity is started with NEW_TASK and CLEAR_TOP, and finish removes this
                // screen so back cannot return to it.
                this.startActivity(new Intent(this, BackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                this.finish();
                return;
            }


            // A second press within 2000 ms finishes the activity and calls AppExitHelper.exit;
            // execution then continues, so the flag, snackbar and toast below still run.
            if (this.backPressedOnce) {
                this.finish();
                AppExitHelper.exit();
            }
            this.backPressedOnce = true;
            // The same message appears twice: as a short snackbar on the grid, recoloured to
            // white, and as a long toast.
            final Snackbar snackbar = Snackbar.make(this.gridView, "click BACK again to exit", Snackbar.LENGTH_SHORT);
            final View view = snackbar.getView();
            ((TextView) view.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
            snackbar.show();
            Toast.makeText(this, "click BACK again to exit", Toast.LENGTH_LONG).show();
            // Posted on the main thread's looper, this clears the flag after 2000 ms and closes
            // the double-press window.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Splash_Activity1.this.backPressedOnce = false;
                }
            }, 2000L);
            return;
        }


        // Offline path: the same double-press exit, without the BackActivity route.
        if (this.backPressedOnce) {
            this.finish();
            AppExitHelper.exit();
        }
        this.backPressedOnce = true;
        final Snackbar snackbar2 = Snackbar.make(this.gridView, "click BACK again to exit", Snackbar.LENGTH_SHORT);
        final View view2 = snackbar2.getView();
        ((TextView) view2.findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
        snackbar2.show();
        Toast.makeText(this, "click BACK again to exit", Toast.LENGTH_LONG).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Splash_Activity1.this.backPressedOnce = false;
            }
        }, 2000L);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash_1);
        // prefs must be set before checkAndLoad and onBackPressed, which both read it.
        this.prefs = PrefsHelper.getInstance(this);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        final AdHelper adHelper = AdHelper.getInstance(this);
        // Only loads an interstitial; no code here shows it.
        adHelper.loadInterstitialAd(this, AdHelper.interstitialKey);

        this.gridView = (GridView) this.findViewById(R.id.mainmore);

        this.policyImage = (ImageView) this.findViewById(R.id.llpolicy);
        // Each image gets a touch listener and a click listener from app.listeners, each built
        // with this activity.
        this.policyImage.setOnTouchListener(new SplashTouchListener(this));
        this.policyImage.setOnClickListener(new OpenWebClickListener(this));

        this.strathImage = (ImageView) this.findViewById(R.id.strathere);
        this.strathImage.setOnTouchListener(new SplashActivityTouchListener(this));
        this.strathImage.setOnClickListener(new PermissionClickListener(this));

        // Runs last, after gridView is found, because loadApps sets the grid's adapter and click
        // listener.
        this.checkAndLoad();
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only request code 2000 is handled. Both storage permissions start as granted in the map
        // and are overwritten by the reported results, so one left out of this request counts as
        // granted. An empty grantResults, as when the request is interrupted, does nothing. If
        // either is denied, a dialog offers to ask again when the platform says a rationale is
        // due; otherwise a toast points to settings.
        if (requestCode == 2000) {
            final HashMap perms = new HashMap();
            perms.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            perms.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; ++i) {
                    // Relies on grantResults having one entry per name in permissions, as the
                    // platform delivers them.
                    perms.put(permissions[i], grantResults[i]);
                }
                if (((Integer) perms.get("android.permission.WRITE_EXTERNAL_STORAGE")).intValue() != PackageManager.PERMISSION_GRANTED || ((Integer) perms.get("android.permission.READ_EXTERNAL_STORAGE")).intValue() != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // Both buttons share this listener, and only the positive
                                // button asks again.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    requestStoragePermissions(Splash_Activity1.this);
                                }
                            }
                        };
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Permission required for this app");
                        builder.setPositiveButton("OK", onClickListener);
                        builder.setNegativeButton("Cancel", onClickListener);
                        builder.create().show();
                    } else {
                        Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    /**
     * The request runs on a new thread. On success it stores the body and a timestamp, then reruns
     * checkAndLoad, which now sees an age of 0 and calls loadApps on this same thread. On a failure
     * the old cache stays in place and is shown, if there is one, and no retry is made.
     */
    public final void fetchSplashData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ApiClient.ResponseCallback callback = new ApiClient.ResponseCallback() {
                    @Override
                    public void onSuccess(final int statusCode, final String response) {
                        // Set before checkAndLoad runs, so an empty data array in this response
                        // does not start another fetch.
                        Splash_Activity1.this.fetched = true;
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + statusCode);
                        Splash_Activity1.this.prefs.putPref("splash1_json", response);

                        // The timestamp is saved at whole-second precision in this pattern, and
                        // checkAndLoad parses it back with the same one; changing either alone
                        // makes every parse fail and the age fall back to 0.
                        String myFormat = "dd-MM-yyyy HH:mm:ss";
                        final Calendar instance = Calendar.getInstance();
                        final SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
                        String currentTime = sdf.format(instance.getTime());

                        Splash_Activity1.this.prefs.putPref("time_of_get_app_splash", currentTime);
                        Splash_Activity1.this.checkAndLoad();
                    }

                    @Override
                    public void onFailure(final int statusCode, final String error) {
                        // fetched stops an empty cached list from starting another fetch.
                        Splash_Activity1.this.fetched = true;
                        if (!TextUtils.isEmpty(Splash_Activity1.this.prefs.getPref("splash1_json"))) {
                            Splash_Activity1.this.loadApps();
                        }
                    }
                };
                ApiClient.request("", "splash_35/1209", false, callback);
            }
        }).start();
    }

    /**
     * True only when an active network exists and is connected or connecting; a null active
     * network counts as offline.
     */
    public boolean isNetworkAvailable() {
        final ConnectivityManager cm = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Chooses between the cached list and a fresh fetch by the whole hours since the stored fetch
     * time. The current time is formatted and parsed back, so both sides have whole-second
     * precision. Example: stored 10:15:00 and now 16:20:00 on the same day give 21,900,000 ms, or
     * 6 hours, so it fetches when online; at 16:14:59 the result is 5 hours and the cache is
     * shown.
     */
    public final void checkAndLoad() {
        final Calendar instance = Calendar.getInstance();
        String myFormat = "dd-MM-yyyy HH:mm:ss";
        final SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        final String currentTime = sdf.format(instance.getTime());
        final String savedTime = this.prefs.getPref("time_of_get_app_splash");
        try {
            final Date currentDate = sdf.parse(currentTime);
            // With no stored time or an unparsable one this throws and is caught below.
            final Date previousDate = sdf.parse(savedTime);
            this.elapsedMillis = currentDate.getTime() - previousDate.getTime();
            this.hoursElapsed = (int) (this.elapsedMillis / 3600000L);
        } catch (Exception e) {
            e.printStackTrace();
            // An age of 0 routes to loadApps, which fetches anyway when nothing is cached, as on
            // first launch.
            this.hoursElapsed = 0;
        }
        // Use the cached list if it is less than 6 hours old or there is no network
        if ((this.hoursElapsed >= 0 && this.hoursElapsed < 6) || !this.isNetworkAvailable()) {
            this.loadApps();
        } else {
            this.fetchSplashData();
        }
    }

    /**
     * Builds the app list from the cached body. It expects an object whose data array holds
     * objects with application_name, application_link and icon strings. An empty cache starts a
     * fetch. A JSON error, including a missing key in any entry, skips setting a new adapter. This
     * can run on the fetch thread, so the adapter is attached through runOnUiThread.
     */
    public final void loadApps() {
        final String json = this.prefs.getPref("splash1_json");
        if (!TextUtils.isEmpty(json)) {
            try {
                final JSONObject obj = new JSONObject(json);
                final JSONArray list = obj.getJSONArray("data");
                if (list.length() > 0) {
                    // Set before the entries are read, so it stays true even if a later entry
                    // throws.
                    Splash_Activity1.dataLoaded = true;
                    this.apps.clear();
                    for (int i = 0; i < list.length(); ++i) {
                        final JSONObject appObj = list.getJSONObject(i);
                        final String title = appObj.getString("application_name");
                        final String link = appObj.getString("application_link");
                        final String icon = appObj.getString("icon");
                        // The icon is a file name joined to a fixed base URL. The link is passed
                        // in the third argument and is read back on click.
                        this.apps.add(new AppInfo("http://catalog.example/store/images/" + icon, title, link));
                    }
                    final AppListAdapter adapter = new AppListAdapter(this, this.apps);
                    this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Splash_Activity1.this.gridView.setAdapter(adapter);
                        }
                    });
                } else if (!this.fetched) {
                    this.fetchSplashData();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        } else {
            this.fetchSplashData();
        }
        // Set on every call, even when no list was built; a tap opens the stored link with a VIEW
        // intent.
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The grid position indexes apps directly, matching the order the adapter was
                // built from.
                final Uri uri = Uri.parse(Splash_Activity1.this.apps.get(position).link);
                final Intent intent = new Intent("android.intent.action.VIEW", uri);
                try {
                    Splash_Activity1.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // Reached for any link no installed app can open, whatever its scheme.
                    Toast.makeText(Splash_Activity1.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
