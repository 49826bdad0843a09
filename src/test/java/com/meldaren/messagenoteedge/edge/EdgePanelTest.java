/*
 * Checks the edge panel: CocktailListAdapterProvider answering broadcasts, the row factory of
 * CocktailListAdapterService, row clicks, the panel button and list reloads. setUp reseeds the
 * phone and binds panel ID 7 to the provider, so broadcasts reach it and the manager's views and
 * refresh records can be read back for that ID.
 */
package com.meldaren.messagenoteedge.edge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.meldaren.messagenoteedge.Phone;
import com.meldaren.messagenoteedge.R;
import com.meldaren.messagenoteedge.control.AppPreferences;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Observable;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EdgePanelTest {

	/**
	 * Any ID works as long as setUp and the assertions use the same one.
	 */
	private static final int PANEL = 7;

	private Application context;
	private SlookCocktailManager manager;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		Phone.setUp(context);
		manager = SlookCocktailManager.getInstance(context);
		manager.setCocktailIds(new ComponentName(context, CocktailListAdapterProvider.class), PANEL);
	}

	private void broadcast(Intent intent) {
		context.sendBroadcast(intent);
		// Broadcasts are delivered on the main looper, so it is idled before anything checks the
		// result.
		ShadowLooper.idleMainLooper();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static Bitmap image(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imgIconCircle)).getDrawable()).getBitmap();
	}

	@Test
	public void broadcastBuildsPanelInCurrentTheme() throws Exception {
		// Theme 4 set before the update broadcast makes the provider build the dark panel layout.
		AppPreferences.getInstance(context).setCurrentThemes(4);
		broadcast(new Intent(SlookCocktailProvider.ACTION_UPDATE));
		assertEquals(R.layout.panel_layout_dark, manager.getCocktailViews(PANEL).getLayoutId());
		View panel = Phone.showPanel(context, PANEL);
		ListView list = panel.findViewById(R.id.widgetlist);
		// The list's empty view is the emptylist view, a click listener is set, and the list holds
		// both conversations with ANN's first.
		assertSame(panel.findViewById(R.id.emptylist), list.getEmptyView());
		assertNotNull(list.getOnItemClickListener());
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Ann", text(list.getChildAt(0), R.id.tv_item));
	}

	@Test
	public void factoryGivesNewestMessagePerThread() {
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(CocktailListAdapterService.class)
				.onGetViewFactory(new Intent());
		assertEquals(2, factory.getCount());
		View ann = factory.getViewAt(0).apply(context, new FrameLayout(context));
		assertEquals("Ann", text(ann, R.id.tv_item));
		// ANN's last message is longer than 35 characters, so the row shows its first 35 and then
		// '...', while BOB's short message is shown whole.
		assertEquals(Phone.ANN_LAST.substring(0, 35) + "...", text(ann, R.id.tv_message));
		// ANN's photo is the red PNG from Phone.setUp; BOB has no contact, so that row gets a
		// 96-pixel default image that is opaque at its corner.
		assertEquals(Color.RED, image(ann).getPixel(0, 0));
		View bob = factory.getViewAt(1).apply(context, new FrameLayout(context));
		assertEquals(Phone.BOB, text(bob, R.id.tv_item));
		assertEquals("Call me back", text(bob, R.id.tv_message));
		assertEquals(96, image(bob).getWidth());
		assertEquals(255, Color.alpha(image(bob).getPixel(0, 0)));

		// The same factory now gives a round image, so the preference is read on each getViewAt:
		// the corner is fully transparent and the centre at 48,48 opaque.
		AppPreferences.getInstance(context).setCircle(true);
		Bitmap round = image(factory.getViewAt(1).apply(context, new FrameLayout(context)));
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));
		assertEquals(255, Color.alpha(round.getPixel(48, 48)));

		Phone.sms(context, 3, "+15550103", "New here", 4000, 0);
		// The factory keeps its rows until onDataSetChanged, so the new thread only shows after
		// that call, and being newest it comes first.
		assertEquals(2, factory.getCount());
		factory.onDataSetChanged();
		assertEquals(3, factory.getCount());
		assertEquals("+15550103", text(factory.getViewAt(0).apply(context, new FrameLayout(context)), R.id.tv_item));
	}

	@Test
	public void rowClickOpensThatConversation() {
		// The click carries the row index in CODE_NUMBER; index 1 is BOB's thread, opened with its
		// address and FLAG_ACTIVITY_NEW_TASK, which Android needs to start an activity from a
		// non-activity context.
		broadcast(new Intent(context, CocktailListAdapterProvider.class)
				.setAction(Constants.COCKTAIL_LIST_ADAPTER_CLICK_ACTION).putExtra(Constants.CODE_NUMBER, 1));
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("vnd.android-dir/mms-sms", started.getType());
		assertEquals(Phone.BOB, started.getStringExtra("address"));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void buttonOpensMessagingOnlyWhenInstalled() throws Exception {
		broadcast(new Intent(SlookCocktailProvider.ACTION_UPDATE));
		// With no messaging app installed, the button starts nothing.
		Phone.showPanel(context, PANEL).findViewById(R.id.btn_Setting).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(context).getNextStartedActivity());

		// Registering a launcher activity for com.android.mms makes the button start exactly that
		// component with only NEW_TASK set.
		ComponentName mms = new ComponentName("com.android.mms", "com.android.mms.Main");
		shadowOf(context.getPackageManager()).addActivityIfNotPresent(mms);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(context.getPackageManager()).addIntentFilterForActivity(mms, launcher);
		Phone.showPanel(context, PANEL).findViewById(R.id.btn_Setting).performClick();
		ShadowLooper.idleMainLooper();
		Intent started = shadowOf(context).getNextStartedActivity();
		assertEquals(mms, started.getComponent());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
	}

	@Test
	public void visibilityAndObservableReloadTheList() {
		// A visibility change for the panel asks the manager to refresh the widgetlist view once.
		broadcast(new Intent(SlookCocktailProvider.ACTION_VISIBILITY_CHANGED)
				.putExtra(SlookCocktailProvider.EXTRA_COCKTAIL_ID, PANEL));
		assertEquals(Arrays.asList(R.id.widgetlist), manager.getDataChangedViewIds(PANEL));
		CocktailListAdapterProvider provider = new CocktailListAdapterProvider();
		// The provider is built directly here: an update carrying Boolean.TRUE adds no refresh,
		// while one carrying a Context adds a second widgetlist refresh.
		provider.update(new Observable(), Boolean.TRUE);
		assertEquals(1, manager.getDataChangedViewIds(PANEL).size());
		provider.update(new Observable(), context);
		assertEquals(Arrays.asList(R.id.widgetlist, R.id.widgetlist), manager.getDataChangedViewIds(PANEL));
	}
}
