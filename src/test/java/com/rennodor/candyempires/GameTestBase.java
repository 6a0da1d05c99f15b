package com.rennodor.candyempires;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntBinaryOperator;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** What the game's tests share: sounds the media stand-in knows, a finger's tap, and a board set to a known end. */
public abstract class GameTestBase {
	@Before
	public void knowTheSounds() {
		// Every source gets a length of 1000 ms and no preparing delay, so the shadow players can
		// prepare and start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** A tap as a finger gives it: it reaches the click listener only when the view takes taps. */
	static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		// dispatchTouchEvent goes through onTouchEvent, which clicks only when the view is
		// clickable; performClick would skip that check.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// The view posts its click to the looper, so idle runs the listener before the tap
		// returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	static Home home() {
		return Robolectric.buildActivity(Home.class).setup().get();
	}

	static MainActivity game(Intent intent) {
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String message() {
		return shadowOf(dialog()).getMessage().toString();
	}

	static void click(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int drawn(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The texts of the visible views of a screen, in the order they were added. */
	static List<String> texts(View view) {
		List<String> found = new ArrayList<>();
		// Hidden subtrees add nothing, so a closed menu's texts don't count.
		if (view.getVisibility() != View.VISIBLE) return found;
		if (view instanceof TextView) found.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return found;
	}

	/** The k-th colour that neither player's corner holds, and so that neither palette has crossed out. */
	static int free(MainActivity game, int k) {
		for (int colour : game.colores)
			if (colour != game.tablero[0][0].color && colour != game.tablero[game.height - 1][game.width - 1].color && k-- == 0) return colour;
		throw new AssertionError();
	}

	/** Paints every cell but the players' corners, which stay the only cells owned. */
	static void paint(MainActivity game, IntBinaryOperator colour) {
		for (int i = 0; i < game.height; i++)
			for (int j = 0; j < game.width; j++)
				if ((i != 0 || j != 0) && (!game.dosJugadores || i != game.height - 1 || j != game.width - 1)) {
					game.tablero[i][j].color = colour.applyAsInt(i, j);
					game.tablero[i][j].jugada = 0;
				}
		// With every other cell unowned, the scores count only the kept corners: 1 and 1, or 1 and
		// 0 with one player.
		game.puntuaciones[0] = 1;
		game.puntuaciones[1] = game.dosJugadores ? 1 : 0;
	}

	/** Fills the board with one colour that the first tap then floods. */
	static void win(MainActivity game) {
		int colour = free(game, 0);
		paint(game, (i, j) -> colour);
		// One tap floods the whole board, ending the game in one move.
		tap(palette1(game, colour));
	}

	static View palette1(MainActivity game, int colour) {
		return game.jugador1[game.getIndice(colour)];
	}
}
