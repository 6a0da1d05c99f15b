/*
 * Drives the Levels screen and the level games it starts. The screen's buttons have ids 1 to 24,
 * matching their level numbers. The highest unlocked level is the "levelss" int in "levels"
 * preferences. level() writes it before building the screen, so the buttons are built with that
 * value. Tests then use the base class's paint and win for a known board, and check move counts,
 * the unlock stored on a win, dialogs and the Intent each dialog button starts.
 */
package com.rennodor.candyempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Levels screen and the level games that it starts. */
@RunWith(RobolectricTestRunner.class)
public class LevelsTest extends GameTestBase {
	/** The game that the Levels screen starts for this level, with levels up to open unlocked. */
	static MainActivity level(int level, int open) {
		prefs("levels").edit().putInt("levelss", open).commit();
		Levels screen = Robolectric.buildActivity(Levels.class).setup().get();
		// Idling runs posted work so the level buttons exist before they are looked up.
		shadowOf(Looper.getMainLooper()).idle();
		tap(screen.findViewById(level));
		return game(started(screen));
	}

	@Test
	public void levelsScreenListsTwentyFourLevelsAndOpensOnlyUnlockedOnes() {
		prefs("levels").edit().putInt("levelss", 3).commit();
		Levels screen = Robolectric.buildActivity(Levels.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		for (int level = 1; level <= 24; level++) {
			Button button = screen.findViewById(level);
			assertEquals("Level " + level, button.getText().toString());
			// 2 - level % 2 is 1 for odd levels and 2 for even, so odd buttons align with button 1
			// and even ones with button 2.
			assertEquals(screen.findViewById(2 - level % 2).getLeft(), button.getLeft());
			// Levels up to the unlocked 3 get the open background, and later ones the locked one.
			assertEquals(level <= 3 ? R.drawable.buttons_menu : R.drawable.buttons_locked, drawn(button));
		}
		View last = screen.findViewById(24);
		ScrollView scroll = (ScrollView) last.getParent().getParent();
		assertTrue(last.getBottom() > scroll.getHeight());
		scroll.scrollTo(0, last.getBottom());
		assertTrue(last.getBottom() <= scroll.getScrollY() + scroll.getHeight());

		// A locked level starts nothing, while an open one starts its game with the level extra.
		tap(screen.findViewById(4));
		assertNull(started(screen));
		tap(screen.findViewById(3));
		Intent game = started(screen);
		assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
		assertEquals(3, game.getIntExtra("level", 0));
	}

	@Test
	public void returningToTheScreenRebuildsItsButtonsOnceWithLevelsUnlockedMeanwhile() {
		prefs("levels").edit().putInt("levelss", 3).commit();
		// The screen is paused, and level 4 is unlocked while it is away.
		ActivityController<Levels> screen = Robolectric.buildActivity(Levels.class).setup().pause();
		prefs("levels").edit().putInt("levelss", 4).commit();
		screen.resume();
		// Exactly 25 children means resume rebuilt the 24 buttons once rather than adding a second
		// set.
		assertEquals(25, ((ViewGroup) screen.get().findViewById(R.id.Relative2)).getChildCount());
		assertEquals(R.drawable.buttons_menu, drawn(screen.get().findViewById(4)));
	}

	@Test
	public void eachTapFloodsFromTheCornerCountsAndCrossesTheColourPlayed() {
		MainActivity game = level(2, 2);
		assertEquals(8, game.width.intValue());
		assertEquals(8, game.height.intValue());
		// Level 2 is 8 by 8 and shows moves used out of 14.
		assertTrue(texts(game.findViewById(R.id.Relative)).containsAll(List.of("LEVEL 2", "0/14")));
		int corner = game.tablero[0][0].color, top = free(game, 0), rest = free(game, 1);
		// The corner's own colour starts crossed out.
		assertEquals(View.VISIBLE, game.equis1[game.getIndice(corner)].getVisibility());
		// Row 0 is top and the rest is rest, so one tap on top takes exactly row 0. jugada 1 marks
		// the 8 cells taken by move 1.
		paint(game, (i, j) -> i == 0 ? top : rest);

		tap(palette1(game, top));
		for (int j = 0; j < 8; j++) assertEquals(1, game.tablero[0][j].jugada);
		assertEquals(0, game.tablero[1][0].jugada);
		assertEquals(8, game.puntuaciones[0]);
		assertEquals(top, game.tablero[0][0].color);
		assertTrue(texts(game.findViewById(R.id.Relative)).contains("1/14"));
		assertEquals(View.VISIBLE, game.equis1[game.getIndice(top)].getVisibility());
		assertFalse(palette1(game, top).isClickable());
		// The colour left behind is no longer crossed out and can be played again.
		assertEquals(View.INVISIBLE, game.equis1[game.getIndice(corner)].getVisibility());
		assertTrue(palette1(game, corner).isClickable());
	}

	@Test
	public void finishingTheHighestLevelUnlocksTheNextAndNextLevelStartsIt() {
		MainActivity game = level(2, 2);
		win(game);
		assertEquals("You have finished this level!", message());
		// Winning level 2 while 2 is the highest unlocked raises it to 3; the positive button then
		// starts level 3.
		assertEquals(3, prefs("levels").getInt("levelss", 0));
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.isFinishing());
		MainActivity next = game(started(game));
		assertTrue(texts(next.findViewById(R.id.Relative)).contains("LEVEL 3"));

		// Replaying level 2 with 5 unlocked leaves the value at 5.
		MainActivity replay = level(2, 5);
		win(replay);
		assertEquals("You have finished this level!", message());
		assertEquals(5, prefs("levels").getInt("levelss", 0));
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(replay.isFinishing());
		assertNull(started(replay));
	}

	@Test
	public void finishingLevel24SaysEveryLevelIsDone() {
		MainActivity game = level(24, 24);
		assertEquals(20, game.width.intValue());
		win(game);
		assertEquals("Levels completed!", shadowOf(dialog()).getTitle().toString());
		// With no level after 24, the positive button is hidden and the value stays 24.
		assertFalse(dialog().getButton(AlertDialog.BUTTON_POSITIVE).isShown());
		assertEquals(24, prefs("levels").getInt("levelss", 0));
		click(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(game.isFinishing());
	}

	@Test
	public void usingTheLastMoveWithoutFloodingLosesAndRetryStartsTheLevelAgain() {
		MainActivity game = level(1, 1);
		int flood = free(game, 0), other = free(game, 1), left = free(game, 2);
		// Cell [6][6] keeps a third colour that no move plays, so the flood never covers it.
		paint(game, (i, j) -> i == 6 && j == 6 ? left : flood);
		// Taps alternate flood and other; no dialog shows before any of the 13 taps, only after
		// the last.
		for (int move = 1; move <= 13; move++) {
			assertNull(dialog());
			tap(palette1(game, move % 2 == 1 ? flood : other));
		}
		assertEquals("You have used every movement", message());
		// All cells but [6][6] end up owned, 48 in all.
		assertEquals(48, game.puntuaciones[0]);
		click(AlertDialog.BUTTON_POSITIVE);
		// Retry restarts level 1 and finishes this game.
		assertEquals(1, started(game).getIntExtra("level", 0));
		assertTrue(game.isFinishing());
	}
}
