/*
 * On click, turns the stored URL into an ACTION_VIEW intent started from Splash_Activity1; when no
 * app can open it, nothing happens.
 */
package app.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity1;

public class OpenUrlTapListener implements View.OnClickListener {
   public final Splash_Activity1 activity;
    public final String url;

    public OpenUrlTapListener(Splash_Activity1 activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // Only ActivityNotFoundException is caught; any other failure from startActivity still
        // propagates to the caller.
        try {
            Uri parse = Uri.parse(url);
            Intent intent2 = new Intent("android.intent.action.VIEW", parse);
            activity.startActivity(intent2);
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
