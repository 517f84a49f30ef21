/*
 * Exercises the photo flow across StartActivity, CropActivity and SetThemeActivity, which share
 * one piece of state: the chosen photo, stored as an encoded string under the "bit" key of the
 * AppSharedPref preferences. StartActivity's own encodeBitmap and decodeBitmap write and read that
 * key. This lets a test plant a 300 x 200 photo before opening a screen and inspect what the
 * screen saved afterwards. Native graphics mode gives real bitmaps, so crop widths and heights are
 * exact pixel counts.
 */
package lanrotra.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.data.PrefUtils;
import app.data.ThemePrefs;
import lanrotra.photocallerscreen.Act.CropActivity;
import lanrotra.photocallerscreen.Act.SetThemeActivity;
import lanrotra.photocallerscreen.Act.StartActivity;

/**
 * Pick a photo, crop it, switch the call screen on and off, pick a theme.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
    Context app = RuntimeEnvironment.getApplication();

    static Bitmap stored() {
        // With no photo saved, the key falls back to the empty string default.
        String bit = RuntimeEnvironment.getApplication().getSharedPreferences("AppSharedPref", 0).getString("bit", "");
        return StartActivity.decodeBitmap(bit);
    }

    static void savePhoto() {
        // A blank bitmap wider than tall, so in the crop test some ratios are limited by the
        // height and others by the width.
        String bit = StartActivity.encodeBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        // commit() writes synchronously, so an activity built right after this call already sees
        // the photo.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppSharedPref", 0).edit().putString("bit", bit).commit();
    }

    @Test
    public void pickedPhotoIsStoredAndOpensCrop() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.setPhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Before the pick result arrives, nothing has been stored.
        assertNull(stored());

        // Robolectric's MediaStore hands back a bitmap of its own for any picked URI.
        Uri uri = Uri.parse("content://media/external/images/media/42");
        // Returning RESULT_OK with the picked URI makes StartActivity save the photo, finish
        // itself and open the crop screen.
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertNotNull(stored());
        assertTrue(start.isFinishing());
        assertEquals(CropActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cropKeepsTheLargestCentredPartOfEachRatio() {
        // Each row is a button id, expected width and expected height for the 300 x 200 photo. For
        // 16:9, 300*9 = 2700 is not more than 200*16 = 3200, so the width stays and the height
        // becomes 300*9/16 = 168 after integer division. For 4:5, 300*5 = 1500 exceeds 200*4 =
        // 800, so the height stays and the width becomes 200*4/5 = 160. Original and custom expect
        // the full image.
        int[][] cases = {{R.id.btnCropSquare, 200, 200}, {R.id.btnCrop16_9, 300, 168}, {R.id.btnCrop4_5, 160, 200},
                {R.id.btnCropOriginal, 300, 200}, {R.id.btnCropCustom, 300, 200}};
        for (int[] c : cases) {
            // The photo is saved again each round because the previous round's next button
            // replaced it with its crop.
            savePhoto();
            CropActivity screen = Robolectric.buildActivity(CropActivity.class).setup().get();
            screen.findViewById(c[0]).performClick();
            // The pressed ratio button gets a white background to mark the choice.
            assertEquals(Color.WHITE, ((ColorDrawable) screen.findViewById(c[0]).getBackground()).getColor());
            // The next button stores the cropped bitmap and returns to StartActivity.
            screen.findViewById(R.id.next_imag).performClick();
            assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            assertEquals(c[1], stored().getWidth());
            assertEquals(c[2], stored().getHeight());
        }
    }

    @Test
    public void aspectButtonHighlightsOnlyItselfAndBackLeaves() {
        savePhoto();
        CropActivity screen = Robolectric.buildActivity(CropActivity.class).setup().get();
        screen.findViewById(R.id.btnCrop4_3).performClick();
        screen.findViewById(R.id.btnCrop5_6).performClick();
        // Pressing a second ratio moves the highlight: its label turns blue, while the earlier
        // button's label returns to white and its background to transparent.
        assertEquals(Color.BLUE, ((TextView) screen.findViewById(R.id.size_5_6)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) screen.findViewById(R.id.size4_3)).getCurrentTextColor());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) screen.findViewById(R.id.btnCrop4_3).getBackground()).getColor());
        screen.findViewById(R.id.back_imag).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void serviceSwitchIsRefusedWithoutPhotoAndFlipsWithOne() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ImageView button = start.findViewById(R.id.incomingService);
        // Without a photo the switch refuses: it shows a toast, starts a pick for result with
        // request code 2, and leaves SERVICE_ONOFF false.
        button.performClick();
        assertEquals("Select Default Photo...", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(start).getNextStartedActivityForResult().requestCode);
        assertFalse(PrefUtils.getBooleanPref("SERVICE_ONOFF", app));

        savePhoto();
        // A new StartActivity is built after the photo is saved, so it starts with the photo
        // present.
        start = Robolectric.buildActivity(StartActivity.class).setup().get();
        button = start.findViewById(R.id.incomingService);
        button.performClick();
        assertTrue(PrefUtils.getBooleanPref("SERVICE_ONOFF", app));
        // Each tap flips SERVICE_ONOFF and swaps the icon between incomingon and incomingservice.
        assertEquals(R.drawable.incomingon, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertFalse(PrefUtils.getBooleanPref("SERVICE_ONOFF", app));
        assertEquals(R.drawable.incomingservice, shadowOf(button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void themeTilesPreviewPhotoAndTapStoresTheme() {
        SetThemeActivity themes = Robolectric.buildActivity(SetThemeActivity.class).setup().get();
        // With no photo saved, the theme screen only warns.
        assertEquals("First Select default photo", ShadowToast.getTextOfLatestToast());

        savePhoto();
        themes = Robolectric.buildActivity(SetThemeActivity.class).setup().get();
        // Tiles use the saved photo as their background, so its 300 px width comes through.
        BitmapDrawable tile = (BitmapDrawable) themes.findViewById(R.id.theme7).getBackground();
        assertEquals(300, tile.getBitmap().getWidth());
        themes.findViewById(R.id.theme7).performClick();
        // Tapping tile 7 stores the theme "7", finishes the screen and shows that tile's selection
        // mark.
        assertEquals("7", new ThemePrefs(app).getTheme());
        assertTrue(themes.isFinishing());
        assertEquals(View.VISIBLE, themes.findViewById(R.id.select7).getVisibility());
    }
}
