/*
 * Drives the app in a fixed order and prints what it sees, with no assertions. It seeds the phone,
 * opens the theme picker and draws it, then binds an edge panel, triggers its update broadcast,
 * prints each row the list service builds and finally draws the hosted panel.
 */
package com.meldaren.messagenoteedge;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.meldaren.messagenoteedge.edge.CocktailListAdapterProvider;
import com.meldaren.messagenoteedge.edge.CocktailListAdapterService;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start: mvn -B -ntp test -Dtest=Launch. Robolectric is the phone; this plays the launcher and
 * the edge host, and leaves screenshots in target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void run() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		// Must come first: it clears the app singletons and fills the SMS and contacts providers
		// that every later step reads.
		Phone.setUp(context);

		Activity picker = Robolectric.buildActivity(MainActivity.class).setup().get();
		Phone.screenshot(picker.getWindow().getDecorView(), 480, 320, "launch-theme-picker.png");
		System.out.println("Theme picker: target/launch-theme-picker.png");

		// Binding panel ID 1 to CocktailListAdapterProvider is what lets the update broadcast
		// reach that provider, and showPanel later asks for this same ID.
		SlookCocktailManager.getInstance(context).setCocktailIds(new ComponentName(context, CocktailListAdapterProvider.class), 1);
		context.sendBroadcast(new Intent(SlookCocktailProvider.ACTION_UPDATE));
		// Idling the main looper delivers the broadcast, so the panel views exist before showPanel
		// reads them.
		ShadowLooper.idleMainLooper();
		// The service is set up directly and asked for its factory, so row contents can be printed
		// without waiting for the host list to bind them.
		RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(CocktailListAdapterService.class)
				.onGetViewFactory(new Intent());
		for (int i = 0; i < rows.getCount(); i++) {
			// Each RemoteViews row is inflated into a throwaway FrameLayout parent just so its two
			// text views can be read.
			View row = rows.getViewAt(i).apply(context, new FrameLayout(context));
			System.out.println("Panel row " + i + ": " + ((TextView) row.findViewById(R.id.tv_item)).getText()
					+ " - " + ((TextView) row.findViewById(R.id.tv_message)).getText());
		}
		Phone.screenshot(Phone.showPanel(context, 1), 320, 480, "launch-edge-panel.png");
		System.out.println("Edge panel: target/launch-edge-panel.png");
	}
}
