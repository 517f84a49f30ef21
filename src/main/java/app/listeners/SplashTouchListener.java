/*
 * Installs a TouchFeedbackListener for Splash_Activity1 on the view in its own place the first
 * time it is touched.
 */
package app.listeners;

import android.view.MotionEvent;
import android.view.View;

import app.util.TouchFeedbackListener;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity1;

public class SplashTouchListener implements View.OnTouchListener {
   public final Splash_Activity1 activity;

    public SplashTouchListener(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.setOnTouchListener(new TouchFeedbackListener(activity));
        // False keeps this touch flowing to the view's default handling.
        return false;
    }
}
