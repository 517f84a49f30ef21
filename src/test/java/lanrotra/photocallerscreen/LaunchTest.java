/*
 * Drives the launcher screen against a local HTTP server that serves files from a temporary folder
 * and answers 404 for any path with no file. Each test starts the server on a free port, points
 * the catalog.base_url system property at it, optionally writes a catalogue file, then launches
 * Splash_Activity1 and polls its grid for an adapter. Shared preferences and the static
 * Splash_Activity1.dataLoaded flag outlive a single launch. For that reason, setup resets the
 * flag, and the tests stop the server before a second launch to prove the data came from the
 * cache.
 */
package lanrotra.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import catalog.CatalogServer;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity1;

/**
 * The launcher fetches the catalogue from the stand-in server, caches it and fills
 * the grid; a tap opens the app's link.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    CatalogServer server;

    @Before
    public void startServer() throws Exception {
        // dataLoaded is static, so a value left by an earlier test in the same JVM would otherwise
        // leak into this test's assertions.
        Splash_Activity1.dataLoaded = false;
        // Port 0 makes the server bind any free port, and url() then reports the port it actually
        // got.
        server = new CatalogServer(folder.getRoot(), 0);
        System.setProperty("catalog.base_url", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property means no later test inherits the address of a server that is
        // already stopped.
        System.clearProperty("catalog.base_url");
    }

    void catalogue(String json) throws Exception {
        // The server maps the request path onto this folder, so this file is what a GET of
        // /splash_35/1209 on the base URL returns.
        File file = new File(folder.getRoot(), "splash_35/1209");
        // The splash_35 directory does not exist yet in a fresh temporary folder, and Files.write
        // would fail without it.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), json.getBytes("UTF-8"));
    }

    static Splash_Activity1 launch() {
        Context context = RuntimeEnvironment.getApplication();
        // This is the intent the system would use to open the app from the home screen; setup()
        // then runs create, start and resume.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return (Splash_Activity1) Robolectric.buildActivity(Splash_Activity1.class, intent).setup().get();
    }

    /** Idles the main looper until the grid has an adapter or the deadline passes. */
    static ListAdapter waitForGrid(Splash_Activity1 activity, long millis) throws InterruptedException {
        // Each pass idles the main looper so that posted messages run, then sleeps 10 ms to let
        // other threads progress. The result is null if no adapter was set by the deadline.
        long deadline = System.currentTimeMillis() + millis;
        GridView grid = activity.findViewById(R.id.mainmore);
        while (grid.getAdapter() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return grid.getAdapter();
    }

    static String pref(String key) {
        Context context = RuntimeEnvironment.getApplication();
        // Reads the preferences file named after the app_name string resource; a missing key comes
        // back as the empty string, which the tests treat as nothing cached.
        return context.getSharedPreferences(context.getString(R.string.app_name), 0).getString(key, "");
    }

    /**
     * Two entries, so the grid must hold two items, and the cached JSON is compared against this
     * exact text.
     */
    static final String CATALOGUE = "{\"data\":[{\"application_name\":\"One\",\"application_link\":\"market://details?id=one\",\"icon\":\"1.png\"},"
            + "{\"application_name\":\"Two\",\"application_link\":\"market://details?id=two\",\"icon\":\"2.png\"}]}";

    @Test
    public void launchFillsGridCachesItAndTapOpensLink() throws Exception {
        catalogue(CATALOGUE);
        Splash_Activity1 activity = launch();
        ListAdapter adapter = waitForGrid(activity, 5000);
        assertEquals(2, adapter.getCount());
        // Position 1 holds the second entry, so the adapter keeps the order of the JSON array.
        assertEquals("Two", ((app.model.AppInfo) adapter.getItem(1)).title);
        GridView grid = activity.findViewById(R.id.mainmore);
        // The icon host is not reachable here: the image loader shows the launcher icon meanwhile.
        ImageView icon = adapter.getView(1, null, grid).findViewById(R.id.imglogo);
        assertEquals(R.mipmap.ic_launcher, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The response text is cached unchanged under splash1_json, and a fetch time is stored
        // beside it.
        assertEquals(CATALOGUE, pref("splash1_json"));
        assertFalse(pref("time_of_get_app_splash").isEmpty());
        assertTrue(Splash_Activity1.dataLoaded);

        // Clicking position 1 must start an ACTION_VIEW carrying the second entry's link.
        grid.performItemClick(null, 1, 1);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=two", view.getDataString());

        // A second launch within 6 hours reads prefs and makes no request.
        server.stop();
        // With the server stopped, two items can only come from the cached JSON.
        ListAdapter cached = waitForGrid(launch(), 1000);
        assertEquals(2, cached.getCount());
    }

    @Test
    public void missingCatalogueLeavesGridEmptyAndNothingCached() throws Exception {
        Splash_Activity1 activity = launch();
        // With no catalogue file the server answers 404, so no adapter appears within half a
        // second.
        assertNull(waitForGrid(activity, 500));
        assertEquals("", pref("splash1_json"));
        server.stop();
        // The second launch, with the server gone, has nothing cached to fall back on and also
        // stays empty.
        assertNull(waitForGrid(launch(), 500));
        assertEquals("", pref("time_of_get_app_splash"));
        assertFalse(Splash_Activity1.dataLoaded);
    }

    @Test
    public void entryWithMissingKeyStopsParsing() throws Exception {
        // The second entry lacks application_link and icon. The test expects the first entry to be
        // collected, parsing to stop there, and no adapter to be set.
        catalogue("{\"data\":[{\"application_name\":\"One\",\"application_link\":\"l\",\"icon\":\"1.png\"},{\"application_name\":\"Two\"}]}");
        Splash_Activity1 activity = launch();
        assertNull(waitForGrid(activity, 1000));
        // apps holds only the entry read before the missing key was hit.
        assertEquals(1, activity.apps.size());
    }
}
