/*
 * Checks the theme picker in MainActivity: its ten preview buttons, which one is highlighted by
 * alpha, and what a tap stores in AppPreferences. Each test starts from Phone.setUp, so the
 * preferences hold their defaults, and the landscape test runs under the land qualifier to get the
 * vertical arrangement.
 */
package com.meldaren.messagenoteedge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.meldaren.messagenoteedge.control.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		Phone.setUp(RuntimeEnvironment.getApplication());
	}

	/**
	 * Builds the activity through its full lifecycle and returns the container that holds the
	 * preview buttons.
	 */
	private LinearLayout launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.totalLayout);
	}

	/**
	 * The chosen preview must have alpha exactly 1 and every other one exactly 0.3; the zero delta
	 * makes any other alpha fail.
	 */
	private static void assertHighlighted(LinearLayout previews, int index) {
		for (int i = 0; i < previews.getChildCount(); i++) {
			assertEquals(i == index ? 1f : 0.3f, previews.getChildAt(i).getAlpha(), 0f);
		}
	}

	@Test
	public void tapSavesThemeAndMovesHighlight() {
		LinearLayout previews = launch();
		AppPreferences preferences = AppPreferences.getInstance(previews.getContext());
		assertEquals(10, previews.getChildCount());
		assertEquals(LinearLayout.HORIZONTAL, previews.getOrientation());
		// With fresh preferences the highlight starts on index 1 and the circle flag is off.
		assertHighlighted(previews, 1);
		assertFalse(preferences.isCircle());

		previews.getChildAt(4).performClick();
		assertEquals(4, preferences.getCurrentThemes());
		// Theme 4 turns the circle flag on and theme 7 turns it off again, so the flag follows the
		// chosen theme instead of staying set.
		assertTrue(preferences.isCircle());
		assertHighlighted(previews, 4);

		previews.getChildAt(7).performClick();
		assertEquals(7, preferences.getCurrentThemes());
		assertFalse(preferences.isCircle());
		assertHighlighted(previews, 7);
	}

	@Test
	@Config(qualifiers = "land")
	public void landscapeTurnsPreviewsInAColumn() {
		LinearLayout previews = launch();
		assertEquals(LinearLayout.VERTICAL, previews.getOrientation());
		assertEquals(10, previews.getChildCount());
		// In landscape the first preview bitmap comes out 140 wide by 80 high.
		Bitmap turned = ((BitmapDrawable) ((ImageButton) previews.getChildAt(0)).getDrawable()).getBitmap();
		assertEquals(140, turned.getWidth());
		assertEquals(80, turned.getHeight());
	}
}
