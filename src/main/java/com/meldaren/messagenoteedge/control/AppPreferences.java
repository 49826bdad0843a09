/*
 * Single shared wrapper over one private SharedPreferences file that stores the chosen theme index
 * and a circle flag. Every getter and setter reopens the file by name from the kept context.
 * Setters commit synchronously, so a read right after sees the new value.
 */
package com.meldaren.messagenoteedge.control;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
	public static final String SHARE_PREFERENCE = "noteedgemessages.SHARE_PREFERENCE";
	public static final String CurrentThemes = "gearfitmessages.CurrentThemes";
	public static final String isCircle = "gearfitmessagesisCricle";
	
	private static AppPreferences instance;
	private Context context;
	private AppPreferences() {}
	/**
	 * Only the first caller's context is kept; later calls return the same instance and ignore
	 * their argument.
	 */
	public static AppPreferences getInstance(Context context) {
		if (instance == null) {
			instance = new AppPreferences();
			instance.context = context;
		}
		return instance;
	}
	
	public int getCurrentThemes(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARE_PREFERENCE, Context.MODE_PRIVATE);
		// With nothing stored, theme 1 is returned, and the circle flag below defaults to false.
		return sharedPreferences.getInt(CurrentThemes, 1);
	}

	public boolean isCircle(){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARE_PREFERENCE, Context.MODE_PRIVATE);
		return sharedPreferences.getBoolean(isCircle, false);
	}
	public void setCircle(boolean isCrircle){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARE_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean(isCircle, isCrircle);
		editor.commit();
	}
	
	public void setCurrentThemes(int index){
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				SHARE_PREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(CurrentThemes, index);
		editor.commit();
	}
}
