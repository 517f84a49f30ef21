/*
 * Lets the user pick one of ten call-screen themes from a grid of tiles, each backed by the stored
 * photo. onCreate finds the ten tiles and their ten check icons and decodes the Base64 photo saved
 * under "bit". If it decodes, it becomes every tile's background, and this activity is registered
 * as every tile's click listener. A tap in onClick shows only that tile's check icon, saves the
 * theme number "1" to "10" through ThemePrefs, confirms with a toast and leaves the screen.
 * IncomingActivity later reads the same value to choose its button drawables.
 */
package lanrotra.photocallerscreen.Act;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.data.ThemePrefs;

import lanrotra.photocallerscreen.R;

public class SetThemeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * themeLayout1 to themeLayout10 are the clickable tiles; their view ids theme1 to theme10 are
     * the case labels onClick switches on.
     */
    public RelativeLayout themeLayout1;
    public RelativeLayout themeLayout2;
    public RelativeLayout themeLayout3;
    public RelativeLayout themeLayout4;
    public RelativeLayout themeLayout5;
    public RelativeLayout themeLayout6;
    public RelativeLayout themeLayout7;
    public RelativeLayout themeLayout8;
    public RelativeLayout themeLayout9;
    public RelativeLayout themeLayout10;

    /**
     * selectIcon1 to selectIcon10 mark the picked tile; only onClick changes their visibility, so
     * on opening they show whatever the layout declares.
     */
    public ImageView selectIcon1;
    public ImageView selectIcon2;
    public ImageView selectIcon3;
    public ImageView selectIcon4;
    public ImageView selectIcon5;
    public ImageView selectIcon6;
    public ImageView selectIcon7;
    public ImageView selectIcon8;
    public ImageView selectIcon9;
    public ImageView selectIcon10;

    /**
     * encodedPhoto is static and shared: IncomingActivity and StartActivity also overwrite it with
     * the Base64 text read from "bit", so it holds whatever the last of these screens loaded.
     */
    public static String encodedPhoto;
    public ThemePrefs themePrefs;

    @Override
    public void onClick(View view) {
        // Only the ten tile ids are handled; a click from any other view matches no case and does
        // nothing.
        switch (view.getId()) {
            // Each case follows the same order: show one check icon and hide the other nine, save
            // the theme number under "theme", toast, then go back. The whole sequence sits in a
            // try, so an exception at any step prints its trace and skips the steps after it.
            case R.id.theme1:
                try {
                    this.selectIcon1.setVisibility(View.VISIBLE);
                    this.selectIcon2.setVisibility(View.GONE);
                    this.selectIcon3.setVisibility(View.GONE);
                    this.selectIcon4.setVisibility(View.GONE);
                    this.selectIcon5.setVisibility(View.GONE);
                    this.selectIcon6.setVisibility(View.GONE);
                    this.selectIcon7.setVisibility(View.GONE);
                    this.selectIcon8.setVisibility(View.GONE);
                    this.selectIcon9.setVisibility(View.GONE);
                    this.selectIcon10.setVisibility(View.GONE);
                    // The value "1" maps to theme_end_1 and theme_call_1 in IncomingActivity,
                    // which is also the pair it uses for any value it does not recognise.
                    themePrefs.editor.putString("theme", "1").commit();
                    Toast.makeText(getApplicationContext(), "Theme 1 selected", Toast.LENGTH_SHORT).show();
                    // onBackPressed returns to the previous screen right after saving, so the
                    // check icon change is visible only briefly.
                    onBackPressed();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            // Tile two shows selectIcon2 alone and stores "2", which gives IncomingActivity the
            // theme_end_2 and theme_call_2 drawables on the next call.
            case R.id.theme2:
                try {
                    this.selectIcon1.setVisibility(View.GONE);
                    this.selectIcon2.setVisibility(View.VISIBLE);
                    this.selectIcon3.setVisibility(View.GONE);
                    this.selectIcon4.setVisibility(View.GONE);
                    this.selectIcon5.setVisibility(View.GONE);
                    this.selectIcon6.setVisibility(View.GONE);
                    this.selectIcon7.setVisibility(View.GONE);
                    this.selectIcon8.setVisibility(View.GONE);
                    this.selectIcon9.setVisibility(View.GONE);
                    this.selectIcon10.setVisibility(View.GONE);
                    themePrefs.editor.putString("theme", "2").commit();
                    Toast.makeText(getApplicationContext(), "Theme 2 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    break;
                }
            // Tile three shows selectIcon3 alone and stores "3", so IncomingActivity draws its
            // reject and answer buttons from theme_end_3 and theme_call_3.
            case R.id.theme3:
                try {
                    this.selectIcon1.setVisibility(View.GONE);
                    this.selectIcon2.setVisibility(View.GONE);
                    this.selectIcon3.setVisibility(View.VISIBLE);
                    this.selectIcon4.setVisibility(View.GONE);
                    this.selectIcon5.setVisibility(View.GONE);
                    this.selectIcon6.setVisibility(View.GONE);
                    this.selectIcon7.setVisibility(View.GONE);
                    this.selectIcon8.setVisibility(View.GONE);
                    this.selectIcon9.setVisibility(View.GONE);
                    this.selectIcon10.setVisibility(View.GONE);
                    themePrefs.editor.putString("theme", "3").commit();
                    Toast.makeText(getApplicationContext(), "Theme 3 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                } catch (Exception e22) {
                    e22.printStackTrace();
                    break;
                }
            // Tile four shows selectIcon4 alone and stores "4", matched in IncomingActivity to
            // theme_end_4 and theme_call_4.
            case R.id.theme4:
                try {
                    this.selectIcon1.setVisibility(View.GONE);
                    this.selectIcon2.setVisibility(View.GONE);
                    this.selectIcon3.setVisibility(View.GONE);
                    this.selectIcon4.setVisibility(View.VISIBLE);
                    this.selectIcon5.setVisibility(View.GONE);
                    this.selectIcon6.setVisibility(View.GONE);
                    this.selectIcon7.setVisibility(View.GONE);
                    this.selectIcon8.setVisibility(View.GONE);
                    this.selectIcon9.setVisibility(View.GONE);
                    this.selectIcon10.setVisibility(View.GONE);
                    themePrefs.editor.putString("theme", "4").commit();
                    Toast.makeText(getApplicationContext(), "Theme 4 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                } catch (Exception e222) {
                    e222.printStackTrace();
                    break;
                }
            // Tile five shows selectIcon5 alone and stores "5", matched in IncomingActivity to
            // theme_end_5 and theme_call_5.
            case R.id.theme5:
                try {
                    this.selectIcon1.setVisibility(View.GONE);
                    this.selectIcon2.setVisibility(View.GONE);
                    this.selectIcon3.setVisibility(View.GONE);
                    this.selectIcon4.setVisibility(View.GONE);
                    this.selectIcon5.setVisibility(View.VISIBLE);
                    this.selectIcon6.setVisibility(View.GONE);
                    this.selectIcon7.setVisibility(View.GONE);
                    this.selectIcon8.setVisibility(View.GONE);
                    this.selectIcon9.setVisibility(View.GONE);
                    this.selectIcon10.setVisibility(View.GONE);
                    themePrefs.editor.putString("theme", "5").commit();
                    Toast.makeText(getApplicationContext(), "Theme 5 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                } catch (Exception e2222) {
                    e2222.printStackTrace();
                    break;
                }
            // Tile six shows selectIcon6 alone and stores "6", matched in IncomingActivity to
            // theme_end_6 and theme_call_6.
            case R.id.theme6:
                try {
                    this.selectIcon1.setVisibility(View.GONE);
                    this.selectIcon2.setVisibility(View.GONE);
                    this.selectIcon3.setVisibility(View.GONE);
                    this.selectIcon4.setVisibility(View.GONE);
                    this.selectIcon5.setVisibility(View.GONE);
                    this.selectIcon6.setVisibility(View.VISIBLE);
                    this.selectIcon7.setVisibility(View.GONE);
                    this.selectIcon8.setVisibility(View.GONE);
                    this.selectIcon9.setVisibility(View.GONE);
                    this.selectIcon10.setVisibility(View.GONE);
                    themePrefs.editor.putString("theme", "6").commit();
                    Toast.makeText(getApplicationContext(), "Theme 6 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                } catch (Exception e22222) {
                    e22222.printStackTrace();
                    break;
                }
            // Tile seven shows selectIcon7 alone and stores "7", matched in IncomingActivity to
            // theme_end_7 and theme_call_7.
            case R.id.theme7:
                try {
                    this.selectIcon1.setVisibility(View.GONE);
                    this.selectIcon2.setVisibility(View.GONE);
                    this.selectIcon3.setVisibility(View.GONE);
                    this.selectIcon4.setVisibility(View.GONE);
                    this.selectIcon5.setVisibility(View.GONE);
                    this.selectIcon6.setVisibility(View.GONE);
                    this.selectIcon7.setVisibility(View.VISIBLE);
                    this.selectIcon8.setVisibility(View.GONE);
                    this.selectIcon9.setVisibility(View.GONE);
                    this.selectIcon10.setVisibility(View.GONE);
                    themePrefs.editor.putString("theme", "7").commit();
                    Toast.makeText(getApplicationContext(), "Theme 7 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                } catch (Exception e222222) {
                    e222222.printStackTrace();
                    break;
                }
            // Tile eight shows selectIcon8 alone and stores "8", matched in IncomingActivity to
            // theme_end_8 and theme_call_8.
            case R.id.theme8:
                try {
                    this.selectIcon1.setVisibility(View.GONE);
                    this.selectIcon2.setVisibility(View.GONE);
                    this.selectIcon3.setVisibility(View.GONE);
                    this.selectIcon4.setVisibility(View.GONE);
                    this.selectIcon5.setVisibility(View.GONE);
                    this.selectIcon6.setVisibility(View.GONE);
                    this.selectIcon7.setVisibility(View.GONE);
                    this.selectIcon8.setVisibility(View.VISIBLE);
                    this.selectIcon9.setVisibility(View.GONE);
                    this.selectIcon10.setVisibility(View.GONE);
                    themePrefs.editor.putString("theme", "8").commit();
                    Toast.makeText(getApplicationContext(), "Theme 8 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                } catch (Exception e2222222) {
                    e2222222.printStackTrace();
                    break;
                }
            // Tile nine shows selectIcon9 alone and stores "9", matched in IncomingActivity to
            // theme_end_9 and theme_call_9.
            case R.id.theme9:
                try {
                    this.selectIcon1.setVisibility(View.GONE);
                    this.selectIcon2.setVisibility(View.GONE);
                    this.selectIcon3.setVisibility(View.GONE);
                    this.selectIcon4.setVisibility(View.GONE);
                    this.selectIcon5.setVisibility(View.GONE);
                    this.selectIcon6.setVisibility(View.GONE);
                    this.selectIcon7.setVisibility(View.GONE);
                    this.selectIcon8.setVisibility(View.GONE);
                    this.selectIcon9.setVisibility(View.VISIBLE);
                    this.selectIcon10.setVisibility(View.GONE);
                    themePrefs.editor.putString("theme", "9").commit();
                    Toast.makeText(getApplicationContext(), "Theme 9 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                } catch (Exception e22222222) {
                    e22222222.printStackTrace();
                    break;
                }
            // Tile ten shows selectIcon10 alone and stores the two-character string "10", which
            // IncomingActivity compares as a whole string to pick theme_end_10 and theme_call_10.
            case R.id.theme10:
                try {
                    this.selectIcon1.setVisibility(View.GONE);
                    this.selectIcon2.setVisibility(View.GONE);
                    this.selectIcon3.setVisibility(View.GONE);
                    this.selectIcon4.setVisibility(View.GONE);
                    this.selectIcon5.setVisibility(View.GONE);
                    this.selectIcon6.setVisibility(View.GONE);
                    this.selectIcon7.setVisibility(View.GONE);
                    this.selectIcon8.setVisibility(View.GONE);
                    this.selectIcon9.setVisibility(View.GONE);
                    this.selectIcon10.setVisibility(View.VISIBLE);
                    themePrefs.editor.putString("theme", "10").commit();
                    Toast.makeText(getApplicationContext(), "Theme 10 selected", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                    break;
                } catch (Exception e222222222) {
                    e222222222.printStackTrace();
                    break;
                }
        }
    }


    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout must contain the select1 to select10 icons and theme1 to theme10 tiles looked
        // up below. A missing id leaves a null field, and the matching background or click call
        // then throws.
        setContentView(R.layout.activity_set_theme);
        // Fullscreen hides the status bar while the theme grid is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // ThemePrefs is built before any click can arrive, since onClick writes through its
        // editor.
        this.themePrefs = new ThemePrefs(this);
        encodedPhoto = getSharedPreferences("AppSharedPref", MODE_PRIVATE).getString("ImagePath", "");
        this.selectIcon1 = (ImageView) findViewById(R.id.select1);
        this.selectIcon2 = (ImageView) findViewById(R.id.select2);
        this.selectIcon3 = (ImageView) findViewById(R.id.select3);
        this.selectIcon4 = (ImageView) findViewById(R.id.select4);
        this.selectIcon5 = (ImageView) findViewById(R.id.select5);
        this.selectIcon6 = (ImageView) findViewById(R.id.select6);
        this.selectIcon7 = (ImageView) findViewById(R.id.select7);
        this.selectIcon8 = (ImageView) findViewById(R.id.select8);
        this.selectIcon9 = (ImageView) findViewById(R.id.select9);
        this.selectIcon10 = (ImageView) findViewById(R.id.select10);
        this.themeLayout1 = (RelativeLayout) findViewById(R.id.theme1);
        this.themeLayout2 = (RelativeLayout) findViewById(R.id.theme2);
        this.themeLayout3 = (RelativeLayout) findViewById(R.id.theme3);
        this.themeLayout4 = (RelativeLayout) findViewById(R.id.theme4);
        this.themeLayout5 = (RelativeLayout) findViewById(R.id.theme5);
        this.themeLayout6 = (RelativeLayout) findViewById(R.id.theme6);
        this.themeLayout7 = (RelativeLayout) findViewById(R.id.theme7);
        this.themeLayout8 = (RelativeLayout) findViewById(R.id.theme8);
        this.themeLayout9 = (RelativeLayout) findViewById(R.id.theme9);
        this.themeLayout10 = (RelativeLayout) findViewById(R.id.theme10);
        // The photo is read again from the "bit" key that StartActivity fills when a gallery image
        // is picked. It is decoded into the static SetPhotoActivity.photoBitmap shared with the
        // other screens.
        encodedPhoto = getSharedPreferences("AppSharedPref", MODE_PRIVATE).getString("bit", "");
        SetPhotoActivity.photoBitmap = StartActivity.decodeBitmap(encodedPhoto);

        // When no stored photo decodes, the long toast asks the user to pick one first and the
        // tiles keep their layout backgrounds. The tiles stay clickable, so a theme can still be
        // chosen.
        if (SetPhotoActivity.photoBitmap == null) {
            Toast.makeText(getApplicationContext(), "First Select default photo", Toast.LENGTH_LONG).show();
        } else {
            // One BitmapDrawable instance is built from the photo and set as the background of all
            // ten tiles, so every preview shows the same picture.
            BitmapDrawable bm = new BitmapDrawable(SetPhotoActivity.photoBitmap);
            this.themeLayout1.setBackgroundDrawable(bm);
            this.themeLayout2.setBackgroundDrawable(bm);
            this.themeLayout3.setBackgroundDrawable(bm);
            this.themeLayout4.setBackgroundDrawable(bm);
            this.themeLayout5.setBackgroundDrawable(bm);
            this.themeLayout6.setBackgroundDrawable(bm);
            this.themeLayout7.setBackgroundDrawable(bm);
            this.themeLayout8.setBackgroundDrawable(bm);
            this.themeLayout9.setBackgroundDrawable(bm);
            this.themeLayout10.setBackgroundDrawable(bm);
        }
        // Every tile routes to this activity's onClick, which tells them apart by view id.
        this.themeLayout1.setOnClickListener(this);
        this.themeLayout2.setOnClickListener(this);
        this.themeLayout3.setOnClickListener(this);
        this.themeLayout4.setOnClickListener(this);
        this.themeLayout5.setOnClickListener(this);
        this.themeLayout6.setOnClickListener(this);
        this.themeLayout7.setOnClickListener(this);
        this.themeLayout8.setOnClickListener(this);
        this.themeLayout9.setOnClickListener(this);
        this.themeLayout10.setOnClickListener(this);
    }
}
