/*
 * Holds one contact's name, phone number and photo for a list row; the constructor keeps no id.
 */
package app.contact;

import android.graphics.Bitmap;

public class ContactItem {

    public String name;

    public String phone;

    public Bitmap photo;

    public ContactItem(String id, String title, String phone, Bitmap bitmap) {
        this.name = title;
        this.phone = phone;
        this.photo = bitmap;
    }

}
