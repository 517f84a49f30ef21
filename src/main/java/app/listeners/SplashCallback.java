/*
 * FlowGate callback that starts Splash_Activity_2 from Splash_Activity1 when the gate calls
 * onContinue; PermissionClickListener hands it to continueWithOptions.
 */
package app.listeners;

import android.content.Intent;

import common.flow.FlowGate;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity1;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity_2;

public class SplashCallback implements FlowGate.Callback {
    public final Splash_Activity1 activity;

    public SplashCallback(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onContinue() {
        activity.startActivity(new Intent(activity, Splash_Activity_2.class));
    }
}
