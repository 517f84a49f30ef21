/*
 * Timer task that bumps the service's count field on each run and logs the value before the bump,
 * for example logging 0 while count becomes 1.
 */
package app.timer;

import android.util.Log;

import java.util.TimerTask;

import lanrotra.photocallerscreen.Service.YourService;

public class CounterTask extends TimerTask {

    public final YourService service;

    public CounterTask(YourService service) {
        this.service = service;
    }

    @Override
    public void run() {
        Log.i("Count", "=========  "+ (service.count++));
    }

}
