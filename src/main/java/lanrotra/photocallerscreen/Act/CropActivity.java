/*
 * Lets the user pick an aspect ratio and crop the stored photo. onCreate decodes the photo stored
 * under "bit" in AppSharedPref and shows it at a fixed 1:1 ratio. It also wires seven aspect
 * buttons plus the back view to onClick. Each aspect click sets the ratio on the CropImageView and
 * calls selectAspectButton, so only that button is highlighted. The Next view ends the flow.
 */
package lanrotra.photocallerscreen.Act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImageView;

import lanrotra.photocallerscreen.R;

/**
 * Crops the stored photo to a preset or free aspect ratio. The result goes to StartActivity
 * through the static SetPhotoActivity.photoBitmap and replaces the photo under "bit".
 */
public class CropActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate before any handler runs; every click path reads it.
     */
    public CropImageView cropView;
    public LinearLayout btnOriginal;
    public LinearLayout btnSquare;
    public LinearLayout btn5To6;
    public LinearLayout btn4To5;
    public LinearLayout btn4To3;
    public LinearLayout btn16To9;
    public LinearLayout btnCustom;
    /**
     * Labels inside the aspect buttons: white when idle, blue on the selected one.
     */
    public TextView orglable;
    public TextView squarelable;
    public TextView lablecustom;
    public TextView lable45;
    public TextView lable56;
    public TextView lable169;
    public TextView lable43;
    public TextView TxtBack,TxtNext;

    @SuppressLint("ResourceAsColor")
    public final void selectAspectButton(int id) {

        btnOriginal.setBackgroundColor(Color.TRANSPARENT);
        this.btnSquare.setBackgroundColor(Color.TRANSPARENT);
        this.btn5To6.setBackgroundColor(Color.TRANSPARENT);
        this.btn4To5.setBackgroundColor(Color.TRANSPARENT);
        this.btn4To3.setBackgroundColor(Color.TRANSPARENT);
        this.btn16To9.setBackgroundColor(Color.TRANSPARENT);
        this.btnCustom.setBackgroundColor(Color.TRANSPARENT);
        orglable.setTextColor(Color.WHITE);
        squarelable.setTextColor(Color.WHITE);
        lablecustom.setTextColor(Color.WHITE);
        lable45.setTextColor(Color.WHITE);
        lable56.setTextColor(Color.WHITE);
        lable169.setTextColor(Color.WHITE);
        lable43.setTextColor(Color.WHITE);


        switch (id) {
            case R.id.btnCrop16_9:
                this.btn16To9.setBackgroundColor(Color.WHITE);
                lable169.setTextColor(Color.BLUE);
                break;

            case R.id.btnCrop4_3:
                this.btn4To3.setBackgroundColor(Color.WHITE);
                lable43.setTextColor(Color.BLUE);
                break;

            case R.id.btnCrop4_5:
                this.btn4To5.setBackgroundColor(Color.WHITE);
                lable45.setTextColor(Color.BLUE);
                break;

            case R.id.btnCrop5_6:
                this.btn5To6.setBackgroundColor(Color.WHITE);
                lable56.setTextColor(Color.BLUE);
                break;

            case R.id.btnCropCustom:
                this.btnCustom.setBackgroundColor(Color.WHITE);
                lablecustom.setTextColor(Color.BLUE);
                break;

            case R.id.btnCropOriginal:
                this.btnOriginal.setBackgroundColor(Color.WHITE);
                orglable.setTextColor(Color.BLUE);
                break;

            case R.id.btnCropSquare:
                this.btnSquare.setBackgroundColor(Color.WHITE);
                squarelable.setTextColor(Color.BLUE);
                break;

            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {

            // Listing default first does not change matching; it still runs only for ids that no
            // case matches.
            default:
                break;

            case R.id.btnCropOriginal:
                // Original uses the photo's own size as the ratio. For example, a 1080 by 1920
                // bitmap gives 1080:1920, which is 9:16. This relies on the photoBitmap decoded in
                // onCreate.
                this.cropView.setFixedAspectRatio(true);
                this.cropView.setAspectRatio(SetPhotoActivity.photoBitmap.getWidth(), SetPhotoActivity.photoBitmap.getHeight());
                selectAspectButton(R.id.btnCropOriginal);
                break;

            case R.id.btnCropSquare:
                this.cropView.setFixedAspectRatio(true);
                this.cropView.setAspectRatio(1, 1);
                selectAspectButton(R.id.btnCropSquare);
                break;

            case R.id.btnCropCustom:
                // Custom drops the fixed ratio so the crop box can take any shape.
                this.cropView.setFixedAspectRatio(false);
                selectAspectButton(R.id.btnCropCustom);
                break;

            case R.id.btnCrop5_6:
                this.cropView.setFixedAspectRatio(true);
                this.cropView.setAspectRatio(5, 6);
                selectAspectButton(R.id.btnCrop5_6);
                break;

            case R.id.btnCrop16_9:
                this.cropView.setFixedAspectRatio(true);
                this.cropView.setAspectRatio(16, 9);
                selectAspectButton(R.id.btnCrop16_9);
                break;

            case R.id.btnCrop4_5:
                this.cropView.setFixedAspectRatio(true);
                this.cropView.setAspectRatio(4, 5);
                selectAspectButton(R.id.btnCrop4_5);
                break;

            case R.id.btnCrop4_3:
                this.cropView.setFixedAspectRatio(true);
                this.cropView.setAspectRatio(4, 3);
                selectAspectButton(R.id.btnCrop4_3);
                break;

            // The back view shares this listener and closes the screen through onBackPressed.
            case R.id.back_imag:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);

        this.cropView = findViewById(R.id.CropImageView);
        TxtBack = findViewById(R.id.back_imag);
        // Starts in square mode, though no button is highlighted until the user taps one.
        cropView.setFixedAspectRatio(true);
        cropView.setAspectRatio(1, 1);
        TxtNext = findViewById(R.id.next_imag);

        SharedPreferences preferences = getSharedPreferences("AppSharedPref",
                Context.MODE_PRIVATE);
        // Reads the encoded photo under "bit" ("" if absent) into SetThemeActivity.encodedPhoto.
        // It then decodes it into the shared SetPhotoActivity.photoBitmap, which the Original
        // ratio reads.
        SetThemeActivity.encodedPhoto = preferences.getString("bit", "");
        SetPhotoActivity.photoBitmap = StartActivity.decodeBitmap(SetThemeActivity.encodedPhoto);
        cropView.setImageBitmap(SetPhotoActivity.photoBitmap);

        TxtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getCroppedImage returns the area inside the crop box as a bitmap, following the
                // current ratio.
                Bitmap croppedBitmap = cropView.getCroppedImage();
                SetPhotoActivity.photoBitmap = croppedBitmap;
                // commit writes synchronously, so the new encoded photo is saved before the next
                // screen starts.
                getSharedPreferences("AppSharedPref", Context.MODE_PRIVATE).edit().putString("bit", StartActivity.encodeBitmap(croppedBitmap)).commit();

                startActivity(new Intent(CropActivity.this,StartActivity.class));
                // finish removes this screen, so going back from StartActivity does not return to
                // the crop.
                finish();
            }
        });

        // The labels and buttons must be found before the listeners below are set and before any
        // click reaches selectAspectButton.
        this.orglable = (TextView) this.findViewById(R.id.org_size);
        this.squarelable = (TextView) this.findViewById(R.id.square_size);
        this.lablecustom = (TextView) this.findViewById(R.id.custom_size);
        this.lable45 = (TextView) this.findViewById(R.id.size_4_5);
        this.lable56 = (TextView) this.findViewById(R.id.size_5_6);
        this.lable169 = (TextView) this.findViewById(R.id.size_16_9);
        this.lable43 = (TextView) this.findViewById(R.id.size4_3);

        this.btnOriginal = (LinearLayout) findViewById(R.id.btnCropOriginal);
        this.btnSquare = (LinearLayout) findViewById(R.id.btnCropSquare);
        this.btn4To5 = (LinearLayout) findViewById(R.id.btnCrop4_5);
        this.btn5To6 = (LinearLayout) findViewById(R.id.btnCrop5_6);
        this.btn4To3 = (LinearLayout) findViewById(R.id.btnCrop4_3);
        this.btnCustom = (LinearLayout) findViewById(R.id.btnCropCustom);
        this.btn16To9 = (LinearLayout) findViewById(R.id.btnCrop16_9);

        // The back view and the seven aspect buttons share this listener.
        TxtBack.setOnClickListener(this);
        this.btnOriginal.setOnClickListener(this);
        this.btnSquare.setOnClickListener(this);
        this.btn4To5.setOnClickListener(this);
        this.btn5To6.setOnClickListener(this);
        this.btn4To3.setOnClickListener(this);
        this.btnCustom.setOnClickListener(this);
        this.btn16To9.setOnClickListener(this);

    }


}
