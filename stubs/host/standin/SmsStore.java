/*
 * Stand-in for the phone's SMS store behind "content://sms/" (authority sms): one table of
 * messages, newest first when no order is asked for.
 */
package standin;

import android.database.Cursor;
import android.net.Uri;

public class SmsStore extends TableProvider {

    public static final String AUTHORITY = "sms";

    public SmsStore() {
        super("sms", "_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, body TEXT, thread_id INTEGER,"
                + " date INTEGER, read INTEGER, type INTEGER");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Paths are ignored here, while the phone's store filters sms/inbox and the like by type.
        return query(projection, selection, selectionArgs, sortOrder == null ? "date DESC" : sortOrder);
    }
}
