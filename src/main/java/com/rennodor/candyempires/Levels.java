/*
 * Shows a two-column grid of 24 level buttons numbered 1 to 24. onCreate measures the screen and
 * prepares the spacing, font and private "levels" preferences, and onResume uses them to rebuild
 * the whole grid each time the screen returns. A button opens MainActivity for its level only when
 * the stored progress value reaches that level's number; otherwise it is drawn locked and can't be
 * clicked.
 */
package com.rennodor.candyempires;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

public class Levels extends Activity{
	
	SharedPreferences levelsInfo;
	int level;
	Double h, w;
	int left_margin;
	int top_margin_final;
	Typeface font;
	float ratio, ratio1, ratio2;
	float space;
	String uri = "";

	
	@Override
	public void onResume(){
		super.onResume();
		RelativeLayout rl= (RelativeLayout) findViewById (R.id.Relative2);
		// Clearing first makes each resume redraw the buttons with the latest progress, instead of
		// adding a second grid on top.
		rl.removeAllViews();
		rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.levels_background));			
		Integer accumulate=1;
		for (int i=0; i<12; i++){
			for (int j=0; j<2; j++){
				final Button button=new Button(this);
				button.setId(accumulate);
				// Widths leave three margins (left, middle, right) for two columns, and heights
				// fit six rows and seven gaps into one screen, so the twelve rows reach about
				// twice the screen height. With h=1920, space is 38.4, a row is 275.2 px and row i
				// starts at 38.4+313.6*i.
				LayoutParams params = new LayoutParams((int)((w.doubleValue()-left_margin*3)/2.0), (int)((h.doubleValue()-space*7.0f)/6.));
				params.leftMargin=(int)(left_margin+(((w-left_margin*3)/2.0)+left_margin)*j);
				params.topMargin=(int)(space+((h-space*7.0f)/6.0+space)*i);
				// This is overwritten on every pass, so after the loop it holds the bottom edge of
				// the last row, 3763 px in the example above, where the white divider goes.
				top_margin_final=(int) (space+((h-space*7.0f)/6.0+space)*i+(h-space*7.0f)/6.0);
				
				button.setOnClickListener(new View.OnClickListener() {		    	 
					@Override
					public void onClick(View v) {
						Intent myIntent = new Intent(Levels.this, MainActivity.class);
			    		// The button id, taken from accumulate, doubles as the level number; the
			    		// board is always 5x5, with one player and difficulty 0.
			    		myIntent.putExtra("level", button.getId());
			    		myIntent.putExtra("difficulty", 0);
						myIntent.putExtra("width", 5);
						myIntent.putExtra("height", 5);
						myIntent.putExtra("players", 1);
			    		Levels.this.startActivity(myIntent);		
					}
				});
				button.setText("Level "+accumulate.toString());
				button.setTypeface(font);
				button.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (85*ratio));
				button.setTextColor(Color.WHITE);
				level = levelsInfo.getInt("levelss",0);
				if (level>=accumulate){
					button.setBackgroundResource(R.drawable.buttons_menu);
				}
				else {
					button.setBackgroundResource(R.drawable.buttons_locked);
					// This has to come after setOnClickListener, which makes the view clickable
					// again.
					button.setClickable(false);
				}
				rl.addView(button, params);
				accumulate++;
			}		
		}
		Button line = new Button(this);
		line.setBackgroundColor(Color.WHITE);
		LayoutParams params = new LayoutParams((int)(w.doubleValue()*1), (int)space);
		params.leftMargin=0;
		params.topMargin=top_margin_final;
		rl.addView(line, params);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	 	super.onCreate(savedInstanceState);
	 	requestWindowFeature(Window.FEATURE_NO_TITLE);	
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.levels);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		h = (double) metrics.heightPixels;
		w = (double) metrics.widthPixels;
		ratio1=(float) (w/1080.);
		ratio2=(float) (h/1920.);
		if  (ratio1 > ratio2){
			ratio=ratio2;
		}
		else{
			ratio=ratio1;
		}
		space = (float) (h*0.02);
		levelsInfo = getSharedPreferences("levels", MODE_PRIVATE);
		left_margin=(int) (w*0.03);
		font = Typeface.createFromAsset(getAssets(), "fonts/baveuse.ttf");
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
