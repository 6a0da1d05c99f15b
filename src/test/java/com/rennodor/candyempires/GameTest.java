/*
 * Drives MainActivity under Robolectric through the games that Home starts. preset builds the
 * launching Intent by clicking Home's own buttons, and game() creates the activity from it. The
 * base class's paint, free and win then set the board to a known state, and taps go through the
 * real touch path. Each test reads results back from tablero and puntuaciones, the visible texts,
 * the latest dialog, the "levels" preferences and the Intent the activity starts next. paint
 * writes cells and scores directly, so it must run after setup and before the first tap.
 */
package com.rennodor.candyempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Free games, two players, restart, back and sounds, each started from the extras that Home sends. */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends GameTestBase {
	/** What Home's Small (1), Medium (2) or Large (3) button starts in the submenu for those players. */
	static Intent preset(int players, int difficulty) {
		// Going through Home, not building the Intent by hand, means the test gets exactly the
		// extras Home attaches.
		Home home = home();
		(players == 1 ? home.singlePlayer : home.multiPlayer).performClick();
		// The single-player submenu uses small/medium/large and the two-player one
		// small2/medium2/large2, so players 2 with difficulty 2 clicks medium2.
		View[] sizes = players == 1 ? new View[] {home.small, home.medium, home.large} : new View[] {home.small2, home.medium2, home.large2};
		sizes[difficulty - 1].performClick();
		// The Intent Home started, or null if the click started no activity.
		return started(home);
	}

	/**
	 * Only visible views under the board's Relative layout are read, so hidden labels never match.
	 */
	static List<String> texts(MainActivity game) {
		return texts(game.findViewById(R.id.Relative));
	}

	@Test
	public void presetGamesShowTheirSizeAndStoreTheirRecord() {
		// Index difficulty - 1 picks both the title shown and the preference key the win is stored
		// under.
		String[] titles = {"SMALL", "MEDIUM", "LARGE"}, records = {"small", "medium", "large"};
		for (int difficulty = 1; difficulty <= 3; difficulty++) {
			MainActivity game = game(preset(1, difficulty));
			// The board has 4 + 4 * difficulty rows: 8, 12 and 16 for Small, Medium and Large.
			assertEquals(4 + 4 * difficulty, game.tablero.length);
			assertTrue(texts(game).containsAll(List.of(titles[difficulty - 1], "0")));
			win(game);
			assertTrue(texts(game).contains("1"));
			assertEquals("You have finished this game!", message());
			// win takes a single tap, so the stored record for that size is 1.
			assertEquals(1, prefs("levels").getInt(records[difficulty - 1], 0));
			click(AlertDialog.BUTTON_NEGATIVE);
			assertTrue(game.isFinishing());
		}
	}

	@Test
	public void onlyFewerMovesReplaceARecordAndRetryStartsTheSameGame() {
		// Seeds a record of 5 moves, so the first one-move win must replace it.
		prefs("levels").edit().putInt("small", 5).commit();
		win(game(preset(1, 1)));
		assertEquals(1, prefs("levels").getInt("small", 0));

		MainActivity game = game(preset(1, 1));
		// The board is painted flood everywhere; tapping other first adds no cells, and tapping
		// flood then wins in 2 moves, more than the stored 1.
		int flood = free(game, 0), other = free(game, 1);
		paint(game, (i, j) -> flood);
		tap(palette1(game, other));
		tap(palette1(game, flood));
		assertEquals("You have finished this game!", message());
		assertEquals(1, prefs("levels").getInt("small", 0));
		// The positive button retries: it starts MainActivity again with the same difficulty and
		// players extras and finishes this one.
		click(AlertDialog.BUTTON_POSITIVE);
		Intent again = started(game);
		assertEquals(1, again.getIntExtra("difficulty", 0));
		assertEquals(1, again.getIntExtra("players", 0));
		assertTrue(game.isFinishing());
	}

	@Test
	public void customGameIsTitledBySizeAndSaysFinished() {
		Home home = home();
		home.singlePlayer.performClick();
		home.custo.performClick();
		// Home shows Play only after a delay; advancing the main looper 500 ms lets that run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		home.input.setText("6");
		home.input2.setText("9");
		home.play.performClick();
		MainActivity game = game(started(home));
		// Width 6 and height 9 give 9 rows of 6 cells, since tablero is indexed [row][column].
		assertEquals(9, game.tablero.length);
		assertEquals(6, game.tablero[0].length);
		// A custom game is titled width X height.
		assertTrue(texts(game).contains("6X9"));
		win(game);
		assertEquals("You have finished!", message());
	}

	@Test
	public void twoPlayersTakeTurnsOnTheirOwnPalette() {
		MainActivity game = game(preset(2, 1));
		// On the 8 by 8 Small board the two corners are [0][0] and [7][7].
		int first = free(game, 0), second = free(game, 1), corner = game.tablero[7][7].color;
		// Player 2's palette starts all grey because player 1 moves first.
		for (Button button : game.jugador2) assertEquals(Color.LTGRAY, ((ColorDrawable) button.getBackground()).getColor());
		// jugador2 is in reverse colour order, so colour index i sits at 5 - i. A player 2 tap out
		// of turn leaves its corner unchanged.
		tap(game.jugador2[5 - game.getIndice(first)]);
		assertEquals(corner, game.tablero[7][7].color);
		// The "a - b" score appears in two text views.
		assertEquals(2, Collections.frequency(texts(game), game.puntuaciones[0] + " - " + game.puntuaciones[1]));

		tap(palette1(game, first));
		assertEquals(first, game.tablero[0][0].color);
		assertEquals(2, Collections.frequency(texts(game), game.puntuaciones[0] + " - " + game.puntuaciones[1]));
		// After its move, player 1's palette greys out and stops taking taps.
		for (Button button : game.jugador1) {
			assertEquals(Color.LTGRAY, ((ColorDrawable) button.getBackground()).getColor());
			assertFalse(button.isClickable());
		}
		assertEquals(R.drawable.image1, drawn(game.jugador2[5]));
		// Player 2 may pick neither its own corner colour nor the one player 1 just took: both are
		// crossed out and unclickable.
		for (int colour : new int[] {first, corner}) {
			assertEquals(View.VISIBLE, game.equis2[5 - game.getIndice(colour)].getVisibility());
			assertFalse(game.jugador2[5 - game.getIndice(colour)].isClickable());
		}
		// tap goes through the touch path, which skips unclickable views, so this crossed-out
		// button changes nothing.
		tap(game.jugador2[5 - game.getIndice(first)]);
		assertEquals(corner, game.tablero[7][7].color);

		tap(game.jugador2[5 - game.getIndice(second)]);
		assertEquals(second, game.tablero[7][7].color);
		// After player 2 takes second, player 1 may pick neither that colour nor its own.
		for (int colour : new int[] {second, first}) {
			assertEquals(View.VISIBLE, game.equis1[game.getIndice(colour)].getVisibility());
			assertFalse(palette1(game, colour).isClickable());
		}
		// A colour that neither corner holds stays open to player 1.
		assertTrue(palette1(game, free(game, 0)).isClickable());
	}

	@Test
	public void twoPlayerGameNamesTheWinnerAndATieGoesToPlayer2() {
		// win floods the whole board for player 1 on its first move.
		win(game(preset(2, 1)));
		assertEquals("Player 1 has won!", message());

		MainActivity game = game(preset(2, 1));
		int left = free(game, 0), right = free(game, 1);
		// Columns 0-3 are left and 4-7 right, so each player floods 32 of the 64 cells. The 32 -
		// 32 tie goes to player 2.
		paint(game, (i, j) -> j < 4 ? left : right);
		tap(palette1(game, left));
		tap(game.jugador2[5 - game.getIndice(right)]);
		assertEquals(2, Collections.frequency(texts(game), "32 - 32"));
		assertEquals("Player 2 has won!", message());
	}

	@Test
	public void restartStartsTheSameGameAnew() {
		MainActivity game = game(preset(1, 2));
		ViewGroup board = game.findViewById(R.id.Relative);
		// Taps every image button on the board screen; the checks below expect one of them to
		// restart the game.
		for (int i = 0; i < board.getChildCount(); i++)
			if (board.getChildAt(i) instanceof ImageButton) tap(board.getChildAt(i));
		Intent again = started(game);
		assertEquals(MainActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(2, again.getIntExtra("difficulty", 0));
		assertTrue(game.isFinishing());
		// The restarted game is again Medium with 0 moves.
		assertTrue(texts(game(again)).containsAll(List.of("MEDIUM", "0")));
	}

	@Test
	public void backAsksBeforeLeavingTheGame() {
		MainActivity game = game(preset(1, 1));
		// Back first asks in a dialog; the negative button keeps the game running.
		game.onBackPressed();
		assertEquals("Are you sure you want to exit?", message());
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.isFinishing());
		game.onBackPressed();
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		// Confirming only finishes the game and starts no other activity.
		assertNull(started(game));
	}

	@Test
	public void movesClickOnlyWithSoundOnAndGameMusicFollowsTheScreen() {
		// The controller is kept so the test can pause and resume this same activity.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, preset(1, 1)).setup();
		MainActivity game = screen.get();
		// MusicManager2.game holds the game track's player; mp plays the move sound.
		assertTrue(MusicManager2.game.player.isPlaying());
		tap(palette1(game, free(game, 0)));
		assertTrue(game.mp.isPlaying());
		screen.pause();
		// Pausing the screen pauses the game music.
		assertFalse(MusicManager2.game.player.isPlaying());

		// With both flags at 0 in "music", resuming does not restart the music, and a new game's
		// move plays no sound.
		prefs("music").edit().putInt("sound", 0).putInt("music", 0).commit();
		screen.resume();
		assertFalse(MusicManager2.game.player.isPlaying());
		MainActivity quiet = game(preset(1, 1));
		tap(palette1(quiet, free(quiet, 0)));
		assertFalse(quiet.mp.isPlaying());
	}
}
