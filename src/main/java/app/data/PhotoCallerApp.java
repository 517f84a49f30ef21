/*
 * Application class holding the request code the adapter sends with its image pick.
 */
package app.data;

import android.app.Application;

public class PhotoCallerApp extends Application {
    public static final int PICK_IMAGE_REQUEST = 0;
}
