/*
 * The timer is created only on the first start command, so repeated starts never stack a second
 * task; onDestroy cancels it, and START_STICKY asks the system to restart the service after it is
 * killed.
 */
package lanrotra.photocallerscreen.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.Timer;

import app.timer.CounterTask;

/**
 * Runs a CounterTask every second while it is started. Nothing binds to it.
 */
public class YourService extends Service {
    public int count = 0;
    public Timer timer;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.timer == null) {
            this.timer = new Timer();
            this.timer.schedule(new CounterTask(this), 0, 1000);
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (this.timer != null) {
            this.timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
