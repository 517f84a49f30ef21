package app.phone;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Logs every call state change with the number. Offhook and ringing are only logged, and idle does
 * nothing.
 */
public class CallStateListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        System.out.println("Icoming Number inside onCallStateChange : " + incomingNumber);

        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                //It indicates that call is either dialing, active or on hold.
                System.out.println("CALL_STATE_OFFHOOK...........");
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                //It indicates that the call is ringing.
                System.out.println("PHONE RINGING.........TAKE IT.........");
                break;
        }
    }
}
