/*
 * Builds the game's main menu in code at startup, sizing and placing every view as a fraction of
 * the screen. It switches between three panels by changing visibility with bounce animations: the
 * start panel (logo, mode, help, rate), a size panel for the chosen mode, and a custom-size form.
 * Single Player or MultiPlayer stores the mode in players, which the size buttons pass to
 * MainActivity along with a board width, height and difficulty. The "levels" preferences supply
 * the best results shown beside the single-player sizes, and the "music" preferences hold the
 * on/off flags that the corner buttons flip and that onResume and onPause use to start or pause
 * MusicManager. Every handler and lifecycle method relies on fields that onCreate assigns, so
 * onCreate must complete first.
 */
package com.rennodor.candyempires;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

/**
 * All views are kept in fields so that click handlers and lifecycle methods, which all run after
 * onCreate, can reach them.
 */
public class Home extends Activity {

	/**
	 * Mode picked on the start panel: 1 for single player, 2 for multiplayer. It starts at 1 and
	 * is read when a size button is clicked and when Back closes the size panel.
	 */
	int players = 1;
	
	/**********************************
	 * 	GUI
	 **********************************/
	ImageView logo,top,down;
	Button singlePlayer,multiPlayer,help,rateApp,levels,small,small2,medium,medium2,large,large2,custo,play;
	/**
	 * Cells beside the single-player size buttons showing the stored value for each preset size;
	 * onResume fills their text, not onCreate.
	 */
	TextView small_record,medium_record,large_record;
	
	/**
	 * levelsInfo is the "levels" file and musicInfo the "music" file; onCreate opens both before
	 * anything reads them.
	 */
	SharedPreferences levelsInfo,musicInfo;
	/**
	 * A single editor on the music file serves both the music and sound toggles.
	 */
	SharedPreferences.Editor musicEditor;
	
	/**********************************
	 * 	ANIMATIONS
	 **********************************/
	Animation animBounce,animBounce1,animBounce2,animBounce3,animBounce4,animBounce5,animBounce6,animBounce7;
	/**
	 * Loaded once from assets and shared by every text view built below.
	 */
	Typeface font;
	
	/**********************************
	 * 	SETTINGS
	 **********************************/
	ImageButton music, sound;
	MediaPlayer mp;
	boolean music_playing = true;

	/**
	 * Labels and numeric fields of the custom-size form, hidden until the Customize delay ends.
	 */
	TextView widthText, heightText;
	EditText input,input2;

	/**
	 * Runs after onCreate and again on each return from Help, Levels or a game, so values stored
	 * meanwhile appear; a key that was never saved shows 0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		Integer medium_movements =  levelsInfo.getInt("medium", 0);
		medium_record.setText(medium_movements.toString());
		Integer small_movements =  levelsInfo.getInt("small", 0);
		small_record.setText(small_movements.toString());
		Integer large_movements =  levelsInfo.getInt("large", 0);
		large_record.setText(large_movements.toString());

		// Music is restarted here because onPause pauses it whenever the menu leaves the
		// foreground. The icon is set from the stored flag each time rather than from its last
		// state.
		if(musicInfo.getInt("music", 1)==1){
			MusicManager.start(this, R.raw.background_menu_music);
			music.setBackgroundDrawable(getResources().getDrawable(R.drawable.musica));
		}
		else
			music.setBackgroundDrawable(getResources().getDrawable(R.drawable.musicaa));
		
		// Here the sound flag only picks the icon; nothing in this class plays sound effects.
		if(musicInfo.getInt("sound", 1)==1){
			sound.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound));
		}else{
			sound.setBackgroundDrawable(getResources().getDrawable(R.drawable.nosound));
		}
	}
	
	/**
	 * A hidden logo means a size panel or the custom form is showing, so Back returns to the start
	 * panel; on the start panel Back closes the activity.
	 */
	@Override
	public void onBackPressed(){
		if (logo.getVisibility()==View.INVISIBLE){
			//return to normal view
			if (levels.getVisibility()==View.VISIBLE){
				levels.startAnimation(animBounce3);
				levels.setVisibility(View.INVISIBLE);
			}
			// players tells which size set is up: 1 uses the narrow buttons with record cells, 2
			// the full-width ones.
			if (players==1){
				//btns
				small.startAnimation(animBounce3);
				small.setVisibility(View.INVISIBLE);
				small_record.startAnimation(animBounce3);
				small_record.setVisibility(View.INVISIBLE);
				medium.startAnimation(animBounce3);
				medium.setVisibility(View.INVISIBLE);
				medium_record.startAnimation(animBounce3);
				medium_record.setVisibility(View.INVISIBLE);
				large.startAnimation(animBounce3);
				large.setVisibility(View.INVISIBLE);
				large_record.startAnimation(animBounce3);
				large_record.setVisibility(View.INVISIBLE);
			}else{
				small2.startAnimation(animBounce3);
				small2.setVisibility(View.INVISIBLE);
				medium2.startAnimation(animBounce3);
				medium2.setVisibility(View.INVISIBLE);
				large2.startAnimation(animBounce3);
				large2.setVisibility(View.INVISIBLE);
			}
			custo.startAnimation(animBounce3);
			custo.setVisibility(View.INVISIBLE);
			logo.startAnimation(animBounce);
			logo.setVisibility(View.VISIBLE);
			singlePlayer.startAnimation(animBounce);
			singlePlayer.setVisibility(View.VISIBLE);
			help.startAnimation(animBounce);
			help.setVisibility(View.VISIBLE);
			multiPlayer.startAnimation(animBounce);
			multiPlayer.setVisibility(View.VISIBLE);
			rateApp.startAnimation(animBounce);
			rateApp.setVisibility(View.VISIBLE);
			
			// The form is hidden without animation; these calls do nothing visible if it was never
			// shown.
			widthText.setVisibility(View.INVISIBLE);
			heightText.setVisibility(View.INVISIBLE);
			input.setVisibility(View.INVISIBLE);
			input2.setVisibility(View.INVISIBLE);
			play.setVisibility(View.INVISIBLE);
			// Only Customize hides the bottom trapeze, so it is restored only when that happened.
			if (down.getVisibility()==View.INVISIBLE){
				down.startAnimation(animBounce6);
				down.setVisibility(View.VISIBLE);
			}
		}else
			finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_home);

		font = Typeface.createFromAsset(getAssets(), "fonts/baveuse.ttf");
		animBounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
		animBounce1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce1);
		animBounce2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce2);
		animBounce3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce3);
		animBounce4 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce4);
		animBounce5 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce5);
		animBounce6 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce6);
		animBounce7 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce7);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Layout is designed for a 1080x1920 portrait screen. relative is the smaller of the two
		// scale ratios and only scales text; view sizes use width and height directly. On 720x1280
		// both ratios are 0.667, so 58 px text becomes about 38.7 px; on 1080x2340 the ratios are
		// 1 and 1.219, so relative is 1.
		Double height = (double) displaymetrics.heightPixels;
		Double width = (double) displaymetrics.widthPixels;
		float relativeWidth = (float)(width/1080);
		float relativeHeight = (float)(height/1920);
		float relative = relativeWidth;
		if (relativeWidth > relativeHeight) relative = relativeHeight;
		
		//BACKGROUND
		RelativeLayout rl= (RelativeLayout) findViewById(R.id.Relative1);
		rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_background));
		
		levelsInfo= getSharedPreferences("levels", MODE_PRIVATE);
		SharedPreferences.Editor editor = levelsInfo.edit();
		// levelss is written as 1 when it is missing or 0; otherwise this code leaves it
		// unchanged.
		if(levelsInfo.getInt("levelss", 0) == 0){
			editor.putInt("levelss", 1);
			editor.commit();
		}

		// espacioCentral is the central band, 60% of the height, which leaves 20% for each
		// trapeze. Logo and button heights are fractions of that band, not of the screen.
		float espacioCentral = (float) 0.6;
		float buttontam = (float) 0.12;
		float logotam = (float) 0.3;
		float space = 0, space_top = 0, space_players = 0;
	
		space_top = 0;
		// On the start panel the logo, four buttons and five gaps fill the band, so each gap is
		// (1-0.3-0.48)/5 = 0.044 of it. The size panel fits five rows and six gaps into the
		// remaining 0.4, so space_players is 0.4/6, about 0.0667 of the band, or 0.04 of the
		// screen.
		space = (1-logotam-4*buttontam-(space_top))/5; 
		space_players = (1-5*buttontam)/6;
		
		//TOP TRAPEZE
		top = new ImageView(this);
		top.setBackgroundDrawable(getResources().getDrawable(R.drawable.top));
		// Full width and the top 20% of the height: 384 px tall on a 1920 px screen.
		LayoutParams param_top = new RelativeLayout.LayoutParams((int)(width*1), (int)(height*(1-espacioCentral)/2));
		param_top.leftMargin = 0;
		param_top.topMargin = 0;
		rl.addView(top,param_top);
				
		//DOWN TRAPEZE
		down = new ImageView(this);
		down.setBackgroundDrawable(getResources().getDrawable(R.drawable.down));
		LayoutParams param_down = new RelativeLayout.LayoutParams((int)(width*1), (int)(height*(1-espacioCentral)/2));
		param_down.leftMargin = 0;
		// 0.2 plus 0.6 of the height puts the bottom trapeze at 80%, 1536 px on a 1920 px screen.
		param_down.topMargin = (int)(height*(1-espacioCentral)/2+height*espacioCentral);
		rl.addView(down,param_down);
		
		//LOGO
		logo = new ImageView(this);
		logo.setBackgroundDrawable(getResources().getDrawable(R.drawable.logo));
		// The logo is 30% of the band, 0.18 of the height, and its width divides by 0.812 to keep
		// that aspect. On 1080x1920 that is about 425 by 345 px, with left margin (1080-425.6)/2 =
		// 327 to centre it and top 384.
		LayoutParams param = new RelativeLayout.LayoutParams((int)(height*logotam*espacioCentral/0.812), (int)(height*logotam*espacioCentral));
		param.leftMargin = (int)((width-height*logotam*espacioCentral/0.812)/2);
		param.topMargin = (int)(height*(1-espacioCentral)/2);
		rl.addView(logo,param);
		
		//SINGLE PLAYER
		singlePlayer = new Button(this);
		singlePlayer.setTypeface(font);
		singlePlayer.setText("Single Player");
		singlePlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		singlePlayer.setTextColor(Color.WHITE);
		singlePlayer.setBackgroundResource(R.drawable.buttons_menu);
		LayoutParams param1 = new RelativeLayout.LayoutParams((int)(width*0.6), (int)(height*espacioCentral*buttontam));
		param1.leftMargin = (int)(0.2*width);
		// Each start-panel button is 60% wide with a 20% left margin and 0.072 of the height tall.
		// Tops step by one gap plus one button; Single Player sits at 0.2+0.18+0.0264 = 0.4064 of
		// the height, 780 px on a 1920 px screen.
		param1.topMargin = (int)(height*(1-espacioCentral)/2+height*space_top+logotam*height*espacioCentral+space*espacioCentral*height);
		// The handler refers to help, multiPlayer, rateApp, levels and the size buttons, which are
		// only created further down. It works because it runs on a click, after onCreate has
		// assigned every field. Keep all those assignments inside onCreate.
		singlePlayer.setOnClickListener(new OnClickListener() {
			// players is set before anything else so the size buttons and Back see this mode; only
			// in single-player mode does levels appear.
			public void onClick(View v){
				players = 1;
				logo.startAnimation(animBounce2);
				logo.setVisibility(View.INVISIBLE);
				singlePlayer.startAnimation(animBounce2);
				singlePlayer.setVisibility(View.INVISIBLE);
				help.startAnimation(animBounce2);
				help.setVisibility(View.INVISIBLE);
				multiPlayer.startAnimation(animBounce2);
				multiPlayer.setVisibility(View.INVISIBLE);
				rateApp.startAnimation(animBounce2);
				rateApp.setVisibility(View.INVISIBLE);
				//btns
				levels.startAnimation(animBounce1);
				levels.setVisibility(View.VISIBLE);
				small.startAnimation(animBounce1);
				small.setVisibility(View.VISIBLE);
				small_record.startAnimation(animBounce1);
				small_record.setVisibility(View.VISIBLE);
				medium.startAnimation(animBounce1);
				medium.setVisibility(View.VISIBLE);
				medium_record.startAnimation(animBounce1);
				medium_record.setVisibility(View.VISIBLE);
				large.startAnimation(animBounce1);
				large.setVisibility(View.VISIBLE);
				large_record.startAnimation(animBounce1);
				large_record.setVisibility(View.VISIBLE);
				//btns
				custo.startAnimation(animBounce1);
				custo.setVisibility(View.VISIBLE);
			}
		});
		rl.addView(singlePlayer,param1);
		
		//MULTIPLAYER
		multiPlayer = new Button(this);
		multiPlayer.setTypeface(font);
		multiPlayer.setText("MultiPlayer");
		multiPlayer.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		multiPlayer.setTextColor(Color.WHITE);
		multiPlayer.setBackgroundResource(R.drawable.buttons_menu);
		LayoutParams param2 = new RelativeLayout.LayoutParams((int)(width*0.6), (int)(height*espacioCentral*buttontam));
		param2.leftMargin = (int)(0.2*width);
		// Second slot, one more gap and one button down: 0.4064+0.0264+0.072 = 0.5048 of the
		// height.
		param2.topMargin = (int)(height*(1-espacioCentral)/2+height*space_top+logotam*height*espacioCentral+2*space*espacioCentral*height+buttontam*espacioCentral*height);
		multiPlayer.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				// Shows the full-width size buttons, without levels or record cells; one Customize
				// button serves both modes.
				players = 2;
				logo.startAnimation(animBounce2);
				logo.setVisibility(View.INVISIBLE);
				singlePlayer.startAnimation(animBounce2);
				singlePlayer.setVisibility(View.INVISIBLE);
				help.startAnimation(animBounce2);
				help.setVisibility(View.INVISIBLE);
				multiPlayer.startAnimation(animBounce2);
				multiPlayer.setVisibility(View.INVISIBLE);
				rateApp.startAnimation(animBounce2);
				rateApp.setVisibility(View.INVISIBLE);
				//btns
				small2.startAnimation(animBounce1);
				small2.setVisibility(View.VISIBLE);
				medium2.startAnimation(animBounce1);
				medium2.setVisibility(View.VISIBLE);
				large2.startAnimation(animBounce1);
				large2.setVisibility(View.VISIBLE);
				//btns
				custo.startAnimation(animBounce1);
				custo.setVisibility(View.VISIBLE);
			}
		});
		rl.addView(multiPlayer,param2);
		
		//HELP
		help = new Button(this);
		help.setTypeface(font);
		help.setText("Help");
		help.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		help.setTextColor(Color.WHITE);
		help.setBackgroundResource(R.drawable.buttons_menu);
		LayoutParams param3 = new RelativeLayout.LayoutParams((int)(width*0.6), (int)(height*espacioCentral*buttontam));
		param3.leftMargin = (int)(0.2*width);
		// Third slot. The fourth, Rate App, ends at 0.7736 of the height, and one more gap brings
		// it to exactly 0.8, where the bottom trapeze begins.
		param3.topMargin = (int)(height*(1-espacioCentral)/2+height*space_top+logotam*height*espacioCentral+3*space*espacioCentral*height+2*buttontam*espacioCentral*height);
		rl.addView(help,param3);
		help.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
                // startActivity leaves this activity unfinished, so Back from the new screen comes
                // back here.
                Intent myIntent = new Intent(Home.this, Help.class);
                Home.this.startActivity(myIntent);
			}
		});
		
		//RATE APP
		rateApp = new Button(this);
		rateApp.setTypeface(font);
		rateApp.setText("Rate App");
		rateApp.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		rateApp.setTextColor(Color.WHITE);
		rateApp.setBackgroundResource(R.drawable.buttons_menu);
		LayoutParams param4 = new RelativeLayout.LayoutParams((int)(width*0.6), (int)(height*espacioCentral*buttontam));
		param4.leftMargin = (int)(0.2*width);
		param4.topMargin = (int)(height*(1-espacioCentral)/2+height*space_top+logotam*height*espacioCentral+4*space*espacioCentral*height+3*buttontam*espacioCentral*height);
		rateApp.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				final String appPackageName = Home.this.getPackageName();
				// A market: URI opens in a store app if one is installed. Otherwise startActivity
				// throws ActivityNotFoundException, and the catch shows a toast instead of letting
				// it crash.
				Uri uri = Uri.parse("market://details?id=" + appPackageName);
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "Unable to find Google Play app.", Toast.LENGTH_LONG).show();
				}
			}
		});
		rl.addView(rateApp,param4);
		
		//EXTRA
		levels = new Button(this);
		levels.setTypeface(font);
		levels.setText("Levels");
		levels.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		levels.setTextColor(Color.WHITE);
		levels.setBackgroundResource(R.drawable.buttons_menu);
		RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams((int)(width*0.6), (int)(height*espacioCentral*buttontam));
		params.leftMargin = (int)(0.2*width);
		// Size-panel rows begin one space_players gap, 0.04 of the height, below the top trapeze,
		// so levels sits at 0.24.
		params.topMargin = (int)(height*(1-espacioCentral)/2+1*space_players*espacioCentral*height);
		levels.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
                Intent myIntent = new Intent(Home.this, Levels.class);
                Home.this.startActivity(myIntent);
			}
		});
		rl.addView(levels,params);
		
		//EXTRA
		small = new Button(this);
		small.setTypeface(font);
		small.setText("Small");
		small.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		small.setTextColor(Color.WHITE);
		small.setBackgroundResource(R.drawable.buttons_menu);
		// Single-player size buttons are 0.46 wide, so after a 0.01 gap the 0.13-wide record cell
		// at 0.67 ends at 0.8, the same right edge as the full-width buttons.
		params = new RelativeLayout.LayoutParams((int)(width*0.46), (int)(height*espacioCentral*buttontam));
		params.leftMargin = (int)(0.2*width);
		// Each row lies one button plus one gap, 0.112 of the height, below the last: small at
		// 0.352, medium 0.464, large 0.576 and Customize 0.688.
		params.topMargin = (int)(height*(1-espacioCentral)/2+height*espacioCentral*buttontam+2*space_players*espacioCentral*height);
		small.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
                Intent myIntent = new Intent(Home.this, MainActivity.class);
                // players is read at click time, so the mode chosen last is sent. Small is an 8x8
                // board at difficulty 1, medium 12x12 at 2, large 16x16 at 3, and every menu start
                // passes level 0.
                myIntent.putExtra("players", players); 
                myIntent.putExtra("width", 8); 
                myIntent.putExtra("height", 8); 
                myIntent.putExtra("difficulty", 1); 
                myIntent.putExtra("level", 0);
                Home.this.startActivity(myIntent);
			}
		});
		rl.addView(small,params);
		
		//EXTRA
		small2 = new Button(this);
		small2.setTypeface(font);
		small2.setText("Small");
		small2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		small2.setTextColor(Color.WHITE);
		small2.setBackgroundResource(R.drawable.buttons_menu);
		// Multiplayer counterpart of small at the same spot, full width because no record cell is
		// shown in that mode; the two sets are never visible at once.
		params = new RelativeLayout.LayoutParams((int)(width*0.6), (int)(height*espacioCentral*buttontam));
		params.leftMargin = (int)(0.2*width);
		params.topMargin = (int)(height*(1-espacioCentral)/2+height*espacioCentral*buttontam+2*space_players*espacioCentral*height);
		small2.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
                Intent myIntent = new Intent(Home.this, MainActivity.class);
                myIntent.putExtra("players", players); 
                myIntent.putExtra("width", 8); 
                myIntent.putExtra("height", 8); 
                myIntent.putExtra("difficulty", 1); 
                myIntent.putExtra("level", 0);
                Home.this.startActivity(myIntent);
			}
		});
		rl.addView(small2,params);
	
		//EXTRA
		small_record = new TextView(this);
		small_record.setTypeface(font);
		small_record.setBackgroundResource(R.drawable.buttons_menu_normal);
		small_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		small_record.setGravity(Gravity.CENTER);
		small_record.setTextColor(Color.WHITE);
		// Same row as small, at the right-hand 0.13 of the column; onResume supplies the text.
		params = new RelativeLayout.LayoutParams((int)(width*0.13), (int)(height*espacioCentral*buttontam));
		params.leftMargin = (int)(0.67*width);
		params.topMargin = (int)(height*(1-espacioCentral)/2+height*espacioCentral*buttontam+2*space_players*espacioCentral*height);
		rl.addView(small_record,params);
		
		//EXTRA
		medium = new Button(this);
		medium.setTypeface(font);
		medium.setText("Medium");
		medium.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		medium.setTextColor(Color.WHITE);
		medium.setBackgroundResource(R.drawable.buttons_menu);
		params = new RelativeLayout.LayoutParams((int)(width*0.46), (int)(height*espacioCentral*buttontam));
		params.leftMargin = (int)(0.2*width);
		params.topMargin = (int)(height*(1-espacioCentral)/2+2*height*espacioCentral*buttontam+3*space_players*espacioCentral*height);
		medium.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
                Intent myIntent = new Intent(Home.this, MainActivity.class);
                myIntent.putExtra("players", players); 
                myIntent.putExtra("width", 12); 
                myIntent.putExtra("height", 12); 
                myIntent.putExtra("difficulty", 2); 
                myIntent.putExtra("level", 0);
                Home.this.startActivity(myIntent);
			}
		});
		rl.addView(medium,params);
		
		//EXTRA
		medium2 = new Button(this);
		medium2.setTypeface(font);
		medium2.setText("Medium");
		medium2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		medium2.setTextColor(Color.WHITE);
		medium2.setBackgroundResource(R.drawable.buttons_menu);
		params = new RelativeLayout.LayoutParams((int)(width*0.6), (int)(height*espacioCentral*buttontam));
		params.leftMargin = (int)(0.2*width);
		params.topMargin = (int)(height*(1-espacioCentral)/2+2*height*espacioCentral*buttontam+3*space_players*espacioCentral*height);
		medium2.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
                Intent myIntent = new Intent(Home.this, MainActivity.class);
                myIntent.putExtra("players", players); 
                myIntent.putExtra("width", 12); 
                myIntent.putExtra("height", 12); 
                myIntent.putExtra("difficulty", 2); 
                myIntent.putExtra("level", 0);
                Home.this.startActivity(myIntent);
			}
		});
		rl.addView(medium2,params);
	
		//EXTRA
		medium_record = new TextView(this);
		medium_record.setTypeface(font);
		medium_record.setBackgroundResource(R.drawable.buttons_menu_normal);
		medium_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		medium_record.setGravity(Gravity.CENTER);
		medium_record.setTextColor(Color.WHITE);
		params = new RelativeLayout.LayoutParams((int)(width*0.13), (int)(height*espacioCentral*buttontam));
		params.leftMargin = (int)(0.67*width);
		params.topMargin = (int)(height*(1-espacioCentral)/2+2*height*espacioCentral*buttontam+3*space_players*espacioCentral*height);
		rl.addView(medium_record,params);
		
		//EXTRA
		large = new Button(this);
		large.setTypeface(font);
		large.setText("Large");
		large.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		large.setTextColor(Color.WHITE);
		large.setBackgroundResource(R.drawable.buttons_menu);
		params = new RelativeLayout.LayoutParams((int)(width*0.46), (int)(height*espacioCentral*buttontam));
		params.leftMargin = (int)(0.2*width);
		params.topMargin = (int)(height*(1-espacioCentral)/2+3*height*espacioCentral*buttontam+4*space_players*espacioCentral*height);
		large.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
                Intent myIntent = new Intent(Home.this, MainActivity.class);
                myIntent.putExtra("players", players); 
                myIntent.putExtra("width", 16); 
                myIntent.putExtra("height", 16); 
                myIntent.putExtra("difficulty", 3); 
                myIntent.putExtra("level", 0);
                Home.this.startActivity(myIntent);
			}
		});
		rl.addView(large,params);
		//EXTRA
		large2 = new Button(this);
		large2.setTypeface(font);
		large2.setText("Large");
		large2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		large2.setTextColor(Color.WHITE);
		large2.setBackgroundResource(R.drawable.buttons_menu);
		params = new RelativeLayout.LayoutParams((int)(width*0.6), (int)(height*espacioCentral*buttontam));
		params.leftMargin = (int)(0.2*width);
		params.topMargin = (int)(height*(1-espacioCentral)/2+3*height*espacioCentral*buttontam+4*space_players*espacioCentral*height);
		large2.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
                Intent myIntent = new Intent(Home.this, MainActivity.class);
                myIntent.putExtra("players", players); 
                myIntent.putExtra("width", 16); 
                myIntent.putExtra("height", 16); 
                myIntent.putExtra("difficulty", 3); 
                myIntent.putExtra("level", 0);
                Home.this.startActivity(myIntent);
			}
		});
		rl.addView(large2,params);
		
		//EXTRA
		large_record = new TextView(this);
		large_record.setTypeface(font);
		large_record.setBackgroundResource(R.drawable.buttons_menu_normal);
		large_record.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		large_record.setGravity(Gravity.CENTER);
		large_record.setTextColor(Color.WHITE);
		params = new RelativeLayout.LayoutParams((int)(width*0.13), (int)(height*espacioCentral*buttontam));
		params.leftMargin = (int)(0.67*width);
		params.topMargin = (int)(height*(1-espacioCentral)/2+3*height*espacioCentral*buttontam+4*space_players*espacioCentral*height);
		rl.addView(large_record,params);
		
		//EXTRA
		custo = new Button(this);
		custo.setTypeface(font);
		custo.setText("Customize");
		custo.setTextSize(TypedValue.COMPLEX_UNIT_PX, 58*relative);
		custo.setTextColor(Color.WHITE);
		custo.setBackgroundResource(R.drawable.buttons_menu);
		params = new RelativeLayout.LayoutParams((int)(width*0.6), (int)(height*espacioCentral*buttontam));
		params.leftMargin = (int)(0.2*width);
		params.topMargin = (int)(height*(1-espacioCentral)/2+4*height*espacioCentral*buttontam+5*space_players*espacioCentral*height);
		custo.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				// Acts only while the bottom trapeze is showing, so further taps while the form is
				// up or still waiting do nothing.
				if (down.getVisibility()!=View.INVISIBLE){
					down.startAnimation(animBounce5);
					down.setVisibility(View.INVISIBLE);
					// The timer is used only for its finish, 500 ms after start, giving the
					// trapeze animation time before the form appears; onTick is empty.
					CountDownTimer wait = new CountDownTimer(500, 500) {

						public void onTick(long millisUntilFinished) {
						}

						public void onFinish() {
							// Back before the wait ends shows the trapeze again: the inputs stay hidden.
							if (down.getVisibility()!=View.INVISIBLE) return;
							//btns
							widthText.setVisibility(View.VISIBLE);
							heightText.setVisibility(View.VISIBLE);
							input.setVisibility(View.VISIBLE);
							input2.setVisibility(View.VISIBLE);
							play.setVisibility(View.VISIBLE);
						}
					};				 					 				 		 					
					wait.start();
				}
			}
		});
		rl.addView(custo,params);
		
		//EXTRA
		widthText= new TextView(this);
		widthText.setTypeface(font);
		widthText.setTextColor(getResources().getColor(R.color.button_fondo));
		widthText.setText("Width");
		widthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(50.0*relative));
		widthText.setGravity(Gravity.CENTER);
		// The form starts at 0.8 of the height, where the bottom trapeze lies, which is why
		// Customize hides the trapeze first. Three 0.25-wide columns with w/16 gaps fill the
		// width: on 1080 px the left margins are 67 for Width, 405 for Height and 742 for Play.
		params= new RelativeLayout.LayoutParams((int)(width*0.25), (int)(height*0.06));
		params.leftMargin = (int)((width*0.25)/4);
		// Customize's top 0.688 plus its 0.072 height plus one 0.04 gap gives 0.8.
		params.topMargin = (int)(height*(1-espacioCentral)/2+5*height*espacioCentral*buttontam+6*space_players*espacioCentral*height);
		rl.addView(widthText,params);

		//EXTRA
		heightText= new TextView(this);
		heightText.setTypeface(font);
		heightText.setTextColor(getResources().getColor(R.color.button_fondo));
		heightText.setText("Height");
		heightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(50.0*relative));
		heightText.setGravity(Gravity.CENTER);
		params= new RelativeLayout.LayoutParams((int)(width*0.25), (int)(height*0.06));
		params.leftMargin = (int)((width*0.25)/4+width*0.25+(width*0.25)/4);
		params.topMargin = (int)(height*(1-espacioCentral)/2+5*height*espacioCentral*buttontam+6*space_players*espacioCentral*height);
		rl.addView(heightText,params);
		
		//EXTRA
		input= new EditText(this);
		// Shows a numeric keyboard, but the text is still parsed and checked on Play.
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		input.setBackgroundColor(Color.WHITE);
		input.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(60.0*relative));
		input.setGravity(Gravity.CENTER);		
		params= new RelativeLayout.LayoutParams((int)(width*0.25), (int)(height*0.07));
		params.leftMargin = (int)((width*0.25)/4);
		// Fields sit one gap plus the label's text size below the label top. getTextSize returns
		// pixels, 50 px at relative 1, so on a 1920 px screen the top is 1536+76.8+50 = 1662.
		params.topMargin = (int)(height*(1-espacioCentral)/2+5*height*espacioCentral*buttontam+widthText.getTextSize()+7*space_players*espacioCentral*height);
		rl.addView(input,params);
	
		//EXTRA
		input2= new EditText(this);
		input2.setInputType(InputType.TYPE_CLASS_NUMBER);
		input2.setBackgroundColor(Color.WHITE);
		input2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(60.0*relative));
		input2.setGravity(Gravity.CENTER);         
		params= new RelativeLayout.LayoutParams((int)(width*0.25), (int)(height*0.07));
		params.leftMargin = (int)((width*0.25)/4+width*0.25+(width*0.25)/4);
		params.topMargin = (int)(height*(1-espacioCentral)/2+5*height*espacioCentral*buttontam+widthText.getTextSize()+7*space_players*espacioCentral*height);
		rl.addView(input2,params);

		//EXTRA
		play = new Button(this);
		play.setTypeface(font);
		play.setText("Play");
		// Play's text is 47 px at relative 1, smaller than the 58 px of the full-size buttons, to
		// fit a quarter-width button.
		play.setTextSize(TypedValue.COMPLEX_UNIT_PX, 47*relative);
		play.setTextColor(Color.WHITE);
		play.setBackgroundResource(R.drawable.buttons_menu);
		params = new RelativeLayout.LayoutParams((int)(width*0.25), (int)(height*0.07));
		params.leftMargin = (int)((width*0.25)/4+width*0.25*2+((width*0.25)/4)*2);
		params.topMargin = (int)(height*(1-espacioCentral)/2+5*height*espacioCentral*buttontam+widthText.getTextSize()+7*space_players*espacioCentral*height);
		play.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				int wid, hei;
				try {
					// Empty fields become 0, which fails the range check below and leads to the
					// dialog instead of an exception.
					if (input.getText().toString().equals("")) 
						wid = 0;
					else
						wid = Integer.parseInt(input.getText().toString());
					if (input2.getText().toString().equals(""))
						hei = 0;
					else
						hei = Integer.parseInt(input2.getText().toString());
				} catch (NumberFormatException e) {
					// too many digits: treat as out of range
					wid = 0;
					hei = 0;
				}
				// Both sides must be between 5 and 20 inclusive: 12 by 20 starts a game, while 4
				// by 10 or an empty field shows the dialog. Custom games send difficulty 0, unlike
				// the presets' 1 to 3.
				if(wid>=5 && wid<=20 && hei>=5 && hei<=20){
	                Intent myIntent = new Intent(Home.this, MainActivity.class);
	                myIntent.putExtra("players", players); 
	                myIntent.putExtra("width", wid); 
	                myIntent.putExtra("height", hei); 
	                myIntent.putExtra("difficulty", 0); 
	                myIntent.putExtra("level", 0);
	                Home.this.startActivity(myIntent);
				}else{
					new AlertDialog.Builder(Home.this).setMessage("Incorrect values! [5-20]")
				    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				        // The OK button only closes the dialog; the typed values stay for editing.
				        public void onClick(DialogInterface dialog, int which) {
				        }
				    })
				    .show();
				}
			}
		});
		rl.addView(play,params);

		//ANIMATION -- Bounce
		logo.startAnimation(animBounce4);
		
		//BUTTONS INVISIBLE
		levels.setVisibility(View.INVISIBLE);
		small.setVisibility(View.INVISIBLE); small2.setVisibility(View.INVISIBLE);
		small_record.setVisibility(View.INVISIBLE);
		medium.setVisibility(View.INVISIBLE); medium2.setVisibility(View.INVISIBLE);
		medium_record.setVisibility(View.INVISIBLE);
		large.setVisibility(View.INVISIBLE); large2.setVisibility(View.INVISIBLE);
		large_record.setVisibility(View.INVISIBLE);
		custo.setVisibility(View.INVISIBLE);
		widthText.setVisibility(View.INVISIBLE);
		heightText.setVisibility(View.INVISIBLE);
		input.setVisibility(View.INVISIBLE);
		input2.setVisibility(View.INVISIBLE);
		play.setVisibility(View.INVISIBLE);
		
		//INITIALIZE MUSIC STUFF
		musicInfo= getSharedPreferences("music", MODE_PRIVATE);
		musicEditor = musicInfo.edit();
		//music
		music=new ImageButton(this);
		if(musicInfo.getInt("music", 1)==1)
			music.setBackgroundDrawable(getResources().getDrawable(R.drawable.musica));
		else
			music.setBackgroundDrawable(getResources().getDrawable(R.drawable.musicaa));
		// Square icons 7.5% of the height across, inside the top trapeze; the sound icon starts
		// 0.09 of the height further right, leaving a 0.015 gap.
		params=new RelativeLayout.LayoutParams((int)(height*0.075), (int)(height*0.075));
		params.leftMargin = (int)(0.05*width);
		params.topMargin = (int)(height*0.02);
		rl.addView(music,params);
		music.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				// The stored flag, not the icon, decides which way to toggle; commit writes
				// synchronously, so onResume reads the new value.
				if(musicInfo.getInt("music", 1)==1){
					music.setBackgroundDrawable(getResources().getDrawable(R.drawable.musicaa));
					MusicManager.pause();
					musicEditor.putInt("music", 0);
					musicEditor.commit();
				}else{
					MusicManager.start(Home.this, R.raw.background_menu_music);
					music.setBackgroundDrawable(getResources().getDrawable(R.drawable.musica));
					musicEditor.putInt("music", 1);
					musicEditor.commit();					
				}
			}
		});
		//sound
		sound=new ImageButton(this);
		if(musicInfo.getInt("sound", 1)==1)
			sound.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound));
		else
			sound.setBackgroundDrawable(getResources().getDrawable(R.drawable.nosound));
		params=new RelativeLayout.LayoutParams((int)(height*0.075), (int)(height*0.075));
		params.leftMargin = (int)(0.05*width+height*0.09);
		params.topMargin = (int)(height*0.02);
		rl.addView(sound,params);
		sound.setOnClickListener(new OnClickListener() {
			public void onClick(View v){
				// Only the stored flag and the icon change; no playback is touched here.
				if(musicInfo.getInt("sound", 1)==1){
					sound.setBackgroundDrawable(getResources().getDrawable(R.drawable.nosound));
					musicEditor.putInt("sound", 0);
					musicEditor.commit();
				}else{
					sound.setBackgroundDrawable(getResources().getDrawable(R.drawable.sound));
					musicEditor.putInt("sound", 1);
					musicEditor.commit();					
				}	
			}
		});
	}

	/**
	 * Pauses the music whenever the menu leaves the foreground, including when a game or Help
	 * opens; onResume starts it again if the flag is 1.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MusicManager.pause();
	}

}
