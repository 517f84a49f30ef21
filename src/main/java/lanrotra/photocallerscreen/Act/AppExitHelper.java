package lanrotra.photocallerscreen.Act;

import android.os.Process;

/**
 * Closes the app's process. The screens call it under three names; all of them do the same.
 */
public class AppExitHelper {

    public static void exit() {
        Process.killProcess(Process.myPid());
    }

    public static void handleBack() {
        exit();
    }

    public static void handleBackPressed() {
        exit();
    }
}
