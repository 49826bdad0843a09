/*
 * Stand-in for the edge-panel SDK's SlookCocktailProvider (no registry serves that SDK): a
 * BroadcastReceiver that hands the edge host's broadcasts on to onEnabled, onUpdate and
 * onVisibilityChanged. The action and extra names are this stand-in's own.
 */
package com.samsung.android.sdk.look.cocktailbar;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

public class SlookCocktailProvider extends BroadcastReceiver {

    public static final String ACTION_ENABLED = "com.samsung.android.sdk.look.cocktailbar.action.ENABLED";
    public static final String ACTION_UPDATE = "com.samsung.android.sdk.look.cocktailbar.action.UPDATE";
    public static final String ACTION_VISIBILITY_CHANGED = "com.samsung.android.sdk.look.cocktailbar.action.VISIBILITY_CHANGED";
    public static final String EXTRA_COCKTAIL_ID = "com.samsung.android.sdk.look.cocktailbar.extra.COCKTAIL_ID";
    public static final String EXTRA_VISIBILITY = "com.samsung.android.sdk.look.cocktailbar.extra.VISIBILITY";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        SlookCocktailManager manager = SlookCocktailManager.getInstance(context);
        if (ACTION_ENABLED.equals(action)) {
            onEnabled(context);
        } else if (ACTION_UPDATE.equals(action)) {
            onUpdate(context, manager, manager.getCocktailIds(new ComponentName(context, getClass())));
        } else if (ACTION_VISIBILITY_CHANGED.equals(action)) {
            onVisibilityChanged(context, intent.getIntExtra(EXTRA_COCKTAIL_ID, 0), intent.getIntExtra(EXTRA_VISIBILITY, 0));
        }
    }

    public void onEnabled(Context context) {
    }

    public void onUpdate(Context context, SlookCocktailManager cocktailManager, int[] cocktailIds) {
    }

    public void onVisibilityChanged(Context context, int cocktailId, int visibility) {
    }
}
