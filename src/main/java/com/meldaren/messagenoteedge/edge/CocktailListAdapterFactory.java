/*
 * Supplies the rows of the edge-panel conversation list, one RemoteViews per conversation. It
 * reads a page of conversations from Controller, called with (0, 20), once at construction and
 * again whenever the host calls onDataSetChanged. getViewAt then serves rows from that cached
 * list. Each row uses the current theme's row layout and shows the name, the short description and
 * a contact photo or default avatar, cropped to a circle if the preference asks for it. Each row
 * also carries a fill-in intent holding its position, which the provider's click template turns
 * into a click broadcast.
 */
package com.meldaren.messagenoteedge.edge;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.meldaren.messagenoteedge.R;
import com.meldaren.messagenoteedge.control.AppPreferences;
import com.meldaren.messagenoteedge.control.ContactManager;
import com.meldaren.messagenoteedge.control.Controller;
import com.meldaren.messagenoteedge.model.Conversation;

import java.util.ArrayList;

public class CocktailListAdapterFactory implements RemoteViewsService.RemoteViewsFactory {
	private final Context mContext;
	private final Controller mController;
	static final String TAG = "CocktailListAdapter ";

	/**
	 * Replaced as a whole on each refresh; getCount reports 0 while it is null.
	 */
	private ArrayList<Conversation> mListConversation;

	public CocktailListAdapterFactory(Context context) {
		Log.d(TAG, "CocktailListAdapterFactory constructor ");
		mContext = context;
		mController = Controller.getInstance(mContext);
		// The provider's click handler re-reads with the same (0, 20) arguments, so positions
		// reported by rows index the same list.
		mListConversation = mController.getAllConversationByPage(0, 20);
	}

	@Override
	public int getCount() {

		if (mListConversation != null) {
			return mListConversation.size();
		} else {
			return 0;
		}

	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; hasStableIds returns false, so the host does not assume
		// ids survive a refresh.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the host use its default loading view.
		return null;
	}

	@Override
	public RemoteViews getViewAt(int position) {

		Log.d(TAG, "zorro getViewAt ");

		// Column [1] of a theme entry is the row layout; the provider inflates column [0] for the
		// panel. The theme is read per row, so a theme change shows on the next redraw.
		RemoteViews rv = new RemoteViews(mContext.getPackageName(),
				Constants.themes[AppPreferences.getInstance(mContext)
						.getCurrentThemes()][1]);
		Log.e(TAG, "Hazard get view at: " + position + " visibility = SHOW");
		Bundle extras = new Bundle();
		// Only the position travels with the click, under CODE_NUMBER; the provider's template on
		// widgetlist supplies the broadcast target.
		Intent extrasIntent = new Intent();
		extrasIntent.setAction(Constants.COCKTAIL_LIST_ADAPTER_CLICK_ACTION);
		extras.putInt(Constants.CODE_NUMBER, position);
		extrasIntent.putExtras(extras);
		rv.setOnClickFillInIntent(R.id.widget_item_layout, extrasIntent);

		// The host asks only for positions below getCount, so this index is within the list from
		// the last refresh.
		Conversation conversation = mListConversation.get(position);

		rv.setTextViewText(R.id.tv_item, conversation.getName());
		// getDecreption returns "" rather than null when no description was set.
		rv.setTextViewText(R.id.tv_message, conversation.getDecreption());

		// An empty id means no contact matched the phone number, and the default avatar is used
		// instead.
		String contactID = ContactManager.fetchContactIdFromPhoneNumber(
				mContext, conversation.getPhone());

		Bitmap contactImg;
		if (!contactID.equals("")) {
			// The circle preference applies to both the contact photo and the default avatar.
			if (AppPreferences.getInstance(mContext).isCircle()) {
				contactImg = Controller
						.getCroppedBitmap(ContactManager.getContactPhoto(
								mContext, contactID));
			} else {
				contactImg = ContactManager.getContactPhoto(mContext, contactID);
			}

		} else {
			if (AppPreferences.getInstance(mContext).isCircle()) {
				contactImg = Controller.getCroppedBitmap(BitmapFactory
						.decodeResource(mContext.getResources(),
								R.drawable.avdefault));
			} else {
				contactImg = BitmapFactory.decodeResource(
						mContext.getResources(), R.drawable.avdefault);
			}
		}

		rv.setImageViewBitmap(R.id.imgIconCircle, contactImg);

		return rv;
	}

	@Override
	public int getViewTypeCount() {
		// Each theme has one row layout, so every row shares a single view type.
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onDataSetChanged() {
		Log.d(TAG, "zorro onDataSetChanged");
		Log.d(TAG, "Hazard test Data Change ======");
		// The host calls this after the provider's notifyCocktailViewDataChanged and before it
		// asks for rows again.
		mListConversation = mController.getAllConversationByPage(0, 20);

	}

	@Override
	public void onDestroy() {

	}

}
