/*
 * Starts WebActivity from Splash_Activity1 on every click; the intent carries no extras, so this
 * listener passes no URL or other data to that screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity1;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.WebActivity;

public class OpenWebClickListener implements View.OnClickListener {
   public final Splash_Activity1 activity;

    public OpenWebClickListener(Splash_Activity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, WebActivity.class));
    }
}
