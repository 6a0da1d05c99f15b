/*
 * Builds the help screen in code: a full-screen layout that stacks three instruction texts and
 * three centred images, each top margin derived from the one before as fractions of screen height,
 * with text scaled against a 1080x1920 design. Two image buttons toggle music and sound flags,
 * stored as ints in the private "music" preferences. onResume reads the music flag again to
 * restart the menu music, and onPause pauses it, so playback follows whether the screen is
 * visible.
 */
package com.rennodor.candyempires;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

public class Help extends Activity{
	
	Typeface font;
	SharedPreferences musicInfo;
	SharedPreferences.Editor musicEditor;	
	ImageButton music;
	ImageButton sound;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// No-title must be requested before setContentView, because window features can't change
		// once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.help);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Double h = (double) metrics.heightPixels;
		Double w = (double) metrics.widthPixels;
		float ratio1, ratio2, ratio;
		// The scale is the smaller of the width and height ratios, so text fits both axes; on a
		// 1080x2340 screen ratio1 is 1.0 and ratio2 is about 1.22, so ratio is 1.0 and the text is
		// 60 px.
		ratio1=(float) (w/1080.);
		ratio2=(float) (h/1920.);
		if  (ratio1 > ratio2){
			ratio=ratio2;
		}
		else{
			ratio=ratio1;
		}
		
		font = Typeface.createFromAsset(getAssets(), "fonts/baveuse.ttf");
		RelativeLayout rl= (RelativeLayout) findViewById (R.id.Relative3);
		rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_background));	
		int top_margin1=(int) (h*0.13);
		
		TextView second_text=new TextView(this);
		second_text.setTypeface(font);
		second_text.setText("Flood the Board with same candy in least step");
		second_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (60*ratio));
		LayoutParams params = new LayoutParams((int)(w.doubleValue()*0.94), (int)(h.doubleValue()*0.08));
		params.leftMargin=(int) (w*0.03);
		params.topMargin=top_margin1;
		rl.addView(second_text, params);
			
		// Each top margin is the previous one plus the element's height fraction and a gap: with
		// h=1920, top_margin1 is 249 and this is 249+153.6+38.4, which gives 441.
		int top_margin2=(int) (top_margin1+ h*0.08 + h*0.02);
		
		ImageView first_image=new ImageView(this);
		first_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_1));
		// Images are 0.4h tall and 0.744 times as wide, centred horizontally: with w=1080 and
		// h=1920 an image is about 571x768, and its left margin (1080-571.39)/2 truncates to 254.
		params = new LayoutParams((int)((h.doubleValue()*0.4)*0.744), (int)(h.doubleValue()*0.4));
		params.leftMargin=(int) ((w-(h*0.4)*0.744)/2);
		params.topMargin=top_margin2;
		rl.addView(first_image, params);
		
		// 0.42h covers the 0.4h image plus a 0.02h gap; the later steps work the same way, adding
		// 0.3h after the 0.27h text and 0.15h after the 0.12h text.
		int top_margin3=(int) (top_margin2+ h*0.42);	
		
		TextView third_text=new TextView(this);
		third_text.setTypeface(font);
		third_text.setText("In this board, you begin playing red strippy jelly bean, because the top left corner is it. If you press chewy blue gummy, in the bottom buttons, you win another candy:");
		third_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (60*ratio));
		params = new LayoutParams((int)(w.doubleValue()*0.94), (int)(h.doubleValue()*0.27));
		params.leftMargin=(int) (w*0.03);
		params.topMargin=top_margin3;
		rl.addView(third_text, params);
		
		int top_margin4=(int) (top_margin3+ h*0.3);
		
		ImageView second_image=new ImageView(this);
		second_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_2));
		params = new LayoutParams((int)((h.doubleValue()*0.4)*0.744), (int)(h.doubleValue()*0.4));
		params.leftMargin=(int) ((w-(h*0.4)*0.744)/2);
		params.topMargin=top_margin4;
		rl.addView(second_image, params);
		
		
		int top_margin5=(int) (top_margin4+ h*0.42);	
		TextView fourth_text=new TextView(this);
		fourth_text.setTypeface(font);
		fourth_text.setText("Now, if you press red strippy jelly bean again, you win three more candies:");
		fourth_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (60*ratio));
		params = new LayoutParams((int)(w.doubleValue()*0.94), (int)(h.doubleValue()*0.12));
		params.leftMargin=(int) (w*0.03);
		params.topMargin=top_margin5;
		rl.addView(fourth_text, params);
		
		int top_margin6=(int) (top_margin5+ h*0.15);
		
		ImageView third_image=new ImageView(this);
		third_image.setBackgroundDrawable(getResources().getDrawable(R.drawable.help_3));
		params = new LayoutParams((int)((h.doubleValue()*0.4)*0.744), (int)(h.doubleValue()*0.4));
		params.leftMargin=(int) ((w-(h*0.4)*0.744)/2);
		params.topMargin=top_margin6;
		rl.addView(third_image, params);
		
		
		int top_margin7=(int) (top_margin6+ h*0.42);
		
		TextView first_text=new TextView(this);
		first_text.setTypeface(font);
		first_text.setText("The Mission of the game:Flood the entire board with the same delicious candy. YOU WIN!");
		first_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (60*ratio));
		params = new LayoutParams((int)(w.doubleValue()*0.94), (int)(h.doubleValue()*0.16));
		params.leftMargin=(int) (w*0.03);
		params.topMargin=top_margin7;
		rl.addView(first_text, params);		
		
		
		musicInfo = getSharedPreferences("music", MODE_PRIVATE);
		musicEditor = musicInfo.edit();
			
		music=new ImageButton(this);
		
		// The key defaults to 1, so music counts as on until a press stores 0.
		int mus=musicInfo.getInt("music", 1);
		if (mus==1){
			music.setBackgroundDrawable(getResources().getDrawable(R.drawable.musica));
		}
		else{
			music.setBackgroundDrawable(getResources().getDrawable(R.drawable.musicaa));
		}
		
		params = new LayoutParams((int)(h.doubleValue()*0.075), (int)(h.doubleValue()*0.075));
		params.leftMargin=(int) (0.05*w);
		params.topMargin=(int) (h*0.02);
		rl.addView(music, params);
		music.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The state is re-read from preferences on each click, not kept in a field, so the
				// icon, the stored flag and the playback call flip together.
				int mus=musicInfo.getInt("music", 1);
				if (mus==1){
					music.setBackgroundDrawable(getResources().getDrawable(R.drawable.musicaa));
					MusicManager.pause();
					musicEditor.putInt("music", 0);
					musicEditor.commit();
				}
				else{
					MusicManager.start(Help.this, R.raw.background_menu_music);
					music.setBackgroundDrawable(getResources().getDrawable(R.drawable.musica));
					musicEditor.putInt("music", 1);
					musicEditor.commit();
				}
				
			}
		});
		
		// The sound flag shares the "music" preferences file under its own key, and here it only
		// sets the icon and the stored value; nothing is played or stopped.
		sound=new ImageButton(this);
		
		int sou=musicInfo.getInt("sound", 1);
		if (sou==1){
			sound.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound));
		}
		else{
			sound.setBackgroundDrawable(getResources().getDrawable(R.drawable.nosound));
		}
		
		params = new LayoutParams((int)(h.doubleValue()*0.075), (int)(h.doubleValue()*0.075));
		// This sits 0.09h to the right of the 0.075h-wide music button, leaving a 0.015h gap.
		params.leftMargin=(int) (0.05*w+h*0.09);
		params.topMargin=(int) (h*0.02);
		rl.addView(sound, params);
		sound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int sou=musicInfo.getInt("sound", 1);
				if (sou==1){
					sound.setBackgroundDrawable(getResources().getDrawable(R.drawable.nosound));
					musicEditor.putInt("sound", 0);
					musicEditor.commit();
				}
				else{
					sound.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound));
					musicEditor.putInt("sound", 1);
					musicEditor.commit();
				}
				
			}
		});
	}
	@Override
	public void onPause(){
		super.onPause();
		// Pausing here stops the menu music when the screen leaves the foreground; onResume
		// restarts it only if the stored flag is still 1.
		MusicManager.pause();
	}
	@Override
	public void onResume(){
		super.onResume();
		// musicInfo is assigned in onCreate, which runs before the first onResume.
		int mus=musicInfo.getInt("music", 1);
		if (mus==1){
			MusicManager.start(this, R.raw.background_menu_music);
		}
	}
}
