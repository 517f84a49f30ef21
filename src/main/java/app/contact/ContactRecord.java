/*
 * Stands for one stored contact row; the adapter checks only whether an instance was built.
 */
package app.contact;

public class ContactRecord {
    public ContactRecord(int id, String name, String phoneNumber, String videoPath) {
    }
}
