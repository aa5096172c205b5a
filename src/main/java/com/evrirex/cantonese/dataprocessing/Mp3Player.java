package com.evrirex.cantonese.dataprocessing;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.File;

/**
 * Plays the phrase sounds bundled in res/raw and the user's recordings. One sound plays at a
 * time: a new play stops the one before. A sound that cannot be opened plays nothing.
 */
public class Mp3Player {
	private Context		mContext	= null;
	private MediaPlayer	mediaPlayer	= null;

	public Mp3Player(Context context) {
		mContext = context;
	}

	/**
	 * play the bundled sound of that name, or else the user's recording of that name
	 * 
	 * @param soundName
	 */
	public void play(String soundName) {
		// getIdentifier returns 0 when no raw resource has that name, which sends the call to the
		// recordings folder.
		int resId = mContext.getResources().getIdentifier(soundName, "raw", mContext.getPackageName());
		if (resId != 0) {
			// MediaPlayer.create returns null when the sound cannot be opened. start then plays
			// nothing, but it still stops the sound before.
			start(MediaPlayer.create(mContext, resId));
		} else {
			play(soundName, 0);
		}
	}

	/**
	 * play the user's recording soundName.mp3 in the recordings folder
	 * 
	 * @param soundName
	 * @param type only tells this form from play(String)
	 */
	public void play(String soundName, int type) {
		File recordFile = new File(RecordManage.mediaRecordSDPath, soundName + ".mp3");
		if (recordFile.exists()) {
			start(MediaPlayer.create(mContext, Uri.fromFile(recordFile)));
		} else {
			// A missing recording still stops what was playing.
			stopPlaying();
		}
	}

	private void start(MediaPlayer player) {
		// The previous player is released before the new one is kept, so at most one is held.
		stopPlaying();
		mediaPlayer = player;
		if (mediaPlayer != null) {
			mediaPlayer.start();
		}
	}

	public void stopPlaying() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
