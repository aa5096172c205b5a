/*
 * Records microphone audio into an Arabic folder on external storage and plays recordings back,
 * holding one MediaPlayer and one recorder reference at a time. The constructor runs init, which
 * sets the shared static storage flag and folder that the record, play and delete methods then
 * read. startRecord creates a recorder and marks the state RECORDING; stopRecord or releaseRecord
 * then stops it and marks it RECORDED. The no-argument variants use one temporary file, while the
 * named ones use soundName.mp3.
 */
package com.evrirex.cantonese.dataprocessing;

import android.content.Context;
import android.media.AudioFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;

public class RecordManage {
	/**
	 * Static, so every instance shares the storage check made by the most recently constructed
	 * one.
	 */
	public static boolean		isSDCardExist			= false;
	public static File			sDPath					= null;
	private final String		mediaFileName			= "Tepm.acc";
	public static File			mediaRecordSDPath		= null;

	public static String		recentRecordSoundPathString	= null;

	private Context				mediaContext			= null;
	private MediaPlayer			mediaPlayer				= null;
	private File				tempMediaRecordFile		= null;
	private File				mediaRecordFile			= null;

	public RehearsalAudioRecorder	recorder			= null;
	public MediaState			mediaState				= null;

	public RecordManage(Context context) {
		mediaContext = context;
		init();
	}

	public enum MediaState {
		MEDIASTATE_NEVERRECORD, // without recording
		MEDIASTATE_RECORDING, // is recording
		MEDIASTATE_RECORDED // has recorded
	}

	/**
	 * check sdcard is available; if it is, create
	 * the directory sdcard/Arabic/
	 */
	private void init() {
		// Only the MEDIA_MOUNTED state counts as usable storage, so read-only media leave this
		// false.
		isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (isSDCardExist) {
			// This is the only place mediaState starts out, so without storage it stays null until
			// a record call sets it.
			mediaState = MediaState.MEDIASTATE_NEVERRECORD;
			sDPath = Environment.getExternalStorageDirectory();
			mediaRecordSDPath = new File(sDPath + "/Arabic/");
			mediaRecordSDPath.mkdirs();
		}
	}

	/**
	 * play the temporary record
	 */
	public void playRecord() {
		if (isSDCardExist && tempMediaRecordFile != null && tempMediaRecordFile.exists()) {
			// Stops and releases any earlier player first, so starting a new playback frees the
			// previous one instead of overlapping it.
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
			// MediaPlayer.create returns null when it cannot open the file, which is why start is
			// guarded below.
			mediaPlayer = MediaPlayer.create(mediaContext,
					Uri.parse(tempMediaRecordFile.getAbsolutePath()));
			try {
				if (mediaPlayer != null) {
					mediaPlayer.start();
				}

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(mediaContext, "NO SD CARD!!", Toast.LENGTH_SHORT).show();
		}
	}

	public void playRecord(String soundName) {
		// Reassigns the shared mediaRecordFile field, which startRecord(String) and
		// deleteRecordFile also overwrite; the toast below also appears when the file is missing.
		mediaRecordFile = new File(mediaRecordSDPath, soundName + ".mp3");
		if (isSDCardExist && (mediaRecordFile.exists())) {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
			mediaPlayer = MediaPlayer.create(mediaContext,
					Uri.parse(mediaRecordFile.getAbsolutePath()));
			try {
				if (mediaPlayer != null) {
					mediaPlayer.start();
				}

			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(mediaContext, "NO SD CARD!!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * stop playing record
	 */
	public void stopPlayRecord() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * create temp record file, fileName: mediaFileName, and start record
	 */
	public void startRecord() {
		try {
			if (isSDCardExist) {
				// Deletes the previous temporary recording before pointing the field at a new file
				// with the same name.
				if (tempMediaRecordFile != null) {
					tempMediaRecordFile.delete();
				}

				tempMediaRecordFile = new File(mediaRecordSDPath, mediaFileName);

				// Captures 44100 Hz stereo 16-bit PCM from the microphone. Any exception from here
				// to start is caught below and only printed, so the state stays unchanged.
				recorder = new RehearsalAudioRecorder(true, MediaRecorder.AudioSource.MIC,
						44100,
						AudioFormat.CHANNEL_CONFIGURATION_STEREO,
						AudioFormat.ENCODING_PCM_16BIT);
				// The output path is set first, then prepare and start are called in that order.
				recorder.setOutputFile(tempMediaRecordFile.getAbsolutePath());
				recorder.prepare();
				recorder.start();
				mediaState = MediaState.MEDIASTATE_RECORDING;
			} else {
				Toast.makeText(mediaContext, "NO SD CARD!!", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * record sound to
	 * Arabic/soundName.mp3
	 * 
	 * @param soundName
	 */
	public void startRecord(String soundName) {
		try {
			if (isSDCardExist) {
				mediaRecordFile = new File(mediaRecordSDPath, soundName + ".mp3");
				recorder = new RehearsalAudioRecorder(true, MediaRecorder.AudioSource.MIC,
						44100,
						AudioFormat.CHANNEL_CONFIGURATION_STEREO,
						AudioFormat.ENCODING_PCM_16BIT);
				recorder.setOutputFile(mediaRecordFile.getAbsolutePath());
				recorder.prepare();
				recorder.start();
				mediaState = MediaState.MEDIASTATE_RECORDING;
				// Set only after start returns, so a failed recording leaves the previous name in
				// place.
				recentRecordSoundPathString = soundName;
			} else {
				Toast.makeText(mediaContext, "NO SD CARD!!", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * delete file for name
	 * record_+filename+.mp3
	 * 
	 * @param soundName
	 */
	public void deleteRecordFile(String soundName) {
		if (isSDCardExist) {
			// Looks up record_<soundName>.mp3; a missing file or absent storage makes this a
			// no-op.
			mediaRecordFile = new File(mediaRecordSDPath, "record_" + soundName + ".mp3");
			if (mediaRecordFile.exists()) {
				mediaRecordFile.delete();
			}
		}
	}

	/**
	 * stop recording
	 */
	public void stopRecord() {
		// Set before the null check, so the state reads RECORDED even when no recorder was ever
		// created.
		mediaState = MediaState.MEDIASTATE_RECORDED;
		if (recorder != null) {
			// The field keeps the released recorder, so a later releaseRecord calls release on it
			// again.
			recorder.stop();
			recorder.release();
		}

	}

	/**
	 * release
	 */
	public void releaseRecord() {
		if (recorder != null) {
			recorder.release();
			// Clearing the field makes later stopRecord or releaseRecord calls skip the recorder.
			recorder = null;
			mediaState = MediaState.MEDIASTATE_RECORDED;
		}
	}
}
