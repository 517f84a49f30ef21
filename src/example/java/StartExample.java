/*
 * Runs the app under Robolectric against a local catalogue server, with the server's URL placed in
 * the system property that ApiClient reads whenever its caller passes no base URL. The launcher
 * activity is found through the package manager rather than named, so the example follows whatever
 * the manifest declares. The main looper is idled in a polling loop until the grid has an adapter
 * or ten seconds pass. Only after that wait is the server stopped and the grid's items and the
 * drawn window reported.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.model.AppInfo;
import catalog.CatalogServer;
import lanrotra.photocallerscreen.R;

/**
 * The README's start command: the host's part only. It serves stubs/catalog on this machine,
 * points the app at it, launches the manifest's launcher activity, waits for the grid to fill,
 * prints the titles and saves the screen as target/launch-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {
    @Test
    public void start() throws Exception {
        CatalogServer server = new CatalogServer(new File("stubs/catalog"), 0);
        // Set before the activity is built, since ApiClient looks the property up on each request,
        // and requests made during setup would otherwise go to the default URL.
        System.setProperty("catalog.base_url", server.url());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launch intent names the activity only by class name, so it is loaded by reflection;
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        GridView grid = activity.findViewById(R.id.mainmore);
        long deadline = System.currentTimeMillis() + 10000;
        // A single idle may run before the adapter is set, so each pass drains the looper and
        // sleeps 10 ms; after the deadline the loop ends with the adapter possibly still null.
        while (grid.getAdapter() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A final drain runs anything queued after the adapter appeared, while the server is still
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        ListAdapter adapter = grid.getAdapter();
        System.out.println("Launcher: " + launcher.getSimpleName());
        // The null check covers a timed-out wait, in which case only the launcher line prints.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            System.out.println("App: " + ((AppInfo) adapter.getItem(i)).title);
        }

        View screen = activity.getWindow().getDecorView();
        // Sized to the laid-out decor view; createBitmap throws IllegalArgumentException if either
        // size is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // FileOutputStream does not create the target directory, so this throws if target is
        // missing.
        try (FileOutputStream out = new FileOutputStream("target/launch-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/launch-screen.png");
    }
}
