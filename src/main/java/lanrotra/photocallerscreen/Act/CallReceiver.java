/*
 * Receives the broadcast and hands all handling, unchanged, to CallDetails.onReceive.
 */
package lanrotra.photocallerscreen.Act;

import android.content.Context;
import android.content.Intent;

import app.call.CallDetails;

public class CallReceiver extends CallDetails {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

}
