/*
 * Runs one round of a colour flood game on a grid of square buttons, for one player or two.
 * onCreate reads the board settings from the intent extras, scales the board and two rows of six
 * colour pickers to the screen, and seeds the corner cells. Each picker press calls update, which
 * repaints the player's connected region and claims neighbouring cells of the chosen colour. It
 * then calls reset to clear the visit marks, refreshes counters and crosses, and calls
 * check_final. check_final saves progress and offers menu, retry or next level; retry and next
 * level start a fresh instance of this activity. The board, button grid, scores, move count and
 * last colour are fields shared by all these steps.
 */
package com.rennodor.candyempires;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MainActivity extends Activity {
	/**
	 * Created in onCreate and shown by displayInterstitial, either directly or from its own
	 * onAdLoaded callback.
	 */
	InterstitialAd interstitialAd;
	/**
	 * Click sound, played on each picker press while the "sound" preference is 1.
	 */
	MediaPlayer mp;
	/**
	 * The "music" preferences file. It is assigned only at the end of onCreate, before any click
	 * handler or onResume can read it.
	 */
	SharedPreferences musicInfo;
	SharedPreferences sound;
	boolean music_playing;
	Typeface font;
	/**
	 * A non-zero level selects campaign level 1..24 and takes precedence. Otherwise a non-zero
	 * difficulty 1..3 selects a preset size. When both are zero, width and height come straight
	 * from the extras.
	 */
	Integer level;
	Integer difficulty;
	Integer width=8,height=8;
	/**
	 * Indexed [row][column], so it is sized [height][width]. Each cell keeps its color, its owner
	 * in jugada (0 unowned, 1 or 2), and a comprobado flag marking whether the current flood pass
	 * has visited it.
	 */
	Posicion [][] tablero=null;
	/**
	 * Parallel to tablero: botones[i][j] is the on-screen view of cell (i, j) and is repainted
	 * whenever that cell's colour changes.
	 */
	Button [][] botones=null;
	/**
	 * Six colour pickers per player. jugador2 exists only in two-player mode and is drawn rotated
	 * along the top edge.
	 */
	Button [] jugador1=null;
	Button [] jugador2=null;
	boolean dosJugadores=false;
	/**
	 * Move limit per campaign level, indexed by level-1. Its 24 entries match the level 24 end
	 * check in check_final.
	 */
	int [] movements_levels={13,14,15,18,19,20,21,22,24,25,26,27,26,25,30,29,28,33,32,31,30,29,28,27};
	/**
	 * Rows and columns per campaign level, indexed by level-1. The two tables are equal, so level
	 * boards are square: level 1 is 7x7 and level 24 is 20x20.
	 */
	int [] height_levels={7,8,9,10,11,12,13,14,15,16,17,18,18,18,19,19,19,20,20,20,20,20,20,20};
	int [] width_levels={7,8,9,10,11,12,13,14,15,16,17,18,18,18,19,19,19,20,20,20,20,20,20,20};
	/**
	 * Preset sizes indexed by difficulty-1: 1 gives 8x8, 2 gives 12x12, 3 gives 16x16.
	 */
	int [] height_diff={8,12,16};
	int [] width_diff={8,12,16};
	/**
	 * Replaced only for campaign levels, and only check_final's level branch compares movements
	 * against it.
	 */
	Integer movements_max=20;
	Integer movements=0;
	int turno=1;
	/**
	 * Cells owned by player 1 and player 2. The game ends when these owned cells cover
	 * height*width.
	 */
	int[] puntuaciones={0,0};
	String titulo="";
	/**
	 * The order fixes each colour's index, as returned by getIndice. images[i] is the drawable for
	 * colores[i] (Red uses image1, Orange uses image6), and picker i of player 1 shows colores[i].
	 */
	int [] colores={R.color.Red,R.color.Blue,R.color.Yellow,R.color.Green,R.color.Black,R.color.Orange};
	String [] images={"image1","image2","image3","image4","image5","image6"};
	/**
	 * Colour chosen on the previous single-player move. Its picker is re-enabled and uncrossed on
	 * the next press.
	 */
	int ultimoColor;
	Integer players;
	/**
	 * Cross overlays laid on the pickers, marking colours that may not be chosen this turn.
	 */
	ImageView [] equis1=null;
	ImageView [] equis2=null;
	
	@Override
	public void onBackPressed() {
	    // The dialog cannot be dismissed by tapping outside it. Only "Yes" leaves, by finishing
	    // the activity.
	    new AlertDialog.Builder(this)
	        .setMessage("Are you sure you want to exit?")
	        .setNegativeButton("No", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) { 
	                // do nothing
	            }
	        })       
	        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) { 
	                finish();    
	            }
	        })
	        .setCancelable(false)
	        .show();
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		mp = MediaPlayer.create(this, R.raw.click_game);
		font=Typeface.createFromAsset(getAssets(),"fonts/baveuse.ttf");
		AdView mAdView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		interstitialAd=new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
		// Once an interstitial finishes loading, it is shown at once. A load started from
		// displayInterstitial therefore ends with the ad appearing.
		interstitialAd.setAdListener(new AdListener() {
		    public void onAdLoaded() {
		    	displayInterstitial();
		    }
		    public void onAdClosed() {

		    }
		});
		DisplayMetrics metrics = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// h is the screen height minus the smart-banner height. size_mul is the smaller of w/1080
		// and h/1776, so text scales with the tighter axis. Example: a 720x1280 screen with a 100
		// px banner gives x=0.667 and y=1180/1776=0.664, so size_mul=0.664 and 100*size_mul gives
		// 66 px text.
		int altura=AdSize.SMART_BANNER.getHeightInPixels(this); 
		Double h=metrics.heightPixels - new Double(altura);
		Double w=new Double(metrics.widthPixels);
		float x=(float) (w/1080);
		float y=(float) (h/1776);
		float size_mul=1;
		if(x>y) size_mul=y; else size_mul=x;
		RelativeLayout rl=(RelativeLayout)findViewById(R.id.Relative);
	    rl.setBackgroundDrawable(getResources().getDrawable(R.drawable.game_background));
	    // The activity needs extras. A missing int key reads as 0, which falls through to the
	    // custom-size branch.
	    Bundle extras=getIntent().getExtras();
	    level=extras.getInt("level");
		difficulty=extras.getInt("difficulty");
		height=extras.getInt("height");
		width=extras.getInt("width");
		players=extras.getInt("players");
		if(players==2) dosJugadores=true;
		if(level!=0){
			titulo=("LEVEL "+level.toString());
			// Level must be 1..24, or these lookups index outside the tables.
			movements_max=movements_levels[level-1];
			width=width_levels[level-1];
			height=height_levels[level-1];
		}		
		else if(difficulty!=0){
			width=width_diff[difficulty-1];
			height=height_diff[difficulty-1];
			switch(difficulty){
			case 1:
				titulo="SMALL";
				break;
			case 2:
				titulo="MEDIUM";
				break;
			case 3:
				titulo="LARGE";
				break;
			}
		}
		else{
			// Custom boards are titled columns by rows, for example "10X12" for width 10 and
			// height 12.
			titulo=(width.toString()+"X"+height.toString());
		}
		tablero=new Posicion[height][width];
		equis1=new ImageView[6];
		equis2=new ImageView[6];
		double padding_anchura=0.06;
		float margin_hor=0.007f;
		float margin_vert=0.007f;
		// Cell side = (width minus 6% padding minus one 0.7% gap between each pair of columns)
		// divided by the number of columns. With w=1080 and 8 columns: (1080-64.8-52.92)/8 = 120
		// px. top_margin centres the board vertically inside the band that is 65% of h high.
		int width_button=(int)((w-w*padding_anchura-w*margin_hor*(width-1))/width);
		int top_margin=(int)((h*0.65-height*width_button-w*margin_vert*(height-1))/2);
		// If the board would be taller than that band, the side is computed from the rows instead
		// (h-h*0.35 is 0.65h), and the board starts at the top of the band.
		if(height*width_button+(height-1)*w*margin_vert>h*0.65){
			width_button=(int)((h-h*0.35-w*margin_hor*(height-1))/height);
			top_margin=0;
		}
		// Centres the columns horizontally once the cell side is final.
		int left_margin=(int)((w-width*width_button-(width-1)*margin_hor*w)/2);

		if(dosJugadores){
			ImageView mitad1=new ImageView(this);
			ImageView mitad2=new ImageView(this);
			RelativeLayout.LayoutParams relativeLayoutParams=new RelativeLayout.LayoutParams((int)(w*1.0), (int)(h*0.5));
			relativeLayoutParams.leftMargin=0;
			relativeLayoutParams.topMargin=0;
			rl.addView(mitad1, relativeLayoutParams);
			relativeLayoutParams=new RelativeLayout.LayoutParams((int)(w*1.0), (int)(h*0.5));
			relativeLayoutParams.leftMargin=0;
			relativeLayoutParams.topMargin=(int)(0.5*h);
			rl.addView(mitad2, relativeLayoutParams);
		}
		
		// An ivory backdrop that reaches one gap beyond the board on every side. Like the cells,
		// it is offset by the 17.5% of h reserved above the board.
		ImageView background=new ImageView(this);
		background.setBackgroundColor(getResources().getColor(R.color.Marfil_fondo));
		RelativeLayout.LayoutParams relativeLayoutParams=new RelativeLayout.LayoutParams((int)(-left_margin*2+w+2*margin_hor*w), (int)(-top_margin*2+h*0.65+2*margin_vert*w));
		relativeLayoutParams.leftMargin=(int)(left_margin-margin_hor*w);
		relativeLayoutParams.topMargin=(int)(h*0.175+top_margin-margin_vert*w);
		rl.addView(background, relativeLayoutParams);
		for (int i=0;i<height;i++){
			for(int j=0;j<width;j++){
				tablero[i][j]=new Posicion();
			}
		}
		// The title and the refresh button exist only in single-player mode. Refresh starts a new
		// instance with the same extras and finishes this one, which resets the board.
		if(!dosJugadores){
			TextView number_info=new TextView(this);
			number_info.setTypeface(font);
			number_info.setText(titulo);
			number_info.setTextSize(TypedValue.COMPLEX_UNIT_PX, 100*size_mul);
			number_info.setGravity(Gravity.CENTER_HORIZONTAL);
			relativeLayoutParams=new RelativeLayout.LayoutParams((int)(w*1.0), (int)(h*0.13));
			relativeLayoutParams.topMargin=(int)(h*0.02);
			relativeLayoutParams.leftMargin=0;
			rl.addView(number_info, relativeLayoutParams);
			ImageButton refresh=new ImageButton(this);
			refresh.setBackgroundColor(Color.TRANSPARENT);
			refresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.refresh));
			relativeLayoutParams=new RelativeLayout.LayoutParams((int)(w*0.13), (int)(w*0.13));
			relativeLayoutParams.topMargin=(int)(h*0.02);
			relativeLayoutParams.leftMargin=(int)(w-w*0.13-w*0.05);
			refresh.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(MainActivity.this, MainActivity.class);
					myIntent.putExtra("level", level); 
					myIntent.putExtra("difficulty", difficulty);
					myIntent.putExtra("width", width);
					myIntent.putExtra("height", height);
					myIntent.putExtra("players", players);
					startActivity(myIntent);
					finish();
				}
			});
			rl.addView(refresh, relativeLayoutParams);
		}
		// Player 1 starts owning the top-left cell, and player 2 owns the bottom-right cell in
		// two-player mode. Each score starts at 1 to count that cell.
		tablero[0][0].jugada=1;
		puntuaciones[0]=1;
		if(dosJugadores) {
			tablero[height-1][width-1].jugada=2;
			puntuaciones[1]=1;
		}
		botones=new Button[height][width];
		for (int i=0;i<height;i++){
			for(int j=0;j<width;j++){
				botones[i][j]=new Button(this);
				String uri="@drawable/";
				// Maps the cell's colour resource to its drawable name, then resolves
				// "@drawable/imageN" at runtime through getIdentifier.
				switch(tablero[i][j].color){
				case R.color.Yellow:
					uri +="image3";
					break;
				case R.color.Orange:
					uri +="image6";
					break;
				case R.color.Red:
					uri +="image1";
					break;
				case R.color.Green:
					uri +="image4";
					break;
				case R.color.Blue:
					uri +="image2";
					break;
				case R.color.Black:
					uri +="image5";
					break;
				}
				int imageResource = getResources().getIdentifier(uri, null, getPackageName());
				Drawable draw=getResources().getDrawable(imageResource);
				botones[i][j].setBackgroundDrawable(draw);
				RelativeLayout.LayoutParams relativeLayoutParams1=new RelativeLayout.LayoutParams(width_button, width_button);
				// Cell (i, j) is placed one cell side plus one gap per column and per row from the
				// board's top-left corner.
				relativeLayoutParams1.leftMargin=(int)(left_margin+(width_button+margin_hor*w)*j);
				relativeLayoutParams1.topMargin=(int)(h*0.175+top_margin+(width_button+margin_vert*w)*i);
				rl.addView(botones[i][j], relativeLayoutParams1);
			}
		}
		// The starting colour counts as the last choice, so it is the first picker to be uncrossed
		// after player 1's first move.
		ultimoColor=tablero[0][0].color;
		jugador1=new Button[6];
		if(dosJugadores) jugador2=new Button[6];
		
		// Bottom score line "p1 - p2", built always but added to the layout only in two-player
		// mode.
		TextView movements_counter=new TextView(this);
		movements_counter.setTypeface(font);
		if(dosJugadores){
			movements_counter.setText(puntuaciones[0]+" - "+puntuaciones[1]);
			movements_counter.setGravity(Gravity.CENTER);
			movements_counter.setTextSize(TypedValue.COMPLEX_UNIT_PX, 100*size_mul);
		
			relativeLayoutParams=new RelativeLayout.LayoutParams((int)(w*1.0), (int)(h*0.075));
			relativeLayoutParams.leftMargin=0;
			relativeLayoutParams.topMargin=(int)(h*0.825);
			rl.addView(movements_counter, relativeLayoutParams);
		}
		
		// Top line. In two-player mode it mirrors the score rotated 180 degrees for the player
		// opposite; below Honeycomb, where setRotation is unavailable, it is hidden instead. In
		// single-player mode it is the move counter.
		TextView movements_counter2=new TextView(this);
		movements_counter2.setTypeface(font);
		movements_counter2.setGravity(Gravity.CENTER);
		movements_counter2.setTextSize(TypedValue.COMPLEX_UNIT_PX, 100*size_mul);
		if(dosJugadores){
			movements_counter2.setText(puntuaciones[0]+" - "+puntuaciones[1]);
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
				movements_counter2.setRotation(180);
			}
			else{
				movements_counter2.setVisibility(View.INVISIBLE);
			}	
		}
		else{
			movements_counter2.setText("0/"+movements_max.toString());
		}
		relativeLayoutParams=new RelativeLayout.LayoutParams((int)(w*1.0), (int)(h*0.075));
		relativeLayoutParams.leftMargin=0;
		relativeLayoutParams.topMargin=(int)(h*0.1);
		rl.addView(movements_counter2, relativeLayoutParams);
		
		// Builds picker i for each player. Player 2's row holds colores[5-i] and is rotated, so
		// player 2 sees the same left-to-right order from the other side. Each picker's view id is
		// set to its colour resource, and the click handlers read it back with getId.
		for(int i=0;i<6;i++){
			final Button b;
			final Button b2;
			final ImageView cross1=new ImageView(this);
			final ImageView cross2=new ImageView(this);
			cross1.setBackgroundDrawable(getResources().getDrawable(R.drawable.cross));
			cross2.setBackgroundDrawable(getResources().getDrawable(R.drawable.cross));
			cross1.setVisibility(View.INVISIBLE);
			cross2.setVisibility(View.INVISIBLE);
			b=new Button(this);
			b2=new Button(this);
			b2.setClickable(false);
			if(android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
				b2.setRotation(180);
			}
			final int color=colores[i];
			final int color2=colores[5-i];
			b.setId(color);
			String uri="";
			switch(color){
			case R.color.Yellow:
				uri="@drawable/" + "image3";
				break;
			case R.color.Orange:
				uri="@drawable/" + "image6";
				break;
			case R.color.Red:
				uri="@drawable/" + "image1";
				break;
			case R.color.Green:
				uri="@drawable/" + "image4";
				break;
			case R.color.Blue:
				uri="@drawable/" + "image2";
				break;
			case R.color.Black:
				uri="@drawable/" + "image5";
				break;
			}
			int imageResource = getResources().getIdentifier(uri, null, getPackageName());
			Drawable draw=getResources().getDrawable(imageResource);
			b.setBackgroundDrawable(draw);
			// Pickers are 9% of h square, and the leftover width is split into seven equal gaps.
			// Example: w=1080 and h=1680 give tamano=151 and hueco=(1080-906)/7=24.
			int tamano=(int) (h*0.09);
			int hueco=(int) ((w-(tamano*6))/7.);
			relativeLayoutParams=new RelativeLayout.LayoutParams(tamano, tamano);
			relativeLayoutParams.leftMargin=(hueco+tamano)*i+hueco;
			relativeLayoutParams.topMargin=(int)(h*0.9+(h*0.1-tamano)/2);
			// Player 1's move floods from (0,0) with the chosen colour. reset must follow before
			// any later flood, because update skips visited cells. Counters are refreshed before
			// check_final, so they are up to date when the end dialog appears.
			b.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                     if(musicInfo.getInt("sound", 1)==1) mp.start();
                     update(0,0, b.getId(), 1);
                     reset();
 					 if(dosJugadores){
 						movements_counter.setText(puntuaciones[0]+" - "+puntuaciones[1]);
 						movements_counter2.setText(puntuaciones[0]+" - "+puntuaciones[1]);
 					 }
 					 else{
 						// Moves are counted only in single-player mode. In level mode the counter
 						// shows used/limit, for example 5/13.
 						movements++;
 						if(level!=0){
 							movements_counter2.setText(movements+"/"+movements_max);
 						}
 						else{
							movements_counter2.setText(movements.toString());
 						}
 					 }
                     // Passes the turn: all of player 1's pickers go grey and disabled, and player
                     // 2's are restored and enabled. Player 2's row is reversed, so colour index k
                     // sits at slot 5-k. The colour just chosen and player 2's own current corner
                     // colour are then crossed out and disabled.
                     if(dosJugadores){
                    	for(int i=0;i<6;i++){
                    		equis1[i].setVisibility(View.INVISIBLE);
    						equis2[i].setVisibility(View.INVISIBLE);
    						jugador1[i].setBackgroundColor(Color.LTGRAY);
    						jugador1[i].setClickable(false);
    						String uri="@drawable/" + images[5-i];
    						int imageResource2 = getResources().getIdentifier(uri, null, getPackageName());
    						Drawable draw2=getResources().getDrawable(imageResource2);
    						jugador2[i].setBackgroundDrawable(draw2);
    						jugador2[i].setClickable(true);
                    	}
    					equis2[5-getIndice(b.getId())].setVisibility(View.VISIBLE);
    					jugador2[5-getIndice(b.getId())].setClickable(false);
    					equis2[5-getIndice(tablero[height-1][width-1].color)].setVisibility(View.VISIBLE);
    					jugador2[5-getIndice(tablero[height-1][width-1].color)].setClickable(false);
                     }
                     else{
					// Single-player: the previous colour is uncrossed and re-enabled, and the new
					// colour is crossed and disabled. This runs before ultimoColor is overwritten
					// below, so the old value is still available here.
					equis1[getIndice(ultimoColor)].setVisibility(View.INVISIBLE);
					equis1[getIndice(b.getId())].setVisibility(View.VISIBLE);
					jugador1[getIndice(b.getId())].setClickable(false);
					String uri="@drawable/" + images[getIndice(ultimoColor)];
					int imageResource = getResources().getIdentifier(uri, null, getPackageName());
					Drawable draw=getResources().getDrawable(imageResource);
					jugador1[getIndice(ultimoColor)].setBackgroundDrawable(draw);
					jugador1[getIndice(ultimoColor)].setClickable(true);
                     }
                     ultimoColor=b.getId();
                     check_final();
                }
        	});
			jugador1[i]=b;
			equis1[i]=cross1;
			rl.addView(jugador1[i], relativeLayoutParams);
			rl.addView(equis1[i], relativeLayoutParams);
			if(dosJugadores){
				b2.setId(color2);
				b2.setBackgroundColor(Color.LTGRAY);
				b2.setClickable(false);
				relativeLayoutParams=new RelativeLayout.LayoutParams(tamano, tamano);
				relativeLayoutParams.leftMargin=(hueco+tamano)*i+hueco;
				relativeLayoutParams.topMargin=(int)((h*0.1-tamano)/2);
				// Player 2's mirror of player 1's handler. It floods from the bottom-right corner
				// and hands the turn back to player 1.
				b2.setOnClickListener(new OnClickListener() {
	                public void onClick(View v) {
	                     if(musicInfo.getInt("sound", 1)==1) mp.start();
	                     update(height-1,width-1, b2.getId(), 2);
	                     reset();
	 					 movements_counter.setText(puntuaciones[0]+" - "+puntuaciones[1]);
	 					 movements_counter2.setText(puntuaciones[0]+" - "+puntuaciones[1]);
	                     for(int i=0;i<6;i++){
	                    		equis2[i].setVisibility(View.INVISIBLE);
	    						equis1[i].setVisibility(View.INVISIBLE);
	    						jugador2[i].setBackgroundColor(Color.LTGRAY);
	    						jugador2[i].setClickable(false);
	    						String uri="@drawable/" + images[i];
	    						int imageResource2 = getResources().getIdentifier(uri, null, getPackageName());
	    						Drawable draw2=getResources().getDrawable(imageResource2);
	    						jugador1[i].setBackgroundDrawable(draw2);
	    						jugador1[i].setClickable(true);
	                    	}
	    					// Player 1 may not pick the colour player 2 just took, nor player 1's
	    					// own current corner colour.
	    					equis1[getIndice(b2.getId())].setVisibility(View.VISIBLE);
	    					jugador1[getIndice(b2.getId())].setClickable(false);
	    					equis1[getIndice(tablero[0][0].color)].setVisibility(View.VISIBLE);
	    					jugador1[getIndice(tablero[0][0].color)].setClickable(false);
	                     check_final();
	                }
	        	});
				jugador2[i]=b2;
				// Player 1 moves first, so player 2's pickers start disabled.
				jugador2[i].setClickable(false);
				equis2[i]=cross2;
				rl.addView(jugador2[i], relativeLayoutParams);
				rl.addView(equis2[i], relativeLayoutParams);
			}
		}
		// The first flood claims every cell connected to the top-left cell that shares its colour,
		// so the starting score can exceed 1. The counter text is set after it, so it shows 0
		// moves.
		update(0,0, tablero[0][0].color, 1);
		reset();
		if(level!=0){
			movements_counter2.setText(movements+"/"+movements_max);
		}
		else{
			movements_counter2.setText(movements.toString());
		}
		// The starting colour cannot be chosen as the first move.
		equis1[getIndice(tablero[0][0].color)].setVisibility(View.VISIBLE);
		jugador1[getIndice(tablero[0][0].color)].setClickable(false);
		if(dosJugadores){
			// Seeds player 2's region the same way. Player 1 also may not open with player 2's
			// colour, so that picker is crossed too. Both counters then switch to showing the
			// scores.
			update(height-1,width-1, tablero[height-1][width-1].color, 2);
			reset();
			equis1[getIndice(tablero[height-1][width-1].color)].setVisibility(View.VISIBLE);
			jugador1[getIndice(tablero[height-1][width-1].color)].setClickable(false);
			movements_counter.setText(puntuaciones[0]+" - "+puntuaciones[1]);
			movements_counter2.setText(puntuaciones[0]+" - "+puntuaciones[1]);
		}
		musicInfo=getSharedPreferences("music", MODE_PRIVATE);
	}
	
	/**
	 * Returns the index of a colour resource in colores, or -1 if it is not among the six. Callers
	 * use the result directly as an array index.
	 */
	public int getIndice(int color){
		for(int i=0;i<6;i++){
			if(colores[i]==color) return i;
		}
		return -1;
	}

	/**
	 * Clears every visit mark. Each flood pass expects all marks cleared first, so reset runs
	 * after every update call.
	 */
	public void reset(){
		for (int i=0;i<height;i++){
			for(int j=0;j<width;j++){
				tablero[i][j].comprobado=false;
			}
		}
	}
	
	/**
	 * Recursive four-way flood fill from cell (i, j). It enters a cell inside the board that this
	 * pass has not visited, when the cell already has the chosen colour or is owned by jugador.
	 * Unowned cells it enters are claimed and scored. Every entered cell is recoloured and
	 * redrawn, so the player's region takes the new colour and absorbs touching cells of that
	 * colour. Example: player 1 owns (0,0) in Red, and (0,1) is unowned Blue. Choosing Blue
	 * repaints (0,0), then enters (0,1), claims it and raises the score to 2.
	 */
	public void update(int i, int j,int color,int jugador){
		if(i>=0 && i<height && j>=0 && j<width && !tablero[i][j].comprobado && 
				(tablero[i][j].color==color || tablero[i][j].jugada==jugador) ){
			// A cell owned by the other player that matches the colour is still recoloured and
			// passed through, but it keeps its owner and adds no score.
			if(tablero[i][j].jugada==0){
				tablero[i][j].jugada=jugador;
				puntuaciones[jugador-1]++;
			}
			// The cell is marked before recursing, so neighbours cannot re-enter it. Recursion
			// depth can reach the number of cells in the region.
			tablero[i][j].comprobado=true;
			tablero[i][j].color=color;
			String uri="@drawable/";
			switch(tablero[i][j].color){
			case R.color.Yellow:
				uri +="image3";
				break;
			case R.color.Orange:
				uri +="image6";
				break;
			case R.color.Red:
				uri +="image1";
				break;
			case R.color.Green:
				uri +="image4";
				break;
			case R.color.Blue:
				uri +="image2";
				break;
			case R.color.Black:
				uri +="image5";
				break;
			}
			int imageResource = getResources().getIdentifier(uri, null, getPackageName());
			Drawable draw=getResources().getDrawable(imageResource);
			botones[i][j].setBackgroundDrawable(draw);
			// Visits left, down, right, then up. Calls that leave the board stop at the bounds
			// check.
			update(i,j-1,color, jugador);
			update(i+1,j,color, jugador);
			update(i,j+1,color, jugador);
			update(i-1,j,color, jugador);
		}
	}
	/**
	 * Called after every move. It checks the end condition for the current mode and shows a dialog
	 * that cannot be cancelled, with publi called just before. Menu finishes the activity, and
	 * Retry or Next Level restarts it with extras.
	 */
	void check_final(){
		if(!dosJugadores){
			if(level!=0){
				// The win check comes before the move limit, so filling the board on the last
				// allowed move counts as a win.
				if(puntuaciones[0]==height*width){
					if(level!=24){
						AlertDialog.Builder builder = new AlertDialog.Builder(this) 
				        .setMessage("You have finished this level!")
				        .setNegativeButton("Menu", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) { 
				            	finish();
				            }
				         })       
				        .setPositiveButton("Next Level", new DialogInterface.OnClickListener() {
				              public void onClick(DialogInterface dialog, int which) { 
				            	 Intent myIntent = new Intent(MainActivity.this, MainActivity.class);
									myIntent.putExtra("level", level+1); 
									myIntent.putExtra("difficulty", difficulty);
									myIntent.putExtra("width", width);
									myIntent.putExtra("height", height);
									myIntent.putExtra("players", players);
									startActivity(myIntent);
									finish();
				              }
				         });
						publi();
						builder.setCancelable(false);
						builder.show();
						SharedPreferences levelsInfo = getSharedPreferences("levels", MODE_PRIVATE);
						Editor editor=levelsInfo.edit();
						// Unlocks the next level only when the stored value equals this level, so
						// replaying an earlier level never lowers the saved progress.
						if(levelsInfo.getInt("levelss", 0)==level){
							editor.putInt("levelss", level+1);
							editor.commit();
						}
					}
					else{
						AlertDialog.Builder builder = new AlertDialog.Builder(this)
						.setTitle("Levels completed!")
				        .setMessage("Congratulations, you have completed every level!")
				        .setNegativeButton("Menu", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) { 
				            	finish();
				            }
				         });  
						publi();
						builder.setCancelable(false);
						builder.show();
					}
				}
				else if(movements==movements_max){
					AlertDialog.Builder builder = new AlertDialog.Builder(this) 
			        .setMessage("You have used every movement")
			        .setNegativeButton("Menu", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) { 
			            	finish();
			            }
			         })       
			        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int which) { 
			            	 Intent myIntent = new Intent(MainActivity.this, MainActivity.class);
								myIntent.putExtra("level", level); 
								myIntent.putExtra("difficulty", difficulty);
								myIntent.putExtra("width", width);
								myIntent.putExtra("height", height);
								myIntent.putExtra("players", players);
								startActivity(myIntent);
								finish();
			              }
			         });
					publi();
					builder.setCancelable(false);
					builder.show();
				}
			}
			else if(difficulty!=0){
				// Keeps the fewest moves per preset size under "small", "medium" or "large". A
				// stored 0 means no record yet, so the first finish is always saved.
				if(puntuaciones[0]==height*width){
					SharedPreferences levelsInfo = getSharedPreferences("levels", MODE_PRIVATE);
					Editor editor=levelsInfo.edit();
					switch(difficulty){
					case 1:
						if(levelsInfo.getInt("small", 0)==0){
							editor.putInt("small", movements);
							editor.commit();
						}
						else if(levelsInfo.getInt("small", 0)>movements){
							editor.putInt("small", movements);
							editor.commit();
						}
						break;
					case 2:
						if(levelsInfo.getInt("medium", 0)==0){
							editor.putInt("medium", movements);
							editor.commit();
						}
						else if(levelsInfo.getInt("medium", 0)>movements){
							editor.putInt("medium", movements);
							editor.commit();
						}
						break;
					case 3:
						if(levelsInfo.getInt("large", 0)==0){
							editor.putInt("large", movements);
							editor.commit();
						}
						else if(levelsInfo.getInt("large", 0)>movements){
							editor.putInt("large", movements);
							editor.commit();
						}
						break;
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(this) 
			        .setMessage("You have finished this game!")
			        .setNegativeButton("Menu", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) { 
			            	finish();
			            }
			         })       
			        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int which) { 
			            	 Intent myIntent = new Intent(MainActivity.this, MainActivity.class);
								myIntent.putExtra("level", level); 
								myIntent.putExtra("difficulty", difficulty);
								myIntent.putExtra("width", width);
								myIntent.putExtra("height", height);
								myIntent.putExtra("players", players);
								startActivity(myIntent);
								finish();
			              }
			         });
					publi();
					builder.setCancelable(false);						
					builder.show();
				}
			}
			else{
				if(puntuaciones[0]==height*width){
					AlertDialog.Builder builder = new AlertDialog.Builder(this) 
			        .setMessage("You have finished!")
			        .setNegativeButton("Menu", new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) { 
			            	finish();
			            }
			         })       
			        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
			              public void onClick(DialogInterface dialog, int which) { 
			            	 Intent myIntent = new Intent(MainActivity.this, MainActivity.class);
			            	myIntent.putExtra("level", level); 
				    		myIntent.putExtra("difficulty", difficulty);
				    		myIntent.putExtra("width", width);
				    		myIntent.putExtra("height", height);
				    		myIntent.putExtra("players", players);
				    		startActivity(myIntent);
				    		finish();
			              }
			         });
					publi();
					builder.setCancelable(false);
					builder.show();
				}
			}
		}
		else{
			// Two-player mode ends when both regions together cover the board. A tie goes to the
			// else branch and is announced as a win for player 2.
			if(puntuaciones[0]+puntuaciones[1]==height*width){
				Integer winner;
				if(puntuaciones[0]>puntuaciones[1]) winner=1;
				else winner=2;
				AlertDialog.Builder builder = new AlertDialog.Builder(this) 
		        .setMessage("Player "+winner.toString()+" has won!")
		        .setNegativeButton("Menu", new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) { 
		            	finish();
		            }
		         })       
		        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
		              public void onClick(DialogInterface dialog, int which) { 
		            	 Intent myIntent = new Intent(MainActivity.this, MainActivity.class);
		            	myIntent.putExtra("level", level); 
			    		myIntent.putExtra("difficulty", difficulty);
			    		myIntent.putExtra("width", width);
			    		myIntent.putExtra("height", height);
			    		myIntent.putExtra("players", players);
			    		startActivity(myIntent);
			    		finish();
		              }
		         });
				publi();
				builder.setCancelable(false);
				builder.show();
			}
		}
	}
	/**
	 * Returns a whole number from min to max inclusive; for (1, 100), values 1..100 are equally
	 * likely.
	 */
	public int randomNum(int min, int max) {
		double r = Math.floor(Math.random()*(max-min+1))+min;
	    return (int)r;
	}
	void publi(){
		// R.integer.publi acts as a percentage. With a value of 30, the draws 1..30 out of 1..100
		// trigger an interstitial.
		int publi=getResources().getInteger(R.integer.publi);
		int randNum=randomNum(1, 100);
		if(randNum<=publi){
			displayInterstitial();
		}
	}
	/**
	 * Posts to the UI thread. If an ad is loaded it is shown; otherwise a new load starts, and the
	 * onAdLoaded listener calls back here once it arrives. Any exception thrown while posting is
	 * ignored.
	 */
	public void displayInterstitial() {
		try{
			runOnUiThread(new Runnable() {
			    @Override
			    public void run() {
			        if (interstitialAd.isLoaded()) {
			            interstitialAd.show();
			        }
			        else{
						AdRequest adRequest = new AdRequest.Builder().build();
			        	interstitialAd.loadAd(adRequest);
			        	interstitialAd.show();
			        }
			    }
			});
		}
		catch(Exception e){

		}
	}
	@Override
	public void onPause() {
		// Background music stops while the activity is not in the foreground.
		super.onPause();
		MusicManager2.pause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Music restarts only while the "music" preference is 1, which is also the default.
		if(musicInfo.getInt("music", 1)==1)MusicManager2.start(this, R.raw.background_game_music);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each retry, refresh or next level is a new activity, so the click sound is freed here.
		mp.release();
	}
}
