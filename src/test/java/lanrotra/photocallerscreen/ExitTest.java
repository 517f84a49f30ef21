/*
 * Opens BackActivity before each test, checks that its dialog is showing, and presses the dialog's
 * buttons directly. Activities started by the screen are read from the shadow rather than
 * launched, so ThankyouActivity is built by hand from the captured intent. Recorded kills are
 * cleared before each test, so wasKilled reflects only that test's actions.
 */
package lanrotra.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import lanrotra.photocallerscreen.Act.StartActivity;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.BackActivity;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.Splash_Activity1;
import lanrotra.photocallerscreen.splashexitdemonew.Activitiess.ThankyouActivity;

/**
 * The exit screen's Yes and No, and Back on the start screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    BackActivity exit;

    @Before
    public void openExitScreen() {
        ShadowProcess.clearKilledProcesses();
        exit = Robolectric.buildActivity(BackActivity.class).setup().get();
        assertTrue(exit.dialog.isShowing());
    }

    @Test
    public void yesThanksThenClosesTheApp() {
        exit.dialog.findViewById(R.id.btn_yes).performClick();
        Intent thanks = shadowOf(exit).getNextStartedActivity();
        assertEquals(ThankyouActivity.class.getName(), thanks.getComponent().getClassName());

        ThankyouActivity thankyou = Robolectric.buildActivity(ThankyouActivity.class, thanks).setup().get();
        assertFalse(thankyou.isFinishing());
        // Moves the looper clock forward by the 2000 ms that ThankyouActivity waits before
        // finishing; a shorter step would leave it running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(thankyou.isFinishing());
        // Under Robolectric the kill is recorded rather than ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void noDismissesAndReturnsToLauncher() {
        exit.dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(exit.dialog.isShowing());
        assertEquals(Splash_Activity1.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
        // No must only dismiss and navigate; a recorded kill would mean it had taken the exit
        // path.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void bothButtonsPlayPressAnimation() {
        for (int id : new int[]{R.id.btn_yes, R.id.btn_no}) {
            View button = exit.dialog.findViewById(id);
            // The first touch installs the feedback listener, which animates from then on.
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            // Each button is checked for no animation after the down event and an animation after
            // the up event.
            assertNull(button.getAnimation());
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
            assertNotNull(button.getAnimation());
        }
    }

    @Test
    public void backOnStartScreenClosesTheApp() {
        // The kill check relies on the clear done in openExitScreen, since this test presses
        // nothing in the dialog.
        Robolectric.buildActivity(StartActivity.class).setup().get().onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
