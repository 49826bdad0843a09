/*
 * Shows one image button per theme preview inside totalLayout and lets the user pick a theme.
 * onCreate builds the buttons for the current orientation, rotating the previews in landscape.
 * selectTheme then reads the stored theme index, stores the matching circle flag and dims every
 * other button. Each click saves the button's child position as the new theme and repeats that
 * highlight step, so button positions must match preview indexes.
 */
package com.meldaren.messagenoteedge;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.meldaren.messagenoteedge.control.AppPreferences;
import com.meldaren.messagenoteedge.edge.Constants;

public class MainActivity extends Activity implements View.OnClickListener{
private static final String TAG = "MainActivity";

	
	LinearLayout mTotalLayout;
	AppPreferences mPreferences;

	private void initLayout() {
		for (int i=0; i<Constants.SIZE_THEMES; i++){
			ImageButton button = new ImageButton(MainActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			        LinearLayout.LayoutParams.MATCH_PARENT);
			params.setMargins(10, 0, 10, 0);		
			button.setLayoutParams(params);
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setImageResource(Constants.BG_THEME_PREVIEW[i]);
			mTotalLayout.addView(button);
			button.setOnClickListener(MainActivity.this);
		}
	}

	private void initLayoutLand() {
		for (int i=0; i<Constants.SIZE_THEMES; i++){
			ImageButton button = new ImageButton(MainActivity.this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
			        LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 10, 0);		
			button.setLayoutParams(params);
			button.setBackgroundColor(Color.TRANSPARENT);
			// Each preview is decoded to a bitmap and turned 270 degrees, a quarter turn, so its
			// width and height swap before CENTER_INSIDE scales it into the full-width button.
			button.setImageBitmap(RotateBitmap(BitmapFactory.decodeResource(getResources(), Constants.BG_THEME_PREVIEW[i]), 270));
			button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			mTotalLayout.addView(button);
			button.setOnClickListener(MainActivity.this);
		}
	}
	
	private void selectTheme(){
		int index = AppPreferences.getInstance(MainActivity.this).getCurrentThemes();
		Log.d(TAG, "zorro index theme"+index);
		// Odd indexes clear the circle flag and even ones set it: stored index 1 gives false,
		// index 2 gives true.
		if(index%2==1){
			mPreferences.setCircle(false);
		}else{
			mPreferences.setCircle(true);
		}
		// The chosen child stays fully opaque and the rest drop to 30 percent; an index past the
		// last child leaves every button dimmed.
		for(int i=0; i<mTotalLayout.getChildCount(); i++){
			if(index==i){
				mTotalLayout.getChildAt(i).setAlpha(1f);
			}else{
				mTotalLayout.getChildAt(i).setAlpha(0.3f);
			}				
		}

	}

	public Bitmap RotateBitmap(Bitmap source, float angle){
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}
	@Override
	public void onClick(View v) {
		// The button's position among the container's children is taken as the theme index, since
		// buttons were added in preview order.
		int index = mTotalLayout.indexOfChild(v);
		AppPreferences.getInstance(MainActivity.this.getApplicationContext()).setCurrentThemes(index);
		selectTheme();
	}		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Toast.makeText(this, "released by (GL) sampleuser @releases.example", Toast.LENGTH_LONG).show();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mTotalLayout = findViewById(R.id.totalLayout);
		mPreferences = AppPreferences.getInstance(getApplicationContext());
		
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
        	initLayoutLand();
        }else{
        	initLayout();
        }

		// Runs after the buttons are added, because it walks the container's children to set their
		// alpha.
		selectTheme();

	}
}
