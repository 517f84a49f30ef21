/*
 * Each test starts from a new GetContactsActivity. Before the activity is built,
 * FakeContactsProvider is registered under the contacts authority so that the activity's contact
 * queries reach it. load() idles the main looper until the list has an adapter or five seconds
 * pass. row() calls getView with no recycled view, so each check sees a fresh bind from the
 * adapter and the contact table rather than old view state. stored() reads the app's contact table
 * directly to see what checking and unchecking wrote.
 */
package lanrotra.photocallerscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import app.contacts.ContactListAdapter;
import app.data.ContactDatabaseHelper;
import lanrotra.photocallerscreen.Act.GetContactsActivity;

/**
 * The contacts screen: loading, search, picking and removing a photo, and Back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactsTest {
    GetContactsActivity activity;
    ListView list;

    @Before
    public void load() throws Exception {
        Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
        activity = Robolectric.buildActivity(GetContactsActivity.class).setup().get();
        list = activity.findViewById(R.id.lst_contacts);
        long deadline = System.currentTimeMillis() + 5000;
        while (list.getAdapter() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    Cursor stored() {
        return new ContactDatabaseHelper(activity).getReadableDatabase().rawQuery(
                "SELECT name, phone_number, video_path FROM " + ContactDatabaseHelper.TABLE_CONTACT, null);
    }

    @Test
    public void listsEveryNumberWithPhotoAndSearchFiltersByName() {
        // Four rows from three contacts: Ann has two numbers, Bob and Dan one each, and Eve has
        // none.
        assertEquals(4, list.getAdapter().getCount());
        View first = row(0);
        assertEquals("Ann Lee", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("+91 98765 43210", ((TextView) first.findViewById(R.id.tv_details)).getText().toString());
        // In the fake provider only Ann has a photo, so a drawable here means her photo bytes
        // reached the row.
        assertNotNull(((ImageView) first.findViewById(R.id.iv_photo)).getDrawable());

        EditText search = activity.findViewById(R.id.search);
        assertTrue(search.isEnabled());
        // The match ignores case: "an" is in "ann lee" twice (Ann has two numbers) and in "dan
        // frank", giving three rows with Dan at position 2.
        search.setText("AN");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Dan Frank", ((TextView) row(2).findViewById(R.id.tv_name)).getText().toString());
        // An empty query matches every name, so the list is rebuilt with all four rows from
        // itemsCopy.
        search.setText("");
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void checkingPicksImageAndStoresItUncheckingRemovesIt() {
        CheckBox box = row(0).findViewById(R.id.checklist);
        // The box starts unchecked because the contact table is empty at the start of the test.
        assertFalse(box.isChecked());
        box.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // Returns a content URI as the picked image; the activity is expected to store it together
        // with the name and number the adapter kept on the click.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/9")));
        Cursor cursor = stored();
        assertTrue(cursor.moveToFirst());
        assertEquals("Ann Lee", cursor.getString(0));
        // This is the last ten digits of "+91 98765 43210", the same normalized form that getView
        // looks up, so the stored row is found on the next bind.
        assertEquals("9876543210", cursor.getString(1));
        assertEquals("content://media/external/images/media/9", cursor.getString(2));
        // The row is rebound from the table, so the check reflects the stored row and not the
        // clicked box's own state.
        box = row(0).findViewById(R.id.checklist);
        assertTrue(box.isChecked());
        // Ann's second number, "555 0101", normalizes to "5550101", which has no stored row.
        assertFalse(((CheckBox) row(1).findViewById(R.id.checklist)).isChecked());

        // A click on a checked box unchecks it first, so the listener takes the delete path.
        box.performClick();
        assertEquals(0, stored().getCount());
        assertEquals("Photo successfully remove from Contact...", ShadowToast.getTextOfLatestToast());
        assertFalse(((CheckBox) row(0).findViewById(R.id.checklist)).isChecked());
    }

    @Test
    public void cancelledPickStoresNothing() {
        CheckBox box = row(2).findViewById(R.id.checklist);
        box.performClick();
        // A cancelled result with no data intent must store nothing, and the box then rebinds
        // unchecked even though the click had checked it.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(0, stored().getCount());
        assertFalse(((CheckBox) row(2).findViewById(R.id.checklist)).isChecked());
    }

    @Test
    public void backClosesTheApp() {
        // Cleared first so the assertion counts only a kill caused by this Back press.
        ShadowProcess.clearKilledProcesses();
        activity.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
