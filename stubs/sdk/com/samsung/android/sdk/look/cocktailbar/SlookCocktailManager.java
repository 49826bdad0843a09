/*
 * Stand-in for the edge-panel SDK's SlookCocktailManager (no registry serves that SDK, and there is
 * no edge screen here): it keeps, per application, the panel ids that the host has enabled, the
 * RemoteViews last given to each panel and the lists the host is asked to reload.
 */
package com.samsung.android.sdk.look.cocktailbar;

import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SlookCocktailManager {

    private static SlookCocktailManager sInstance;

    private final Context mContext;
    private final Map<ComponentName, int[]> mCocktailIds = new HashMap<>();
    private final Map<Integer, RemoteViews> mCocktailViews = new HashMap<>();
    private final Map<Integer, List<Integer>> mDataChanged = new HashMap<>();

    private SlookCocktailManager(Context context) {
        mContext = context;
    }

    public static synchronized SlookCocktailManager getInstance(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new SlookCocktailManager(application);
        }
        return sInstance;
    }

    /** The host's side: enables these panel ids for the provider. */
    public void setCocktailIds(ComponentName provider, int... cocktailIds) {
        mCocktailIds.put(provider, cocktailIds);
    }

    public int[] getCocktailIds(ComponentName provider) {
        int[] ids = mCocktailIds.get(provider);
        return ids == null ? new int[0] : ids.clone();
    }

    public void updateCocktail(int cocktailId, RemoteViews views) {
        mCocktailViews.put(cocktailId, views);
    }

    /** The host's side: the views that the panel shows. */
    public RemoteViews getCocktailViews(int cocktailId) {
        return mCocktailViews.get(cocktailId);
    }

    public void notifyCocktailViewDataChanged(int cocktailId, int viewId) {
        List<Integer> viewIds = mDataChanged.get(cocktailId);
        if (viewIds == null) {
            viewIds = new ArrayList<>();
            mDataChanged.put(cocktailId, viewIds);
        }
        viewIds.add(viewId);
    }

    /** The host's side: the list views of the panel that it is to reload, in the order asked. */
    public List<Integer> getDataChangedViewIds(int cocktailId) {
        List<Integer> viewIds = mDataChanged.get(cocktailId);
        return viewIds == null ? new ArrayList<Integer>() : viewIds;
    }
}
