/*
 * Builds a dialog from activity_back instead of setting the activity's own content view. Each of
 * its two buttons gets both a touch listener and a click listener, and the dialog is shown at once
 * from onCreate.
 */
package lanrotra.photocallerscreen.splashexitdemonew.Activitiess;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.BackActivityTouchHandler;
import app.listeners.BackActivityTouchListener;
import app.listeners.BackDismissClickListener;
import app.listeners.ThankYouClickListener;
import lanrotra.photocallerscreen.R;

/**
 * Exit screen. Its dialog asks whether to leave: Yes goes on to ThankyouActivity, No back to
 * Splash_Activity1.
 */
public class BackActivity extends AppCompatActivity {
    public Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.dialog = new Dialog(this);
        this.dialog.setContentView(R.layout.activity_back);
        // The lookup runs on the dialog, not the activity, and only finds the button because
        // setContentView has already run on that dialog.
        View yes = this.dialog.findViewById(R.id.btn_yes);
        yes.setOnTouchListener(new BackActivityTouchHandler(this));
        yes.setOnClickListener(new ThankYouClickListener(this));
        View no = this.dialog.findViewById(R.id.btn_no);
        no.setOnTouchListener(new BackActivityTouchListener(this));
        no.setOnClickListener(new BackDismissClickListener(this));
        this.dialog.show();
    }
}
