/*
 * Drives a full-screen screen of five image buttons. It shows a native ad, preloads an
 * interstitial, starts YourService when it is not already running, and opens settings screens and
 * a runtime permission request for access that is still missing. Taps on all five images come to
 * onClick, which separates them by view id and opens StartActivity after the interstitial, the
 * store page, a share chooser, a developer page or GetContactsActivity. Back uses the static
 * Splash_Activity1.dataLoaded flag to hand off to BackActivity, or exits when offline. onDestroy
 * stops the service through serviceIntent, which onCreate builds.
 */
package lanrotra.photocallerscreen.splashexitdemonew.Activitiess;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import ads.core.helper.AdHelper;

import app.listeners.SplashTwoTouchAgent;
import app.listeners.SplashTwoTouchHandler;
import app.listeners.SplashTwoTouchListener;
import app.listeners.SplashTwoTouchSensor;
import app.listeners.SplashTwoTouchWatcher;
import app.util.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;

import lanrotra.photocallerscreen.Act.AppExitHelper;
import lanrotra.photocallerscreen.Act.GetContactsActivity;
import lanrotra.photocallerscreen.Act.StartActivity;
import lanrotra.photocallerscreen.R;
import lanrotra.photocallerscreen.Service.YourService;

public class Splash_Activity_2 extends AppCompatActivity implements View.OnClickListener {


    public static final int NO_FLAG = 0;
    /**
     * Created with new only so its class can be read for the running check and for serviceIntent;
     * the instance itself is not otherwise used here.
     */
    public YourService service;
    /**
     * Built in onCreate and reused by onDestroy to stop the same service.
     */
    public Intent serviceIntent;
    public PrefsHelper prefs;
    public ImageView moreImage;
    public ImageView rateImage;
    public ImageView shareImage;
    public ImageView startImage;
    public ImageView albumImage;
    /**
     * Six permissions, requested together under code 100 when any checked permission is missing;
     * the check in onCreate also tests RECEIVE_BOOT_COMPLETED, which is not in this list.
     */
    public String[] requiredPermissions;

    public Splash_Activity_2() {
        this.requiredPermissions = new String[]{"android.permission.INTERNET", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CALL_PHONE", "android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS"};
    }

    @Override
    public void onBackPressed() {
        // Online with a loaded list, back opens BackActivity; online without one, the press is
        // ignored; offline, it finishes and calls AppExitHelper.exit at once, with no double
        // press.
        if (this.isNetworkAvailable()) {
            // Inside the online branch this test fails only if connectivity drops between the two
            // calls, and then back does nothing.
            if (!TextUtils.isEmpty(this.prefs.getPref("exit_json")) || this.isNetworkAvailable()) {

            } else {
                return;
            }

            // Reads the flag set by Splash_Activity1.loadApps, so the hand-off needs that screen
            // to have parsed a non-empty list in the same process.
            if (Splash_Activity1.dataLoaded) {
                this.startActivity(new Intent(this, BackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                this.finish();
            } else {
                return;
            }
        } else {
            this.finish();
            AppExitHelper.exit();
        }

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.iv_start:

                // On API 23 and up, write-settings access and then overlay access are checked in
                // that order. Each missing one opens its settings page and ends this tap, so the
                // user taps again after granting. Below 23 both checks are skipped.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (!Settings.System.canWrite(this.getApplicationContext())) {
                        this.startActivity(new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + this.getPackageName())));
                        return;
                    }
                    if (!Settings.canDrawOverlays(this.getApplicationContext())) {
                        this.startActivity(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + this.getPackageName())));
                        return;
                    }

                }


                // StartActivity is opened only from onAdFinished, so whatever AdHelper does when
                // no ad is ready decides whether this tap leads anywhere.
                final AdHelper adHelper = AdHelper.getInstance(this);
                adHelper.showInterstitialAd(this, new AdHelper.AdFinishListener() {
                    @Override
                    public void onAdFinished() {
                        final Intent i = new Intent(Splash_Activity_2.this, StartActivity.class);
                        Splash_Activity_2.this.startActivity(i);
                    }
                }, 0, "");
                break;

            case R.id.llrate:
                final Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=lanrotra.photocallerscreen");
                final Intent gotoPlayStore = new Intent("android.intent.action.VIEW", uri);
                // NEW_TASK with CLEAR_TASK opens the store page in a fresh task; without a handler
                // for the link only a toast appears.
                gotoPlayStore.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                try {
                    this.startActivity(gotoPlayStore);
                } catch (ActivityNotFoundException ex2) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.llshare:
                final Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("image/*");
                final String shareBody = "Photo Caller Screen" + " Created By :" + "https://play.google.com/store/apps/details?id=lanrotra.photocallerscreen";
                sharingIntent.putExtra("android.intent.extra.TEXT", shareBody);
                // Each share writes a fresh copy of the banner image into the shared image store
                // before the chooser opens. When the store refuses it, only the text is shared.
                final String bannerPath = MediaStore.Images.Media.insertImage(this.getContentResolver(), BitmapFactory.decodeResource(this.getResources(), R.drawable.banner), null, null);
                if (bannerPath != null) {
                    sharingIntent.putExtra("android.intent.extra.STREAM", Uri.parse(bannerPath));
                }
                this.startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
                break;
            case R.id.llmore:
                // Same pattern as the rate button, without extra flags.
                final Uri u2 = Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio");
                final Intent i = new Intent("android.intent.action.VIEW", u2);
                try {
                    this.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_album:
                this.startActivity(new Intent(this, GetContactsActivity.class));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_splash__2);

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final ViewGroup adContainer = (ViewGroup) this.findViewById(R.id.native_container);

        final AdHelper nativeAdHelper = AdHelper.getInstance(this);
        nativeAdHelper.showNativeAd(adContainer, AdHelper.nativeKey);

        final AdHelper adHelper = AdHelper.getInstance(this);
        adHelper.loadInterstitialAd(this, AdHelper.interstitialKey);

        // Opens notification-listener settings first if this package is not listed; the
        // write-settings screen and the permission request below are started in the same onCreate.
        this.checkNotificationAccess();
        this.service = new YourService();
        this.serviceIntent = new Intent(this, this.service.getClass());
        final Class<?> serviceClass = this.service.getClass();
        final ActivityManager manager = (ActivityManager) this.getSystemService("activity");
        // Start the service only if it is not already running
        boolean serviceRunning = false;
        // getRunningServices is scanned for an entry whose class name matches YourService; on
        // newer Android it returns only this app's own services, which covers this check.
        for (final ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                Log.i("Service status", "Running");
                serviceRunning = true;
                break;
            }
        }
        if (!serviceRunning) {
            Log.i("Service status", "Not running");
            this.startService(this.serviceIntent);
        }
        // API 23 and up only; below that, dangerous permissions are granted at install and no
        // write-settings screen is needed.
        if (Build.VERSION.SDK_INT >= 23) {
            // Opens the write-settings page for this package and carries on, so the permission
            // request below is still made in this call.
            if (!Settings.System.canWrite(this)) {
                final Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
                intent.setData(Uri.parse("package:" + this.getPackageName()));
                this.startActivity(intent);
            }
            // Any one of seven missing permissions triggers the request; INTERNET and
            // RECEIVE_BOOT_COMPLETED are normal permissions granted at install, so in practice the
            // other five decide it.
            if (ContextCompat.checkSelfPermission(this, "android.permission.INTERNET") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.RECEIVE_BOOT_COMPLETED") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.READ_CONTACTS") != PackageManager.PERMISSION_GRANTED) {
                // Uses request code 100, while onRequestPermissionsResult here acts only on code
                // 2000.
                this.requestPermissions(this.requiredPermissions, 100);
            } else {
                // With everything granted, the notification-access check runs a second time.
                this.checkNotificationAccess();
            }
        }
        // prefs is first set here, after the settings screens are started; onBackPressed reads it.
        this.prefs = PrefsHelper.getInstance(this);
        (this.rateImage = (ImageView) this.findViewById(R.id.llrate)).setOnTouchListener(new SplashTwoTouchListener(this));
        (this.shareImage = (ImageView) this.findViewById(R.id.llshare)).setOnTouchListener(new SplashTwoTouchHandler(this));
        (this.moreImage = (ImageView) this.findViewById(R.id.llmore)).setOnTouchListener(new SplashTwoTouchWatcher(this));
        // All five images share this activity as their click listener, and onClick separates them
        // by id; each also gets its own touch listener from app.listeners.
        this.shareImage.setOnClickListener(this);
        this.moreImage.setOnClickListener(this);
        this.rateImage.setOnClickListener(this);
        (this.startImage = (ImageView) this.findViewById(R.id.iv_start)).setOnTouchListener(new SplashTwoTouchSensor(this));
        this.startImage.setOnClickListener(this);
        (this.albumImage = (ImageView) this.findViewById(R.id.iv_album)).setOnTouchListener(new SplashTwoTouchAgent(this));
        this.albumImage.setOnClickListener(this);


    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Only code 2000 is handled. Both storage permissions default to granted in the map before
        // the reported results overwrite them, an empty result array does nothing, and a denial
        // leads to a dialog when a rationale is due or else a settings toast.
        if (requestCode == 2000) {
            final HashMap perms = new HashMap();
            perms.put("android.permission.WRITE_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            perms.put("android.permission.READ_EXTERNAL_STORAGE", PackageManager.PERMISSION_GRANTED);
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; ++i) {
                    perms.put(permissions[i], grantResults[i]);
                }
                if (((Integer) perms.get("android.permission.WRITE_EXTERNAL_STORAGE")).intValue() != PackageManager.PERMISSION_GRANTED || ((Integer) perms.get("android.permission.READ_EXTERNAL_STORAGE")).intValue() != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE")) {
                        final DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(final DialogInterface dialog, final int which) {
                                // OK asks again, under code 2000, for only the storage permissions
                                // still missing; Cancel, or a pair already granted by then, does
                                // nothing.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    final int writeCode = ContextCompat.checkSelfPermission(Splash_Activity_2.this, "android.permission.WRITE_EXTERNAL_STORAGE");
                                    final int readCode = ContextCompat.checkSelfPermission(Splash_Activity_2.this, "android.permission.READ_EXTERNAL_STORAGE");
                                    final ArrayList permList = new ArrayList();
                                    if (writeCode != PackageManager.PERMISSION_GRANTED) {
                                        permList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                                    }
                                    if (readCode != PackageManager.PERMISSION_GRANTED) {
                                        permList.add("android.permission.READ_EXTERNAL_STORAGE");
                                    }
                                    if (permList.isEmpty()) {
                                        return;
                                    }
                                    final String[] newPerms = (String[]) permList.toArray(new String[permList.size()]);
                                    ActivityCompat.requestPermissions(Splash_Activity_2.this, newPerms, 2000);
                                    return;
                                }
                                return;
                            }
                        };
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage("Permission required for this app");
                        builder.setPositiveButton("OK", onClickListener);
                        builder.setNegativeButton("Cancel", onClickListener);
                        builder.create().show();
                        return;
                    }
                    Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Asks to stop YourService whether or not onCreate was the one that started it.
        this.stopService(this.serviceIntent);
        super.onDestroy();
    }

    /**
     * The setting is a list of enabled listener components, so a substring match on the package
     * name is enough. An unset setting, null, means no listener is enabled. Any exception is
     * ignored and nothing is opened.
     */
    public void checkNotificationAccess() {
        try {
            final String listeners = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
            if (listeners == null || !listeners.contains(this.getPackageName())) {
                Toast.makeText(this.getApplicationContext(), "Give Access To Receive Calls", Toast.LENGTH_SHORT).show();
                this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
            }
        } catch (Exception ex) {
        }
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
}
