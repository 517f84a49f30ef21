/*
 * Handles a click in BackActivity's dialog by dismissing that dialog and then starting
 * Splash_Activity1 from the activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.BackActivity;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity1;

public class BackDismissClickListener implements View.OnClickListener {
  public final BackActivity activity;

    public BackDismissClickListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // activity.dialog must be set before this click, or dismiss throws a NullPointerException.
        activity.dialog.dismiss();
        Intent intent = new Intent(activity, Splash_Activity1.class);
        activity.startActivity(intent);
    }
}
