/*
 * Draws the edge panel and answers its clicks. onUpdate inflates the current theme's panel layout,
 * binds the list to CocktailListAdapterService and attaches two click PendingIntents that
 * broadcast back to this provider. onReceive handles those two actions by starting the messaging
 * app, then rebuilds every panel of this provider. Visibility changes and Observer updates do not
 * rebuild the panel; they only ask the host to reload the list data through the factory's
 * onDataSetChanged.
 */
package com.meldaren.messagenoteedge.edge;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import com.meldaren.messagenoteedge.R;
import com.meldaren.messagenoteedge.control.AppPreferences;
import com.meldaren.messagenoteedge.control.Controller;
import com.meldaren.messagenoteedge.model.Conversation;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailManager;
import com.samsung.android.sdk.look.cocktailbar.SlookCocktailProvider;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class CocktailListAdapterProvider extends SlookCocktailProvider implements Observer {

    private static final String TAG = "CocktailListAdapterProvider";

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Log.d(TAG, "onEnabled");
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The base provider handles its own broadcasts first; the custom actions below are checked
        // afterwards.
        super.onReceive(context, intent);
        String action = intent.getAction();
        Log.d(TAG, "zorro : onReceive: action " + action);
        // A row click carries only a position, which is looked up in a fresh read of the page the
        // factory shows. Both must request (0, 20). A position past the fresh list (a conversation
        // was deleted since the panel was drawn) opens nothing.
        if (action.equals(Constants.COCKTAIL_LIST_ADAPTER_CLICK_ACTION)) {

            Bundle extras = intent.getExtras();
            // The position comes from the row's fill-in extras; Bundle.getInt yields 0 if the key
            // is absent.
            int position = extras.getInt(Constants.CODE_NUMBER);
            Log.d(TAG, "zorro : item clicked : " + position);
            Controller controller = Controller.getInstance(context);
            ArrayList<Conversation> listConversation = controller
                    .getAllConversationByPage(0, 20);
            if (position < listConversation.size()) {
                Conversation conversation = listConversation.get(position);
                // The mms-sms type with an address extra opens the SMS view for that phone number;
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver context is not an
                // Activity.
                Intent openMessage = new Intent(Intent.ACTION_VIEW);
                openMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                openMessage.setType("vnd.android-dir/mms-sms");
                openMessage.putExtra("address", conversation.getPhone());
                context.startActivity(openMessage);
            }
        } else if (action.equals(Constants.BUTTON_MESSAGE)) {
            // The panel button is wired to BUTTON_MESSAGE and opens the messaging app's launcher
            // activity.
            Intent intentMessage = context.getPackageManager()
                    .getLaunchIntentForPackage("com.android.mms");
            // The messaging app may not be installed under this package
            if (intentMessage != null) {
                intentMessage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intentMessage);
            }

        }

        // Every broadcast reaching this method ends here, including unrelated ones, so all panels
        // of this provider are redrawn each time.
        SlookCocktailManager cockTailManager = SlookCocktailManager
                .getInstance(context);
        ComponentName provider = new ComponentName(context,
                CocktailListAdapterProvider.class);
        int[] cockTailIds = cockTailManager.getCocktailIds(provider);
        onUpdate(context, cockTailManager, cockTailIds);

    }

    /**
     * The button gets a direct PendingIntent. The list gets a template, because rows inside a
     * collection view must supply fill-in intents rather than their own PendingIntents. Other ids
     * are left without a click handler.
     */
    private void setPendingIntent(Context context, RemoteViews rv, int id) {
        switch (id) {
            case R.id.btn_Setting:
                rv.setOnClickPendingIntent(id,
                        getPendingSelfIntent(context, Constants.BUTTON_MESSAGE));
                break;
            case R.id.widgetlist:
                rv.setPendingIntentTemplate(
                        id,
                        getPendingSelfIntent(context,
                                Constants.COCKTAIL_LIST_ADAPTER_CLICK_ACTION));
                break;


        }

    }


    /**
     * Request code 0 is shared, but the two actions make the intents distinct, so each action
     * keeps its own PendingIntent; FLAG_UPDATE_CURRENT refreshes an existing one in place.
     */
    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, getClass());
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * This method called when the provider is need to be updated.
     */
    @Override
    public void onUpdate(Context context, SlookCocktailManager cocktailBarManager, int[] cocktailIds) {

        Intent cocktailServiceIntent = new Intent(context,
                CocktailListAdapterService.class);
        // The intent's data is set to its own URI form; the service ignores the intent and builds
        // a factory regardless.
        cocktailServiceIntent.setData(Uri.parse(cocktailServiceIntent
                .toUri(Intent.URI_INTENT_SCHEME)));

        // Column [0] of the theme entry is the panel layout; the factory uses column [1] for rows.
        RemoteViews rv = new RemoteViews(context.getPackageName(), Constants.themes
                [AppPreferences.getInstance(context).getCurrentThemes()][0]);

        rv.setRemoteAdapter(R.id.widgetlist, cocktailServiceIntent);

        // The emptylist view shows whenever the factory's getCount returns 0.
        rv.setEmptyView(R.id.widgetlist, R.id.emptylist);

        setPendingIntent(context, rv, R.id.widgetlist);
        setPendingIntent(context, rv, R.id.btn_Setting);


        // The same RemoteViews is pushed to each panel id; an empty array updates nothing.
        for (int i = 0; i < cocktailIds.length; i++) {
            cocktailBarManager.updateCocktail(cocktailIds[i], rv);
        }
    }

    @Override
    public void onVisibilityChanged(Context context, int cocktailId,
                                    int visibility) {
        super.onVisibilityChanged(context, cocktailId, visibility);
        SlookCocktailManager cocktailManager = SlookCocktailManager
                .getInstance(context);

        // This runs for any visibility value, so the list is reloaded both when the panel is shown
        // and when it is hidden.
        cocktailManager
                .notifyCocktailViewDataChanged(cocktailId, R.id.widgetlist);
        Log.d(TAG, "Hazard test update from visibility change");
    }


    @Override
    public void update(Observable observable, Object data) {
        // Only a Context payload triggers a refresh; any other payload is ignored.
        if (data instanceof Context) {
            Context context = (Context) data;
            ComponentName provider = new ComponentName(context,
                    CocktailListAdapterProvider.class);
            int[] cocktailIds = SlookCocktailManager.getInstance(context).getCocktailIds(provider);
            // Only the first panel id returned is told to reload its list.
            SlookCocktailManager.getInstance(context).notifyCocktailViewDataChanged(cocktailIds[0], R.id.widgetlist);
        }
    }
}
