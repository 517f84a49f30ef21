/*
 * Opens the app's SQLite database, whose single table holds an autoincrement id plus text name,
 * phone number and video path per row. The adapter reads and deletes rows by phone number through
 * this helper. Any version change drops the table and recreates it empty.
 */
package app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ContactDatabaseHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "Contact_Detail_PhotoCallerid";
    /**
     * Raising this runs onUpgrade on existing installs, which discards every stored row.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_CONTACT = "cotact_video";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_PHONE_NUMBER = "phone_number";
    public static final String COLUMN_VIDEO_PATH = "video_path";

    public ContactDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_CONTACT_TABLE = "CREATE TABLE " + TABLE_CONTACT +
                " ( " +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT, " + COLUMN_PHONE_NUMBER + " TEXT, " +
                COLUMN_VIDEO_PATH + " TEXT" + " )";

        db.execSQL(CREATE_CONTACT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String CREATE_CONTACT_TABLE = "CREATE TABLE " + TABLE_CONTACT +
                " ( " +
                COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_NAME + " TEXT, " + COLUMN_PHONE_NUMBER + " TEXT, " +
                COLUMN_VIDEO_PATH + " TEXT" + " )";

        // Dropping first matters: the CREATE statement has no IF NOT EXISTS and would fail on an
        // existing table.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACT);
        db.execSQL(CREATE_CONTACT_TABLE);
    }
}
