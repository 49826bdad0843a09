/*
 * Stand-in for the phone's contacts store (authority com.android.contacts): one table of contacts
 * (_id, display_name, number, photo), inserted at contacts/. It answers phone_lookup/<number> with
 * the contact's _id and display_name, and contacts/<id>/photo with its photo blob (data15).
 */
package standin;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.List;

public class ContactsStore extends TableProvider {

    public ContactsStore() {
        super("contacts", "_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, number TEXT, "
                + ContactsContract.CommonDataKinds.Photo.PHOTO + " BLOB");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Selection and sort order go unused here and numbers must match exactly, while the
        // phone's store also matches numbers written differently.
        List<String> path = uri.getPathSegments();
        if (path.size() == 2 && path.get(0).equals("phone_lookup")) {
            return query(projection, "number = ?", new String[] { path.get(1) }, null);
        }
        if (path.size() == 3 && path.get(0).equals("contacts") && path.get(2).equals("photo")) {
            return query(projection, "_id = ?", new String[] { path.get(1) }, null);
        }
        return null;
    }
}
