/*
 * Checks the launcher screen's buttons with no catalogue available. Before each test,
 * catalog.base_url points at a local address with nothing listening, the static dataLoaded flag is
 * reset and a fresh Splash_Activity1 is built. Start requests two storage permissions with code
 * 2000 and continues to Splash_Activity_2 once both are granted. A denial ends in a settings toast
 * or a rationale dialog, depending on shouldShowRequestPermissionRationale. Back depends on
 * dataLoaded: with a catalogue it opens BackActivity, and without one it needs a second press and
 * kills the process.
 */
package lanrotra.photocallerscreen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.BackActivity;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity1;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity_2;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.WebActivity;

/**
 * The launcher's buttons: policy, start with its storage permissions, and Back.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    /**
     * The two permissions are requested in this order, write then read, which the array
     * comparisons rely on.
     */
    static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    static final String READ = "android.permission.READ_EXTERNAL_STORAGE";
    Splash_Activity1 activity;

    @Before
    public void launch() {
        // No catalogue server: the fetch fails at once and the grid stays empty.
        System.setProperty("catalog.base_url", "http://127.0.0.1:9/");
        // Reset so that a flag set by the Back test does not change the Back behaviour of another
        // test.
        Splash_Activity1.dataLoaded = false;
        activity = Robolectric.buildActivity(Splash_Activity1.class).setup().get();
    }

    @Test
    public void policyOpensWebPageThatHandsOtherLinksOnAndBackCloses() {
        activity.findViewById(R.id.llpolicy).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());

        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // The web view first loads the policy page's address.
        assertEquals("https://policy.example/", shadowOf(page.webView).getLastLoadedUrl());
        // A link on the same site returns false, so the web view loads it itself.
        assertFalse(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://policy.example/more"));
        // Another scheme returns true and is handed to a VIEW intent for another app.
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "mailto:help@policy.example"));
        assertEquals("mailto:help@policy.example", shadowOf(page).getNextStartedActivity().getDataString());
        // With no app to take the link, the page stays.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "mailto:help@policy.example"));
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void startAsksStoragePermissionsThenContinues() {
        activity.findViewById(R.id.strathere).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 2000 is the code the denial test passes straight into onRequestPermissionsResult.
        assertEquals(2000, request.requestCode);
        assertArrayEquals(new String[]{WRITE, READ}, request.requestedPermissions);
        // Without grants the click only requests permissions, and the system request shows up as a
        // started activity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // Once both permissions are granted, the same click goes straight on.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(WRITE, READ);
        activity.findViewById(R.id.strathere).performClick();
        assertEquals(Splash_Activity_2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedStorageReasksInDialogOrSendsToSettings() {
        String[] perms = {WRITE, READ};
        // -1 is PackageManager.PERMISSION_DENIED, here for both permissions.
        int[] denied = {-1, -1};
        // With no rationale to show, the denial leads only to a toast pointing the user to
        // settings.
        activity.onRequestPermissionsResult(2000, perms, denied);
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());

        // A rationale flag on READ alone is enough to switch to the dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(READ, true);
        activity.onRequestPermissionsResult(2000, perms, denied);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Permission required for this app", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button's listener is delivered through a message on the main looper, so
        // idling is needed before the repeated request is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(perms, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void backOpensExitScreenOnlyOnceCatalogueLoaded() {
        // Set after launch, because launch() resets the flag and the failed fetch leaves it false.
        Splash_Activity1.dataLoaded = true;
        activity.onBackPressed();
        assertEquals(BackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithoutCatalogueShowsSnackbarAndSecondPressExits() {
        activity.onBackPressed();
        // Idling lets the snackbar be shown and attached to the decor view.
        shadowOf(Looper.getMainLooper()).idle();
        TextView snack = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        assertEquals("click BACK again to exit", snack.getText().toString());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // A second press while the snackbar prompt is up finishes the activity and kills the
        // process.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
