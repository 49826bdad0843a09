/*
 * Shared keys and the theme table for the edge panel. The provider and the factory use the same
 * action strings and extra key to route a row click back to the provider. themes is indexed by the
 * theme number stored in AppPreferences, and each entry holds the panel layout in [0] and the row
 * layout in [1].
 */
package com.meldaren.messagenoteedge.edge;

import com.meldaren.messagenoteedge.R;

public class Constants {

	/**
	 * Matches the 10 entries of themes and of BG_THEME_PREVIEW.
	 */
	public static final int SIZE_THEMES = 10;

	/**
	 * The action of both the list's click template and each row's fill-in intent.
	 */
	public static final String COCKTAIL_LIST_ADAPTER_CLICK_ACTION = "gearfitmessages.COCKTAIL_LIST_ADAPTER_ITEM_CLICK";

	public static final String EXTRA_COCKTAIL_LIST_ADAPTER_COCKTAIL_ID = "CocktailListAdapterCocktailId";

	/**
	 * Extra key under which a row click carries its list position.
	 */
	public static final String CODE_NUMBER = "gearfitmessages.CODE_NUMBER";

    /**
     * Broadcast by the panel button; the provider answers it by launching the messaging app.
     */
    public static final String BUTTON_MESSAGE = "gearfitmessages.BUTTON_MESSAGE";


	/**
	 * Each layout pair is declared twice, so theme numbers 0 and 1, 2 and 3, and so on show the
	 * same layouts.
	 */
	private static final int[] themeTransparentw = {
			R.layout.panel_layout_tran_white, R.layout.panel_item_tran_white };
	private static final int[] themeTransparentw2 = {
			R.layout.panel_layout_tran_white, R.layout.panel_item_tran_white };
	private static final int[] themeTransparent = { R.layout.panel_layout,
			R.layout.panel_item };
	private static final int[] themeTransparent2 = { R.layout.panel_layout,
			R.layout.panel_item };
	private static final int[] themeDark = { R.layout.panel_layout_dark,
			R.layout.panel_item_dark };
	private static final int[] themeDark2 = { R.layout.panel_layout_dark,
			R.layout.panel_item_dark };
	private static final int[] themeSunshine = { R.layout.panel_layout_sunshine,
			R.layout.panel_item_sunshine };
	private static final int[] themeSunshine2= { R.layout.panel_layout_sunshine,
			R.layout.panel_item_sunshine };
	private static final int[] themeBlue = { R.layout.panel_layout_blue,
			R.layout.panel_item_blue };
	private static final int[] themeBlue2= { R.layout.panel_layout_blue,
			R.layout.panel_item_blue };

	/**
	 * Array order differs from declaration order: indices 6 and 7 are the blue layouts and 8 and 9
	 * the sunshine ones.
	 */
	public static final int[][] themes = { themeTransparentw,
			themeTransparentw2, themeTransparent, themeTransparent2, themeDark, themeDark2, themeBlue,themeBlue2, themeSunshine,themeSunshine2 };
    public static final int[] BG_THEME_PREVIEW = {
           R.drawable.pre1, R.drawable.pre2, R.drawable.pre4,
            R.drawable.pre3, R.drawable.pre5, R.drawable.pre6,
            R.drawable.pre7, R.drawable.pre8, R.drawable.pre9, R.drawable.pre10,};

}
