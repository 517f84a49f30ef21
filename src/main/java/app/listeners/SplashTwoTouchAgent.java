/*
 * At the first touch, hands the view over to a new TouchFeedbackListener built with
 * Splash_Activity_2, replacing this listener.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.util.TouchFeedbackListener;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity_2;

public class SplashTwoTouchAgent implements View.OnTouchListener {
      public final Splash_Activity_2 activity;

    public SplashTwoTouchAgent(Splash_Activity_2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setOnTouchListener(new TouchFeedbackListener(activity));
        // The touch that triggers the swap is not consumed, so the view still handles it.
        return false;
    }
}
