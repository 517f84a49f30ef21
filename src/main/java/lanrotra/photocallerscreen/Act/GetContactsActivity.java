/*
 * Lists the device contacts that have phone numbers and saves a picked media URI against a chosen
 * contact in a local table. onCreate starts LoadContactsTask, which shows a progress dialog and
 * fills contacts on a worker thread through loadContacts and loadPhoto. On the UI thread the task
 * then builds ContactListAdapter and enables search. The search box stays disabled until then
 * because its watcher calls the adapter. Each successful pick arrives in onActivityResult and is
 * inserted as a new table row.
 */
package lanrotra.photocallerscreen.Act;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Locale;

import app.contact.ContactItem;
import app.contacts.ContactListAdapter;
import app.data.ContactDatabaseHelper;
import app.data.PhotoCallerApp;
import lanrotra.photocallerscreen.R;

/**
 * Contact information screen.
 *
 */
public class GetContactsActivity extends AppCompatActivity {

    public EditText searchBox;
    public ListView contactList;
    public String searchQuery = "";


    public ArrayList<ContactItem> contacts;
    public ContactListAdapter contactAdapter;


    /**
     * contacts is created here so loadContacts can append to it before the adapter exists.
     */
    public GetContactsActivity() {
        new ContactDatabaseHelper(this);
        contacts = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        // Back is routed to AppExitHelper.handleBack instead of the default finish.
        AppExitHelper.handleBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_contacts);
        // Hides the status bar for this window.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        contactList = (ListView) (this.findViewById(R.id.lst_contacts));

        // Both this start and the disabling of the search box below run on the UI thread in this
        // same call, so onPostExecute, which re-enables the box, cannot run in between.
        new GetContactsActivity.LoadContactsTask().execute();

        searchBox = (EditText) findViewById(R.id.search);
        searchBox.setEnabled(false);
        searchBox.addTextChangedListener(new SearchTextWatcher());
    }

    /**
     * The image picked for the contact whose box was checked is stored for its phone, and the
     * list redraws so the box shows what the table holds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful PICK_IMAGE_REQUEST result with data is stored. The name and phone come
        // from the adapter's pickedName and pickedPhone, and the picked URI's string form goes in
        // the video-path column. Each success inserts another row.
        if (requestCode == PhotoCallerApp.PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            ContentValues values = new ContentValues();
            values.put(ContactDatabaseHelper.COLUMN_NAME, contactAdapter.pickedName);
            values.put(ContactDatabaseHelper.COLUMN_PHONE_NUMBER, contactAdapter.pickedPhone);
            values.put(ContactDatabaseHelper.COLUMN_VIDEO_PATH, String.valueOf(data.getData()));
            contactAdapter.dbHelper.getWritableDatabase().insert(ContactDatabaseHelper.TABLE_CONTACT, null, values);
        }
        // Runs for any result, including a cancelled pick, so the rows redraw either way.
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the contact's photo from the Photo subdirectory. It returns null if the query gives
     * no cursor, no row or no blob, or if decoding throws.
     */
    public Bitmap loadPhoto(long contactId) {
        Bitmap photo = null;
        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        // Only the PHOTO column is requested, so the blob sits at index 0.
        Cursor cursor = getContentResolver().query(photoUri, new String[]{ContactsContract.Contacts.Photo.PHOTO}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                byte[] data = cursor.getBlob(0);
                if (data != null) {
                    photo = BitmapFactory.decodeStream(new ByteArrayInputStream(data));
                }
            }
            cursor.close();
        } catch (Throwable e) {
            cursor.close();
            return null;
        }
        cursor.close();
        return photo;
    }

    public void loadContacts() {
        try {
            ContentResolver cr = getContentResolver();
            // Sorted by display name ascending, and the adapter receives contacts in this order.
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                    null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    String name = cur.getString(
                            cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                    // HAS_PHONE_NUMBER is read as a string and parsed. Only contacts with at least
                    // one number get a phone query.
                    if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                        System.out.println("name : " + name + ", ID : " + id);

                        // get the phone number
                        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        // One ContactItem is added per phone number, so a contact with two numbers
                        // appears twice, and its photo is loaded again for each.
                        while (pCur.moveToNext()) {
                            String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            long contactId = Long.parseLong(id);
                            Bitmap photo1 = loadPhoto(contactId);
                            System.out.println("phone" + phone);
                            contacts.add(new ContactItem(id, name, phone, photo1));
                        }
                        pCur.close();
                    }
                }
            }
            cur.close();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * A raw AsyncTask, so params and result are plain Objects. onPreExecute and onPostExecute run
     * on the UI thread; doInBackground runs on a worker thread.
     */
    public class LoadContactsTask extends AsyncTask {

        public ProgressDialog dlg;
        public String resMsg;

        @Override
        public void onPreExecute() {
            dlg = ProgressDialog.show(GetContactsActivity.this, "Loading Contacts", " Please Wait...");
        }

        @Override
        public Object doInBackground(Object... params) {
            try {
                loadContacts();

                resMsg = "Slept for " + params[0] + " seconds";
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception from loading is caught, and resMsg becomes its message.
                // onPostExecute still shows whatever was collected.
                resMsg = e.getMessage();
            }
            return resMsg;
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                dlg.dismiss();
                searchBox.setEnabled(true);
                // The adapter is created only here, after loading, and it holds the same contacts
                // list.
                contactAdapter = new ContactListAdapter(GetContactsActivity.this, contacts);
                contactList.setAdapter(contactAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public class SearchTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filters on the text lowercased in the default locale. Typing cannot reach this
            // before the adapter exists, because the box stays disabled until onPostExecute.
            contactAdapter.filter(searchBox.getText().toString().toLowerCase(Locale.getDefault()));

        }
    }
}
