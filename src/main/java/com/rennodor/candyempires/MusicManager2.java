package com.rennodor.candyempires;

import android.content.Context;

/** Plays the game music on a loop as MusicManager does, in a player of its own. */
public class MusicManager2 {
	/**
	 * A MusicManager of its own, so pausing game music leaves the menu music's place alone.
	 */
	static final MusicManager game = new MusicManager();

	public static void start(Context context, int music){
		game.play(context, music);
	}

	public static void pause(){
		game.hold();
	}
}
