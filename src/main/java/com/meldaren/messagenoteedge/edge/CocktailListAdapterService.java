/*
 * Hands the panel host a new CocktailListAdapterFactory for each request, built on the application
 * context; the request intent is not read.
 */
package com.meldaren.messagenoteedge.edge;

import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViewsService;

public class CocktailListAdapterService extends RemoteViewsService {
	private static final String TAG = "CocktailListAdapterService";

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		Log.d(TAG, "zorro onGetViewFactory");
		return new CocktailListAdapterFactory(getApplicationContext());
	}

}
