/*
 * Restarts the press animation on every touch event the view gets, whether down, move or up,
 * because no action is checked.
 */
package app.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import lanrotra.photocallerscreen.R;

/**
 * Plays the press animation on touch without consuming the event.
 *
 */
public final class TouchFeedbackListener implements View.OnTouchListener {

    public final Context context;

    public TouchFeedbackListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.startAnimation(
                AnimationUtils.loadAnimation(context, R.anim.press));
        // Returning false leaves the event unconsumed, so the view's own click handling still
        // runs.
        return false;
    }
}
