/*
 * Replaces itself on the touched view with a TouchFeedbackListener for Splash_Activity1 as soon as
 * the first touch arrives.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.util.TouchFeedbackListener;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity1;

public class SplashActivityTouchListener implements View.OnTouchListener {
   public final Splash_Activity1 activity;

    public SplashActivityTouchListener(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setOnTouchListener(new TouchFeedbackListener(activity));
        // Returning false leaves this first event unconsumed, so the view still processes it.
        return false;
    }
}
