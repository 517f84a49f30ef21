/*
 * On click, asks FlowGate to continue from Splash_Activity1 with a SplashCallback, which opens
 * Splash_Activity_2. From API 23 it first calls requestStoragePermissions and stops when that
 * returns false.
 */
package app.listeners;

import android.os.Build;
import android.view.View;

import common.flow.FlowGate;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity1;

public class PermissionClickListener implements View.OnClickListener {
    public final Splash_Activity1 activity;

    public PermissionClickListener(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Runtime permission requests exist only from API 23; older versions go straight on
        // without the check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Splash_Activity1.requestStoragePermissions(activity)) return;
            FlowGate.getInstance(activity).continueWithOptions(activity, new SplashCallback(activity), 0, "");
        } else {
            FlowGate.getInstance(activity).continueWithOptions(activity, new SplashCallback(activity), 0, "");
        }
    }
}
