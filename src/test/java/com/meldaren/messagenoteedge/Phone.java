/*
 * Prepares the same app state for every test and for the launch run, and plays the edge host.
 * setUp must run before any Controller or AppPreferences lookup: it drops the cached instances,
 * registers the SMS and contacts providers and fills them with three messages in two threads plus
 * one contact. showPanel inflates a panel's views and waits for its list to fill, and layout and
 * screenshot size a view and draw it to a PNG.
 */
package com.meldaren.messagenoteedge;

import android.appwidget.AppWidgetHostView;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;

import com.meldaren.messagenoteedge.control.AppPreferences;
import com.meldaren.messagenoteedge.control.Controller;
import com.meldaren.messagenoteedge.control.MyObserver;
import com.meldaren.messagenoteedge.model.Dictionary;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.ContactsStore;
import standin.SmsStore;

/**
 * The phone's part for the start and the tests: a fresh app (its singletons dropped), and the SMS
 * and contacts stand-ins registered and filled, and the edge host showing a panel. Ann is a
 * contact with a red photo; Bob is not.
 */
public final class Phone {

	public static final String ANN = "+15550101";
	public static final String BOB = "+15550102";
	/**
	 * Longer than 35 characters, so the panel row shows only its first 35 followed by an ellipsis.
	 */
	public static final String ANN_LAST = "Yes, see you at noon by the fountain in the old square";

	public static void setUp(Context context) throws Exception {
		// Any static field whose type is its own class is treated as the cached instance and set
		// to null, so the next getInstance builds a new one against the freshly registered
		// providers.
		for (Class<?> type : new Class<?>[] { Controller.class, AppPreferences.class, MyObserver.class, Dictionary.class }) {
			for (java.lang.reflect.Field field : type.getDeclaredFields()) {
				if (field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		// Registering after the reset replaces whatever a previous test left at these authorities.
		Robolectric.setupContentProvider(SmsStore.class, SmsStore.AUTHORITY);
		Robolectric.setupContentProvider(ContactsStore.class, ContactsContract.AUTHORITY);
		sms(context, 1, ANN, "Are we still on for lunch today?", 1000, 1);
		sms(context, 2, BOB, "Call me back", 2000, 1);
		// Thread 1 gets two messages and the later one, at date 3000, is unread, which makes ANN's
		// thread both newest and unread; thread 2 holds one read message.
		sms(context, 1, ANN, ANN_LAST, 3000, 0);
		// A 10 by 10 red PNG stored as the photo lets tests check the decoded photo's pixel
		// colour.
		Bitmap photo = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		ContentValues contact = new ContentValues();
		contact.put("display_name", "Ann");
		contact.put("number", ANN);
		contact.put(ContactsContract.CommonDataKinds.Photo.PHOTO, png.toByteArray());
		context.getContentResolver().insert(ContactsContract.Contacts.CONTENT_URI, contact);
	}

	public static void sms(Context context, int thread, String address, String body, long date, int read) {
		ContentValues message = new ContentValues();
		message.put("thread_id", thread);
		message.put("address", address);
		message.put("body", body);
		message.put("date", date);
		message.put("read", read);
		// Every seeded message is type 1, which ControllerTest reads back as Message.TYPE_RECIVE.
		message.put("type", 1);
		context.getContentResolver().insert(Uri.parse("content://sms/"), message);
	}

	/** The edge host shows the panel: its list fills from the service that the panel's views bind. */
	public static View showPanel(Context context, int panelId) throws InterruptedException {
		AppWidgetHostView host = new AppWidgetHostView(context);
		host.addView(SlookCocktailManager.getInstance(context).getCocktailViews(panelId).apply(context, host));
		ListView list = host.findViewById(R.id.widgetlist);
		// Polls up to 100 times, 10 ms apart, giving the list about a second to fill from the
		// service; the host is returned either way.
		for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
			// Laying out again after each idle lets the ListView create children once its adapter
			// reports items, and the loop stops as soon as one exists.
			layout(host, 320, 480);
		}
		return host;
	}

	public static void layout(View view, int width, int height) {
		// EXACTLY specs force the given size whatever the view would ask for.
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	/** Draws the view into target/name. */
	public static void screenshot(View view, int width, int height, String name) throws IOException {
		layout(view, width, height);
		Bitmap shot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(shot));
		// The path is relative to the working directory, and FileOutputStream does not create a
		// missing target directory.
		try (FileOutputStream out = new FileOutputStream("target/" + name)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
