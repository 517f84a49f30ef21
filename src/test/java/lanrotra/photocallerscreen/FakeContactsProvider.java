/*
 * Answers each query by the URI's first path segment. A phone_lookup query matches the number
 * exactly against PHONES and returns the owner's name. A data query returns every number for the
 * contact id given as the first selection argument. Any other three-segment path returns a photo
 * blob, for contact 1 only. Anything else returns all four contacts. Projection, selection text
 * and sort order are ignored, and writes change nothing.
 */
package lanrotra.photocallerscreen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The phone's contacts for the tests: Ann with two numbers and a photo, Bob, Dan, and Eve
 * without a number. Answers the contact list, phones by contact id, photos and phone lookup.
 */
public class FakeContactsProvider extends ContentProvider {
    /**
     * Each row holds id, name and photo_id. Ids start at 1 and also index this array as id - 1.
     */
    static final Object[][] CONTACTS = {
            {"1", "Ann Lee", "1"}, {"2", "Bob Stone", "0"}, {"3", "Dan Frank", "0"}, {"4", "Eve Moss", "0"}};
    static final String[][] PHONES = {{"1", "+91 98765 43210"}, {"1", "555 0101"}, {"2", "555 0202"}, {"3", "555 0303"}};

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // getPathSegments decodes each segment, so a lookup for "555 0202" must match that exact
        // text, spaces included.
        if (path.get(0).equals("phone_lookup")) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"display_name"});
            for (String[] phone : PHONES) {
                if (phone[1].equals(path.get(1))) {
                    cursor.addRow(new Object[]{CONTACTS[Integer.parseInt(phone[0]) - 1][1]});
                }
            }
            return cursor;
        }
        if (path.get(0).equals("data")) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"data1"});
            for (String[] phone : PHONES) {
                // args[0] must hold the contact id as text, as in "1" for Ann's two numbers.
                if (phone[0].equals(args[0])) {
                    cursor.addRow(new Object[]{phone[1]});
                }
            }
            return cursor;
        }
        if (path.size() == 3) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"data15"});
            // The contact id is the middle segment; any other id gets an empty cursor, which reads
            // as no photo.
            if (path.get(1).equals("1")) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                // A blank 8x8 PNG is enough to decode to a non-null bitmap.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
                cursor.addRow(new Object[]{png.toByteArray()});
            }
            return cursor;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "display_name", "photo_id", "has_phone_number"});
        for (Object[] contact : CONTACTS) {
            // has_phone_number is derived, not stored: "0" only for Eve (id 4), "1" for the rest.
            cursor.addRow(new Object[]{contact[0], contact[1], contact[2], contact[0].equals("4") ? "0" : "1"});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
