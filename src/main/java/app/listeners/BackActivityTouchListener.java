/*
 * The first touch it receives replaces it on that view with a TouchFeedbackListener for the same
 * BackActivity.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.util.TouchFeedbackListener;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.BackActivity;

public class BackActivityTouchListener implements View.OnTouchListener {
      public final BackActivity activity;

    public BackActivityTouchListener(BackActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setOnTouchListener(new TouchFeedbackListener(activity));
        // Not consuming the event lets the view's own handling run for this touch.
        return false;
    }
}
