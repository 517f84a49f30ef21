/*
 * On click, passes BackActivity and a callback to FlowGate.continueTo; ThankyouActivity starts
 * only when the gate calls that callback's onContinue, not in onClick itself.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import common.flow.FlowGate;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.BackActivity;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.ThankyouActivity;

public class ThankYouClickListener implements View.OnClickListener {
 public final BackActivity activity;

    public ThankYouClickListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The anonymous callback reads the activity field, so the new screen opens from the same
        // BackActivity.
        FlowGate.getInstance(activity).continueTo(activity, new FlowGate.Callback() {
            @Override
            public void onContinue() {

                Intent dg = new Intent(activity, ThankyouActivity.class);
                activity.startActivity(dg);
            }
        });
    }
}
