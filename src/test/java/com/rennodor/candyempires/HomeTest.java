/*
 * Exercises Home's menu under Robolectric by clicking its real buttons. Each test reads back the
 * visible texts of the Relative1 layout, the Intent a button starts, dialogs and toasts, and the
 * "music" and "levels" preferences. Submenus open inside the same layout, so one back closes a
 * submenu and only another back finishes Home. Music and sound flags live in preferences, so Help
 * reads what Home wrote and the reverse. MusicManager.menu's player follows the music flag.
 */
package com.rennodor.candyempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The menu's jobs, each from Home as the program starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends GameTestBase {
	@Test
	public void submenusOpenAndBackClosesThemThenHome() {
		// Stored records show beside their sizes; Medium has none and shows 0.
		prefs("levels").edit().putInt("small", 12).putInt("large", 40).commit();
		Home home = home();
		View menu = home.findViewById(R.id.Relative1);

		home.singlePlayer.performClick();
		// texts returns views in the order they were added, so each size label comes just before
		// its record.
		assertEquals(List.of("Levels", "Small", "12", "Medium", "0", "Large", "40", "Customize"), texts(menu));
		home.onBackPressed();
		// Back from a submenu returns to the main menu and does not leave.
		assertEquals(List.of("Single Player", "MultiPlayer", "Help", "Rate App"), texts(menu));

		home.multiPlayer.performClick();
		assertEquals(List.of("Small", "Medium", "Large", "Customize"), texts(menu));
		home.onBackPressed();
		assertEquals(View.VISIBLE, home.logo.getVisibility());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void sizeButtonsStartGamesForTheirSubmenu() {
		Home home = home();
		// Row players - 1 holds that submenu's three size buttons.
		View[][] sizes = {{home.small, home.medium, home.large}, {home.small2, home.medium2, home.large2}};
		for (int players = 1; players <= 2; players++) {
			(players == 1 ? home.singlePlayer : home.multiPlayer).performClick();
			for (int difficulty = 1; difficulty <= 3; difficulty++) {
				sizes[players - 1][difficulty - 1].performClick();
				// started takes the next started Intent off the queue, so each loop pass sees only
				// its own.
				Intent game = started(home);
				assertEquals(MainActivity.class.getName(), game.getComponent().getClassName());
				assertEquals(players, game.getIntExtra("players", 0));
				assertEquals(difficulty, game.getIntExtra("difficulty", -1));
				// Preset boards are square: 8, 12 or 16 cells a side.
				assertEquals(4 + 4 * difficulty, game.getIntExtra("width", 0));
				assertEquals(4 + 4 * difficulty, game.getIntExtra("height", 0));
				// level 0 marks a game that is not one of the Levels.
				assertEquals(0, game.getIntExtra("level", -1));
			}
			// Back returns to the main menu so the next submenu button is reachable.
			home.onBackPressed();
		}
	}

	@Test
	public void customizeShowsTheSizesAndPlayStartsThatBoard() {
		Home home = home();
		home.multiPlayer.performClick();
		home.custo.performClick();
		// Play and down start hidden; 500 ms of main-looper time reveals Play.
		assertEquals(View.INVISIBLE, home.down.getVisibility());
		assertEquals(View.INVISIBLE, home.play.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, home.play.getVisibility());
		assertTrue(texts(home.findViewById(R.id.Relative1)).containsAll(List.of("Width", "Height", "Play")));

		// 20 and 5 are the two ends of the accepted range.
		home.input.setText("20");
		home.input2.setText("5");
		home.play.performClick();
		Intent game = started(home);
		assertEquals(20, game.getIntExtra("width", 0));
		assertEquals(5, game.getIntExtra("height", 0));
		// difficulty 0 marks a custom board, and players comes from the submenu the custom screen
		// was opened in.
		assertEquals(0, game.getIntExtra("difficulty", -1));
		assertEquals(2, game.getIntExtra("players", 0));
	}

	@Test
	public void playRefusesEmptyOutOfRangeAndOverlongSizes() {
		Home home = home();
		home.singlePlayer.performClick();
		home.custo.performClick();
		// Each pair breaks one rule: an empty width, width 4 below 5, height 21 above 20, and an
		// 11-digit width beyond the int range.
		String[][] wrong = {{"", "10"}, {"4", "10"}, {"10", "21"}, {"12345678901", "10"}};
		for (String[] size : wrong) {
			home.input.setText(size[0]);
			home.input2.setText(size[1]);
			home.play.performClick();
			assertEquals("Incorrect values! [5-20]", message());
			// A refused size starts no game.
			assertNull(started(home));
		}
	}

	@Test
	public void rateAppOpensTheStorePageOrSaysThereIsNone() {
		Home home = home();
		home.rateApp.performClick();
		Intent store = started(home);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The Intent opens the app's own store page.
		assertEquals("market://details?id=com.rennodor.candyempires", store.getDataString());

		// checkActivities(true) makes startActivity fail when nothing resolves the Intent, so the
		// second click takes the no-store path and shows a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		home.rateApp.performClick();
		assertEquals("Unable to find Google Play app.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void musicAndSoundButtonsFlipTheirIconFlagAndMusicOnEveryScreen() {
		Home home = home();
		SharedPreferences flags = home.getSharedPreferences("music", 0);
		assertTrue(MusicManager.menu.player.isPlaying());

		// The music button swaps the icon to musicaa, writes 0, and pauses the menu music.
		home.music.performClick();
		assertEquals(R.drawable.musicaa, drawn(home.music));
		assertEquals(0, flags.getInt("music", 1));
		assertFalse(MusicManager.menu.player.isPlaying());
		home.sound.performClick();
		assertEquals(R.drawable.nosound, drawn(home.sound));
		assertEquals(0, flags.getInt("sound", 1));

		home.help.performClick();
		// Help, built from the Intent Home started, shows the icons for the flags Home stored.
		Help help = Robolectric.buildActivity(Help.class, started(home)).setup().get();
		assertEquals(R.drawable.musicaa, drawn(help.music));
		assertEquals(R.drawable.nosound, drawn(help.sound));
		assertFalse(MusicManager.menu.player.isPlaying());
		// Flipping both on Help writes 1 to each flag and restarts the menu music.
		help.music.performClick();
		help.sound.performClick();
		assertEquals(R.drawable.musica, drawn(help.music));
		assertEquals(R.drawable.sound, drawn(help.sound));
		assertEquals(1, flags.getInt("music", 0));
		assertEquals(1, flags.getInt("sound", 0));
		assertTrue(MusicManager.menu.player.isPlaying());
	}

	@Test
	public void levelsAndHelpOpenTheirScreens() {
		Home home = home();
		home.singlePlayer.performClick();
		home.levels.performClick();
		assertEquals(Levels.class.getName(), started(home).getComponent().getClassName());

		home.onBackPressed();
		home.help.performClick();
		Help help = Robolectric.buildActivity(Help.class, started(home)).setup().get();
		View page = help.findViewById(R.id.Relative3);
		// The Help page has four texts and three plain pictures; image buttons are left out of the
		// count.
		assertEquals(4, texts(page).size());
		int pictures = 0;
		View last = null;
		for (int i = 0; i < ((android.view.ViewGroup) page).getChildCount(); i++) {
			View child = ((android.view.ViewGroup) page).getChildAt(i);
			if (child instanceof ImageView && !(child instanceof ImageButton)) pictures++;
			if (child instanceof TextView) last = child;
		}
		assertEquals(3, pictures);
		ScrollView scroll = (ScrollView) page.getParent();
		// Idling lets layout run before heights are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The last text starts below the visible area, and scrolling to its bottom brings it into
		// view.
		assertTrue(last.getBottom() > scroll.getHeight());
		scroll.scrollTo(0, last.getBottom());
		assertTrue(last.getBottom() <= scroll.getScrollY() + scroll.getHeight());
		assertEquals(View.VISIBLE, help.music.getVisibility());
		assertEquals(View.VISIBLE, help.sound.getVisibility());
	}
}
