/*
 * Feeds ContactItem rows to a list view and ticks a row's checkbox when the contact's normalized
 * number has a row in the ContactDatabaseHelper table. Ticking stores that contact in pickedName
 * and pickedPhone and starts the system image picker through the hosting Activity with
 * PICK_IMAGE_REQUEST. Unticking deletes that number's rows at once. filter refills items from the
 * snapshot the constructor takes.
 */
package app.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.contact.ContactItem;
import app.contact.ContactRecord;
import app.data.ContactDatabaseHelper;
import app.data.PhotoCallerApp;
import lanrotra.photocallerscreen.R;

public class ContactListAdapter extends BaseAdapter {
    /**
     * Unfiltered snapshot from the constructor that filter only reads, so entries added to the
     * list later are lost on the next filter.
     */
    public ArrayList itemsCopy;
    public Context context;
    /**
     * The contact whose box was checked last, kept until the picked image comes back.
     */
    public String pickedName;
    /**
     * Normalized number of the same contact (digits and plus signs, at most the last ten), set
     * together with pickedName.
     */
    public String pickedPhone;
    /**
     * After getView, this is non-null only when the last bound row's number was found. One field
     * serves every row, so it reflects only that row.
     */
    public ContactRecord currentContact;
    public ContactDatabaseHelper dbHelper;
    public LayoutInflater inflater;
    /**
     * This is the very list object the constructor received, so filter clears and refills the
     * caller's list too.
     */
    public List items;

    public Object getItem(int position) {
        return (ContactItem) this.items.get(position);
    }

    public int getCount() {
        return this.items.size();
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reuses a recycled view's holder or inflates a new row, fills its text and photo, queries the
     * table for its number to set the checkbox, then attaches a listener bound to this row.
     */
    public View getView(final int position, View view, final ViewGroup parent) {
        if (view == null) {
            try {
                view = this.inflater.inflate(R.layout.contacts_row, (ViewGroup) null);
                ContactViewHolder contactViewHolder = new ContactViewHolder();
                contactViewHolder.name = (TextView) view.findViewById(R.id.tv_name);
                contactViewHolder.details = (TextView) view.findViewById(R.id.tv_details);
                contactViewHolder.photo = (ImageView) view.findViewById(R.id.iv_photo);
                contactViewHolder.checkBox = (CheckBox) view.findViewById(R.id.checklist);
                // The holder rides in the view tag so recycled rows skip the findViewById lookups.
                view.setTag(contactViewHolder);
            } catch (Exception e) {
                e.printStackTrace();
                return parent;
            }
        }
        final ContactViewHolder holder = (ContactViewHolder) view.getTag();
        holder.name.setTypeface(null);
        holder.details.setTypeface(null);
        String name = ((ContactItem) this.items.get(position)).name;
        holder.name.setText(name);
        String phoneNum = ((ContactItem) this.items.get(position)).phone;
        holder.details.setText(phoneNum);

        Bitmap bitmap = ((ContactItem) this.items.get(position)).photo;
        holder.photo.setImageBitmap(bitmap);
        // Example: "+1 555-123-4567" becomes "+15551234567" once everything but digits and plus is
        // stripped, and its last ten characters "5551234567" are kept.
        String phone = phoneNum.replaceAll(" ", "").replaceAll("[^0-9\\+]", "");
        // The trimmed value is the lookup key here and the value later passed as pickedPhone and
        // to deleteSelectedPhoto.
        if (phone.length() > 10) {
            phone = phone.substring(phone.length() - 10);
        }
        Cursor cursor = this.dbHelper.getReadableDatabase().query(ContactDatabaseHelper.TABLE_CONTACT, new String[]{"Id", "name", "phone_number", "video_path"}, "phone_number=?", new String[]{String.valueOf(phone)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        // With no match the cursor has no first row, so getString throws and the catch sets
        // currentContact to null; that exception is what marks a number as not stored.
        try {
            this.currentContact = new ContactRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3));
        } catch (Exception unused) {
            this.currentContact = null;
        }
        if (cursor != null) {
            cursor.close();
        }
        if (this.currentContact != null) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        final String selectedPhone = phone;
        final String selectedName = name;
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The checkbox has already toggled when onClick runs, so isChecked gives the state
                // after this tap.
                if (holder.checkBox.isChecked()) {
                    Intent pickIntent = new Intent(Intent.ACTION_PICK);
                    pickIntent.setType("image/*");
                    pickedName = selectedName;
                    pickedPhone = selectedPhone;
                    ((Activity) context).startActivityForResult(pickIntent, PhotoCallerApp.PICK_IMAGE_REQUEST);
                    return;
                }

                deleteSelectedPhoto(selectedPhone);

            }
        });
        return view;
    }

    /**
     * Deletes all rows under the number, closes the database and shows the toast even when nothing
     * matched; the next read reopens it through the helper.
     */
    private void deleteSelectedPhoto(String phoneNumber) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(ContactDatabaseHelper.TABLE_CONTACT, "phone_number = ?", new String[]{String.valueOf(phoneNumber)});
        db.close();

        Toast.makeText(context, "Photo successfully remove from Contact...", Toast.LENGTH_SHORT).show();
    }

    public static final int DEFAULT_INDEX = 0;

    /**
     * Any exception is printed and swallowed, leaving null every field assigned after the failing
     * step.
     */
    public ContactListAdapter(Context context, ArrayList arrayList) {
        try {
            this.items = arrayList;
            this.context = context;
            context.getContentResolver();
            this.inflater = LayoutInflater.from(context);
            // Placeholder so currentContact is non-null before the first bind; getView replaces it
            // on every call.
            this.currentContact = new ContactRecord(DEFAULT_INDEX, (String) null, (String) null, (String) null);
            this.dbHelper = new ContactDatabaseHelper(context);
            ArrayList arrayList2 = new ArrayList();
            this.itemsCopy = arrayList2;
            arrayList2.addAll(arrayList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the entries of itemsCopy whose name contains the query, all of them for an empty one.
     */
    public void filter(String query) {
        // Case-insensitive in the default locale, for example "AN" matches "Joanna".
        String lowerQuery = query.toLowerCase(Locale.getDefault());
        items.clear();
        for (Object item : itemsCopy) {
            if (((ContactItem) item).name.toLowerCase(Locale.getDefault()).contains(lowerQuery)) {
                items.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public class ContactViewHolder {
        public CheckBox checkBox;
        public ImageView photo;
        public TextView details;
        public TextView name;

    }
}
