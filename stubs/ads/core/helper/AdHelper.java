// Stand-in for the ad service's helper, which is not served here: it shows no ad, makes no
// network call and hands on at once.
package ads.core.helper;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class AdHelper {
    public static String interstitialKey = "";
    public static String nativeKey = "";
    public static AdHelper instance;

    public interface AdFinishListener {
        void onAdFinished();
    }

    public static AdHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AdHelper();
        }
        return instance;
    }

    public void loadInterstitialAd(Activity activity, String key) {
    }

    public void showNativeAd(ViewGroup container, String key) {
    }

    public void showInterstitialAd(Activity activity, AdFinishListener listener, int option, String key) {
        listener.onAdFinished();
    }
}
