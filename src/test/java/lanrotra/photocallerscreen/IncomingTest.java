/*
 * Covers CallDetails, which the phone-state broadcast reaches, and IncomingActivity under
 * Robolectric. setUp clears the receiver's static listener so each test registers it again, and
 * installs the fake contacts provider for the name lookup. It then puts the shadow telephony into
 * a ringing state with Bob's number. ring() sends a state broadcast, drains the main looper so the
 * receiver runs, and returns the activity it started, or null. The last test swaps in a media
 * session shadow that refuses access, to check that the answer and end paths survive it.
 */
package lanrotra.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaSessionManager;
import org.robolectric.shadows.ShadowTelephonyManager;

import app.call.CallDetails;
import app.data.PrefUtils;
import app.data.ThemePrefs;
import app.phone.CallStateListener;
import lanrotra.photocallerscreen.Act.IncomingActivity;

/**
 * A ringing call reaches CallReceiver from the manifest and opens the call screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IncomingTest {
    static final String NUMBER = "555 0202";
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The field is static and outlives a test; left set, the receiver would skip registering
        // with this test's TelephonyManager.
        CallDetails.callStateListener = null;
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        // The call screen's listener is told the current state at once, as on a phone.
        telephony().setCallState(TelephonyManager.CALL_STATE_RINGING, NUMBER);
    }

    ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
    }

    Intent ring(String state) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, NUMBER));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, which the switched-off and off-hook cases assert.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void ringingOpensScreenOnlyWhenSwitchedOn() {
        // With SERVICE_ONOFF not yet set, a ringing broadcast only records the number and
        // registers the listener.
        assertNull(ring(TelephonyManager.EXTRA_STATE_RINGING));
        assertEquals(NUMBER, CallDetails.phoneNumber);
        assertTrue(telephony().getListener() instanceof CallStateListener);

        PrefUtils.setBooleanPref("SERVICE_ONOFF", true, app);
        // Off-hook is not ringing, so nothing opens even with the switch on.
        assertNull(ring(TelephonyManager.EXTRA_STATE_OFFHOOK));
        Intent incoming = ring(TelephonyManager.EXTRA_STATE_RINGING);
        assertEquals(IncomingActivity.class.getName(), incoming.getComponent().getClassName());
        // NEW_TASK is needed because the receiver starts the activity from a context that is not
        // an activity.
        assertTrue((incoming.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void screenShowsNumberNamePhotoAndThemeAndRejectCloses() {
        PrefUtils.setBooleanPref("SERVICE_ONOFF", true, app);
        // Theme "4" should select the theme_call_4 and theme_end_4 drawables asserted below.
        new ThemePrefs(app).editor.putString("theme", "4").commit();
        PhotoTest.savePhoto();
        // The screen is built from the very intent the receiver started, so it sees exactly what
        // the broadcast produced.
        IncomingActivity screen = Robolectric.buildActivity(IncomingActivity.class, ring(TelephonyManager.EXTRA_STATE_RINGING)).setup().get();
        assertFalse(screen.isFinishing());
        assertEquals(NUMBER, ((TextView) screen.findViewById(R.id.phon_num)).getText().toString());
        // The fake provider's phone_lookup maps "555 0202" to contact 2, CONTACTS[1], which is Bob
        // Stone.
        assertEquals("Bob Stone", ((TextView) screen.findViewById(R.id.cont_name)).getText().toString());
        assertEquals(300, ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.Image_Photo)).getDrawable()).getBitmap().getWidth());
        assertEquals(R.drawable.theme_call_4, shadowOf(((ImageView) screen.findViewById(R.id.answer)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.theme_end_4, shadowOf(((ImageView) screen.findViewById(R.id.reject)).getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.reject).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutPhotoOrThemeShowsDefaultsAndIdleCloses() {
        IncomingActivity screen = Robolectric.buildActivity(IncomingActivity.class).setup().get();
        // With no photo and no theme preference set in this test, the screen should fall back to
        // bg_6 and the theme 1 buttons.
        assertEquals(R.drawable.bg_6, shadowOf(((ImageView) screen.findViewById(R.id.Image_Photo)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.theme_call_1, shadowOf(((ImageView) screen.findViewById(R.id.answer)).getDrawable()).getCreatedFromResId());
        assertFalse(screen.isFinishing());

        // The shadow notifies registered listeners of the idle state; the screen is expected to
        // finish when the call ends.
        telephony().setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    @Config(shadows = SessionsRefused.class)
    public void answerWithoutNotificationAccessDoesNotCrash() {
        IncomingActivity screen = Robolectric.buildActivity(IncomingActivity.class).setup().get();
        // The runnables are inner classes and need an enclosing instance, hence screen.new. Run
        // directly on the test thread, the test passes only if neither lets the SecurityException
        // escape.
        screen.new AnswerCallRunnable(screen).run();
        screen.new EndCallRunnable(screen).run();
    }

    /**
     * The platform's answer while the app is not an enabled notification listener.
     */
    @Implements(MediaSessionManager.class)
    public static class SessionsRefused extends ShadowMediaSessionManager {
        @Implementation
        @Override
        protected List<MediaController> getActiveSessions(ComponentName listener) {
            throw new SecurityException("Missing permission to control media");
        }
    }
}
