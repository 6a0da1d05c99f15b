package com.rennodor.candyempires;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the menu music on a loop. A pause keeps the place, so the next start of the same track
 * goes on from there. MusicManager2 keeps the game music in a player of its own.
 */
public class MusicManager {
	static final MusicManager menu = new MusicManager();
	MediaPlayer player;
	int track;

	public static void start(Context context, int music){
		menu.play(context, music);
	}

	public static void pause(){
		menu.hold();
	}

	void play(Context context, int music){
		// A different track releases the old player and its place; only the same track resumes
		// where hold left it.
		if (player != null && track != music){
			player.release();
			player = null;
		}
		if (player == null){
			// A track's first start creates its player and sets it looping.
			player = MediaPlayer.create(context, music);
			player.setLooping(true);
			track = music;
		}
		player.start();
	}

	void hold(){
		if (player != null) player.pause();
	}
}
