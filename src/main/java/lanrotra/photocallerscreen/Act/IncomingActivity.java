/*
 * Shows the incoming-call screen with the stored photo, the caller's number from
 * CallDetails.phoneNumber and, when a contact matches, its display name, plus answer and reject
 * buttons drawn from the chosen theme. Answering sends a headset-hook key event to the telecom
 * media session on a worker thread. It uses AnswerCallRunnable or EndCallRunnable, picked by API
 * level. Rejecting ends the call by reflection on TelephonyManager and finishes the activity.
 * CallStateListener is registered in onCreate and removed in onDestroy. When the state returns to
 * idle it clicks the reject button, so any hang-up closes the screen through that same path.
 */
package lanrotra.photocallerscreen.Act;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.call.CallDetails;
import app.data.ThemePrefs;

import java.lang.reflect.Method;
import java.util.Iterator;

import lanrotra.photocallerscreen.R;
import lanrotra.photocallerscreen.Service.ServiceDemo;

public class IncomingActivity extends AppCompatActivity {

    /**
     * rejectView is kept as a field because CallStateListener clicks it when the call goes idle,
     * reusing the reject path to end the call and close the screen.
     */
    public ImageView rejectView;
    public ImageView answerView;
    public ImageView photoView;
    public TextView phoneNumberView;
    public TextView contactNameView;

    /**
     * anim holds the bounce animation set on answerView; the answer click clears it so the button
     * stops moving once tapped.
     */
    public Animation anim;
    public ThemePrefs themePrefs;
    public CallStateListener callStateListener;

    public static final int DEFAULT_INDEX = 0;

    // Closes the screen once the call goes back to idle
    public class CallStateListener extends PhoneStateListener {
        public CallStateListener(IncomingActivity incomingActivity) {
        }

        @Override
        public void onCallStateChanged(int i, String str) {
            // Idle means no call is ringing or active, so clicking reject here runs the same
            // reflection end-call, stopService and finish steps as a user tap.
            if (i == TelephonyManager.CALL_STATE_IDLE) {
                IncomingActivity.this.rejectView.performClick();
            }
            super.onCallStateChanged(i, str);
        }
    }

    // Sends a headset-hook key release to the telecom media session
    public class AnswerCallRunnable implements Runnable {
        public final IncomingActivity activity;

        public AnswerCallRunnable(IncomingActivity activity) {
            this.activity = activity;
        }

        /**
         * Key action 1 is ACTION_UP and key code 79 is KEYCODE_HEADSETHOOK, so only a release is
         * sent. Only the first session owned by the telecom package gets the event. A
         * SecurityException, while listing the sessions or while dispatching, ends the search
         * without any message.
         */
        @Override
        @SuppressLint({"WrongConstant"})
        public void run() {
            try {
                // getActiveSessions checks access for the ServiceDemo component passed here; when
                // the platform refuses, it throws the SecurityException handled below.
                Iterator it = ((MediaSessionManager) this.activity.getApplicationContext().getSystemService("media_session")).getActiveSessions(new ComponentName(this.activity.getApplicationContext(), ServiceDemo.class)).iterator();
                while (it.hasNext()) {
                    MediaController mediaController = (MediaController) it.next();
                    // The telecom session is matched by its package name, so sessions from music
                    // players or other apps are skipped and never receive the key.
                    if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                        mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                        return;
                    }
                }
            } catch (SecurityException unused) {
                return;
            }
        }
    }


    // Sends a full headset-hook key press and release to the telecom media session
    public class EndCallRunnable implements Runnable {
        public final IncomingActivity activity;

        public EndCallRunnable(IncomingActivity activity) {
            this.activity = activity;
        }

        @Override
        @SuppressLint({"WrongConstant"})
        public void run() {
            // MediaSessionManager and MediaController exist from API 21, so on older releases this
            // runnable does nothing.
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    Iterator it = ((MediaSessionManager) this.activity.getApplicationContext().getSystemService("media_session")).getActiveSessions(new ComponentName(this.activity.getApplicationContext(), ServiceDemo.class)).iterator();
                    while (it.hasNext()) {
                        MediaController mediaController = (MediaController) it.next();
                        if ("com.android.server.telecom".equals(mediaController.getPackageName())) {
                            // A down followed by an up makes one complete headset-button press,
                            // unlike AnswerCallRunnable, which sends only the release.
                            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
                            mediaController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
                            return;
                        }
                    }
                } catch (SecurityException unused) {
                    return;
                }
            }
        }
    }


    @Override
    @SuppressLint({"WrongConstant", "InvalidWakeLockTag"})
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_incoming);
        this.answerView = (ImageView) findViewById(R.id.answer);
        this.anim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.bounce);
        this.answerView.setAnimation(this.anim);

        this.themePrefs = new ThemePrefs(this);
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        this.rejectView = (ImageView) findViewById(R.id.reject);

        powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Tag");

        this.photoView = (ImageView) findViewById(R.id.Image_Photo);
        // The photo comes from the Base64 text StartActivity stored under "bit" and is decoded
        // into the shared static SetPhotoActivity.photoBitmap. When that text decodes to no image,
        // BitmapFactory returns null and the bundled bg_6 drawable is shown instead.
        SetThemeActivity.encodedPhoto = getSharedPreferences("AppSharedPref", MODE_PRIVATE).getString("bit", "");
        SetPhotoActivity.photoBitmap = StartActivity.decodeBitmap(SetThemeActivity.encodedPhoto);
        if (SetPhotoActivity.photoBitmap == null) {
            this.photoView.setImageResource(R.drawable.bg_6);
        } else {
            this.photoView.setImageBitmap(SetPhotoActivity.photoBitmap);
        }
        // The number is read from the static CallDetails.phoneNumber, so it has to be set before
        // this activity is created.
        String str = CallDetails.phoneNumber;
        this.phoneNumberView = (TextView) findViewById(R.id.phon_num);
        this.phoneNumberView.setText(str);
        this.contactNameView = (TextView) findViewById(R.id.cont_name);
        // The name starts empty, so a number with no contact match shows only the number.
        this.contactNameView.setText(null);
        // Uri.encode keeps characters such as '+' intact inside the PhoneLookup path segment, and
        // only the display_name column is requested.
        Cursor query = this.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(str)), new String[]{"display_name"}, null, null, null);
        if (query != null) {
            // Only the first matching row is used, so a number saved under two contacts shows
            // whichever row the provider returns first.
            if (query.moveToFirst()) {
                this.contactNameView.setText(query.getString(query.getColumnIndex("display_name")));
            }
            if (!query.isClosed()) {
                query.close();
            }
        }
        this.rejectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity = IncomingActivity.this;
                try {
                    // Ends the call through the hidden ITelephony interface
                    TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService("phone");
                    // getITelephony is looked up on the runtime TelephonyManager class and made
                    // accessible, then endCall is invoked on the object it returns. Any failure
                    // along the way is caught and printed, and the screen still closes below.
                    Method getITelephony = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
                    getITelephony.setAccessible(true);
                    Object obtainITelephony = getITelephony.invoke(telephonyManager);
                    Class.forName(obtainITelephony.getClass().getName()).getDeclaredMethod("endCall").invoke(obtainITelephony);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                IncomingActivity incomingActivity = IncomingActivity.this;
                incomingActivity.stopService(new Intent(incomingActivity.getApplicationContext(), IncomingActivity.class));
                IncomingActivity.this.finish();
            }
        });
        // Theme values "1" to "10", written by SetThemeActivity, select the matching theme_end_N
        // and theme_call_N drawables; any other value falls back to the theme 1 pair.
        if (this.themePrefs.getTheme().equals("1")) {
            this.rejectView.setImageResource(R.drawable.theme_end_1);
            this.answerView.setImageResource(R.drawable.theme_call_1);
        } else if (this.themePrefs.getTheme().equals("2")) {
            this.rejectView.setImageResource(R.drawable.theme_end_2);
            this.answerView.setImageResource(R.drawable.theme_call_2);
        } else if (this.themePrefs.getTheme().equals("3")) {
            this.rejectView.setImageResource(R.drawable.theme_end_3);
            this.answerView.setImageResource(R.drawable.theme_call_3);
        } else if (this.themePrefs.getTheme().equals("4")) {
            this.rejectView.setImageResource(R.drawable.theme_end_4);
            this.answerView.setImageResource(R.drawable.theme_call_4);
        } else if (this.themePrefs.getTheme().equals("5")) {
            this.rejectView.setImageResource(R.drawable.theme_end_5);
            this.answerView.setImageResource(R.drawable.theme_call_5);
        } else if (this.themePrefs.getTheme().equals("6")) {
            this.rejectView.setImageResource(R.drawable.theme_end_6);
            this.answerView.setImageResource(R.drawable.theme_call_6);
        } else if (this.themePrefs.getTheme().equals("7")) {
            this.rejectView.setImageResource(R.drawable.theme_end_7);
            this.answerView.setImageResource(R.drawable.theme_call_7);
        } else if (this.themePrefs.getTheme().equals("8")) {
            this.rejectView.setImageResource(R.drawable.theme_end_8);
            this.answerView.setImageResource(R.drawable.theme_call_8);
        } else if (this.themePrefs.getTheme().equals("9")) {
            this.rejectView.setImageResource(R.drawable.theme_end_9);
            this.answerView.setImageResource(R.drawable.theme_call_9);
        } else if (this.themePrefs.getTheme().equals("10")) {
            this.rejectView.setImageResource(R.drawable.theme_end_10);
            this.answerView.setImageResource(R.drawable.theme_call_10);
        } else {
            this.rejectView.setImageResource(R.drawable.theme_end_1);
            this.answerView.setImageResource(R.drawable.theme_call_1);
        }

        this.answerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IncomingActivity.this.answerView.clearAnimation();
                // On API 26 and later a full press-and-release pair is sent, and on 21 to 25 only
                // the release; below 21 the tap does nothing. Both run on a new thread so the
                // media-session calls stay off the main thread.
                if (Build.VERSION.SDK_INT >= 26) {
                    new Thread(new EndCallRunnable(IncomingActivity.this)).start();
                } else if (Build.VERSION.SDK_INT >= 21) {
                    new Thread(new AnswerCallRunnable(IncomingActivity.this)).start();
                }
            }
        });
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The listener is created only when a TelephonyManager exists, so callStateListener stays
        // null otherwise and onDestroy skips unregistering.
        if (telephonyManager != null) {
            this.callStateListener = new CallStateListener(this);
            telephonyManager.listen(this.callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * Stops listening, so the closed screen gets no more call states.
     */
    @Override
    public void onDestroy() {
        if (this.callStateListener != null) {
            ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(this.callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }
}
