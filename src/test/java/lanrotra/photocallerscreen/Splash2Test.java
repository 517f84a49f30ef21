/*
 * Checks Splash_Activity_2 and YourService against shadowed system services: secure settings,
 * app-ops, the activity and connectivity managers, and the process record. setUp clears the record
 * of killed processes so that a kill recorded by one test cannot satisfy or break another. open()
 * builds the activity and discards the activities it starts while being created. This way a button
 * test sees only what its own click starts. The service test waits in real time, because the
 * service's counter advances without looper idling.
 */
package lanrotra.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import lanrotra.photocallerscreen.Act.GetContactsActivity;
import lanrotra.photocallerscreen.Act.StartActivity;
import lanrotra.photocallerscreen.Service.YourService;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity_2;

/**
 * The second splash screen keeps YourService running, asks its permissions and runs its
 * buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class Splash2Test {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowProcess.clearKilledProcesses();
    }

    ActivityController<Splash_Activity_2> open() {
        ActivityController<Splash_Activity_2> controller = Robolectric.buildActivity(Splash_Activity_2.class).setup();
        // On creation the activity opens permission and settings screens; clearing them leaves the
        // queue empty for the click under test.
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller;
    }

    @Test
    public void startsServiceUnlessRunningAndStopsItOnDestroy() {
        // The enabled-listener list names only another component, so this app lacks notification
        // access and the activity asks for it.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "other/.Listener");
        ActivityController<Splash_Activity_2> controller = Robolectric.buildActivity(Splash_Activity_2.class).setup();
        Splash_Activity_2 activity = controller.get();
        // No running services are reported yet, so creation starts YourService.
        assertEquals(YourService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Request code 100 marks the activity's own runtime permission request.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("Give Access To Receive Calls", ShadowToast.getTextOfLatestToast());
        // Started last to first: the permission request, then the notification access settings.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
        // Destroying the activity stops the service it started.
        controller.destroy();
        assertEquals(YourService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // Once YourService is listed among running services, a new activity must not start it
        // again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, YourService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        open();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void unsetListenerSettingAsksForNotificationAccess() {
        Splash_Activity_2 activity = Robolectric.buildActivity(Splash_Activity_2.class).setup().get();
        assertEquals("Give Access To Receive Calls", ShadowToast.getTextOfLatestToast());
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void serviceTimerCountsUntilDestroyed() throws Exception {
        // startCommand(0, 1) delivers one start with flags 0 and start id 1, after which count is
        // expected to rise on its own.
        ServiceController<YourService> controller = Robolectric.buildService(YourService.class).create().startCommand(0, 1);
        YourService service = controller.get();
        long deadline = System.currentTimeMillis() + 5000;
        // The loop polls for up to five seconds with sleeps rather than looper idling, so the
        // counter has to advance by itself.
        while (service.count < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(service.count >= 2);
        controller.destroy();
        // The count is taken after destroy; if it is unchanged 1.5 s later, counting has stopped.
        int count = service.count;
        Thread.sleep(1500);
        assertEquals(count, service.count);
    }

    void writeSettings(int mode) {
        // Sets this app's WRITE_SETTINGS app-op for its own uid and package, the grant the start
        // button checks first.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    @Test
    public void startOpensWriteThenOverlaySettingsUntilGrantedThenStartScreen() {
        // MODE_ERRORED denies write access, so the first tap opens only the write-settings page,
        // addressed to this package.
        writeSettings(AppOpsManager.MODE_ERRORED);
        Splash_Activity_2 activity = open().get();
        activity.findViewById(R.id.iv_start).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The null shows that one tap opened one page and skipped the overlay request.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With write access allowed, the next missing grant is the overlay permission.
        writeSettings(AppOpsManager.MODE_ALLOWED);
        activity.findViewById(R.id.iv_start).performClick();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Once both grants are in place, the start button opens StartActivity.
        ShadowSettings.setCanDrawOverlays(true);
        activity.findViewById(R.id.iv_start).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rateOpensStorePageAndShareSendsBannerWithText() {
        Splash_Activity_2 activity = open().get();
        // Rate opens the store page of this app's own package.
        activity.findViewById(R.id.llrate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=lanrotra.photocallerscreen",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // Share wraps a send intent in a chooser; the inner intent carries the text and, if the
        // banner was saved, the image URI.
        activity.findViewById(R.id.llshare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Photo Caller Screen Created By :"));
        // The banner was written to the image store.
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // The image store refuses the banner (its insert gives no row): the text is still shared.
        Robolectric.setupContentProvider(FakeContactsProvider.class, MediaStore.AUTHORITY);
        activity.findViewById(R.id.llshare).performClick();
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Photo Caller Screen Created By :"));
        // When the insert gives no URI, no stream extra is attached.
        assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void albumOpensContactsScreen() {
        Splash_Activity_2 activity = open().get();
        activity.findViewById(R.id.iv_album).performClick();
        assertEquals(GetContactsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineBackExitsAtOnce() {
        Splash_Activity_2 activity = open().get();
        // A null active network means offline, and then the first Back finishes the activity and
        // kills its own process.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
