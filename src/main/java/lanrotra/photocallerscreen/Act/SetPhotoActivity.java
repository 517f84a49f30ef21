package lanrotra.photocallerscreen.Act;

import android.graphics.Bitmap;

/**
 * Holds the photo that the start, crop, theme and incoming-call screens share.
 */
public class SetPhotoActivity {
    public static Bitmap photoBitmap;
}
