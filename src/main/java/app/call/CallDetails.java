package app.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import app.data.PrefUtils;
import app.phone.CallStateListener;
import lanrotra.photocallerscreen.Act.IncomingActivity;

/**
 * Takes the phone-state broadcast. It keeps the caller's number for IncomingActivity and, while
 * the incoming-call screen is switched on, opens that screen when the phone rings.
 */
public class CallDetails extends BroadcastReceiver {
    public static String phoneNumber;
    public static CallStateListener callStateListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The listener is registered once, on the first broadcast.
        if (callStateListener == null) {
            callStateListener = new CallStateListener();
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        if (number != null) {
            phoneNumber = number;
        }
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(state) && PrefUtils.getBooleanPref("SERVICE_ONOFF", context)) {
            Intent incoming = new Intent(context, IncomingActivity.class);
            incoming.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(incoming);
        }
    }
}
