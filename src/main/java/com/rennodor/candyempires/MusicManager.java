package com.rennodor.candyempires;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the menu music on a loop. A pause keeps the place, so the next start of the same track
 * goes on from there.
 */
public class MusicManager {
	static MediaPlayer player;
	static int track;

	public static void start(Context context, int music){
		if (player != null && track != music){
			player.release();
			player = null;
		}
		if (player == null){
			player = MediaPlayer.create(context, music);
			player.setLooping(true);
			track = music;
		}
		player.start();
	}

	public static void pause(){
		if (player != null) player.pause();
	}
}
