package lanrotra.photocallerscreen.splashexitdemonew.Activitiess;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import lanrotra.photocallerscreen.Act.AppExitHelper;
import lanrotra.photocallerscreen.R;

/**
 * Thanks the user, who chose to leave, and closes the app after a short pause.
 */
public class ThankyouActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thankyou);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                AppExitHelper.exit();
            }
        }, 2000L);
    }
}
