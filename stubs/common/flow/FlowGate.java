// Stand-in for the ad service's gate, which is not served here: it shows no ad and continues at
// once.
package common.flow;

import android.app.Activity;
import android.content.Context;

public class FlowGate {
    public static FlowGate instance;

    public interface Callback {
        void onContinue();
    }

    public static FlowGate getInstance(Context context) {
        if (instance == null) {
            instance = new FlowGate();
        }
        return instance;
    }

    public void continueWithOptions(Activity activity, Callback callback, int option, String key) {
        callback.onContinue();
    }

    public void continueTo(Activity activity, Callback callback) {
        callback.onContinue();
    }
}
