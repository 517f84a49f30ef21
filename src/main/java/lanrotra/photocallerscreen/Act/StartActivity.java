/*
 * Home screen with three buttons: one toggles the SERVICE_ONOFF preference, one opens the gallery
 * picker and one opens SetThemeActivity. Photos picked through either picker path come back in
 * onActivityResult with request code 2. They are stored as Base64 PNG text under "bit" in
 * AppSharedPref and lead on to CropActivity. decodeBitmap and encodeBitmap are the static pair the
 * other screens use to read that text back into SetPhotoActivity.photoBitmap. The service toggle
 * only flips when a stored photo decodes; otherwise it opens the picker instead.
 */
package lanrotra.photocallerscreen.Act;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.data.PrefUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import lanrotra.photocallerscreen.R;

public class StartActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The handler is created with the activity on the main thread, so delayedTask, posted from
     * onResume, runs there.
     */
    public Handler handler = new Handler();
    public Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    public ImageView serviceButton;
    public ImageView setThemeButton;
    public ImageView setPhotoButton;
    public boolean serviceOn;

    @Override
    public void onBackPressed() {
        // Back presses go to AppExitHelper.handleBackPressed instead of the default handling;
        // super is not called, so this method itself does not finish the activity.
        AppExitHelper.handleBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.incomingService:
                try {
                    // The flag is read again from preferences on each tap rather than taken from
                    // the field, then flipped and written back together with the matching icon.
                    this.serviceOn = PrefUtils.getBooleanPref("SERVICE_ONOFF", this);
                    SetThemeActivity.encodedPhoto = getSharedPreferences("AppSharedPref", MODE_PRIVATE).getString("bit", "");
                    SetPhotoActivity.photoBitmap = decodeBitmap(SetThemeActivity.encodedPhoto);
                    // With no decodable photo the tap toggles nothing; it opens the gallery picker
                    // with request code 2, the same code onActivityResult handles.
                    if (SetPhotoActivity.photoBitmap == null) {
                        Toast.makeText(getApplicationContext(), "Select Default Photo...", Toast.LENGTH_SHORT).show();
                        Intent i = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, 2);
                    } else if (this.serviceOn) {
                        this.serviceOn = false;
                        PrefUtils.setBooleanPref("SERVICE_ONOFF", Boolean.valueOf(false), this);
                        this.serviceButton.setImageResource(R.drawable.incomingservice);
                    } else {
                        this.serviceOn = true;
                        PrefUtils.setBooleanPref("SERVICE_ONOFF", Boolean.valueOf(true), this);
                        this.serviceButton.setImageResource(R.drawable.incomingon);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            case R.id.setPhoto:
                Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 2);
                return;
            case R.id.setTheme:
                startActivity(new Intent(this, SetThemeActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.serviceButton = (ImageView) findViewById(R.id.incomingService);
        this.setThemeButton = (ImageView) findViewById(R.id.setTheme);
        this.setPhotoButton = (ImageView) findViewById(R.id.setPhoto);
        this.serviceOn = PrefUtils.getBooleanPref("SERVICE_ONOFF", this);
        if (this.serviceOn) {
            this.serviceButton.setImageResource(R.drawable.incomingon);
        } else {
            this.serviceButton.setImageResource(R.drawable.incomingservice);
        }
        this.serviceButton.setOnClickListener(this);
        this.setPhotoButton.setOnClickListener(this);
        this.setThemeButton.setOnClickListener(this);
    }

    /**
     * Decodes Base64 text into a Bitmap; BitmapFactory returns null when the bytes are not an
     * image, which the callers treat as no photo stored.
     */
    public static Bitmap decodeBitmap(String str) {
        byte[] decode = Base64.decode(str, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }

    /**
     * The Base64 PNG form of a photo that decodeBitmap reads back.
     */
    public static String encodeBitmap(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect and the round trip through
        // decodeBitmap keeps every pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts delayedTask 3000 ms after each resume; earlier posts are not removed, so resuming
        // several times queues several runs.
        this.handler.postDelayed(this.delayedTask, 3000);
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only request code 2 is handled; both picker launches in onClick use it.
        if (i == 2) {
            try {
            // If the picker returns no Intent, getData throws and the outer catch ends the method
            // silently, so nothing is stored.
            Uri uriA = intent.getData();

            try {
                SetPhotoActivity.photoBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uriA);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            } catch (Exception ex){
                return;
            }


                SetPhotoActivity.photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, new ByteArrayOutputStream());
                Log.e("Activity", "Pick from Gallery::>>> ");

            try {
                SetPhotoActivity.photoBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(),uriA);
            } catch (IOException e) {
                try {
                    e.printStackTrace();
                } catch (Exception ex){}
                return;
            } catch (Exception ex){
                return;
            }

                // Stores the picked photo as a Base64 PNG in the shared preferences
                SharedPreferences.Editor edit = getSharedPreferences("AppSharedPref", MODE_PRIVATE).edit();
                Bitmap bitmap = SetPhotoActivity.photoBitmap;
                String encodeToString = encodeBitmap(bitmap);
                Log.d("Image Log:", encodeToString);
                // "bit" is the key that IncomingActivity, SetThemeActivity and the service toggle
                // read back through decodeBitmap.
                edit.putString("bit", encodeToString);
                edit.commit();
                // CropActivity opens only after commit has written the photo, and this screen then
                // finishes.
                startActivity(new Intent(this, CropActivity.class));
                finish();
            } catch (Exception ex) {
            }
        }
    }

}
