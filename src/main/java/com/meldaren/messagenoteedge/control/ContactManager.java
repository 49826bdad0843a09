/*
 * Resolves a phone number to a contact ID through the contacts provider's phone lookup, then turns
 * that ID into a photo bitmap. fetchContactIdFromPhoneNumber hands the ID back as a string and
 * getContactPhoto parses it back into a long, so callers pass one method's result to the other.
 */
package com.meldaren.messagenoteedge.control;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import com.meldaren.messagenoteedge.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Looks up a number's contact and that contact's photo in the phone's contacts store.
 */
public class ContactManager {

	/**
	 * Returns "" when no contact has this number or no contacts store answers.
	 */
	public static String fetchContactIdFromPhoneNumber(Context context, String phoneNumber) {
		String contactId = "";
		try {
			// Only the _ID column is projected and only the first row is read, so a number shared
			// by several contacts yields whichever row the provider returns first.
			Cursor cursor = context.getContentResolver().query(
					Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber)),
					new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					contactId = cursor.getString(0);
				}
				cursor.close();
			}
		} catch (Exception e) {
			contactId = "";
		}
		return contactId;
	}

	/**
	 * Falls back to the default avatar when the contact has no photo. The photo stream is closed
	 * once decoded.
	 */
	public static Bitmap getContactPhoto(Context context, String contactId) {
		// contactId must be a decimal long; the empty string from a failed lookup makes parseLong
		// throw NumberFormatException.
		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(contactId));
		InputStream photo = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
		if (photo == null) {
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.avdefault);
		}
		try {
			return BitmapFactory.decodeStream(photo);
		} finally {
			// A failure to close is only logged, so the bitmap already decoded in the try block is
			// still returned.
			try {
				photo.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
