package com.evrirex.cantonese.dataprocessing;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records uncompressed PCM through AudioRecord into a WAV file. The RIFF header is written with
 * empty sizes at prepare() and filled in at stop(). Audio is read every 100 ms, when AudioRecord
 * reports its periodic position.
 */
public class RehearsalAudioRecorder {
	private static final int	TIMER_INTERVAL		= 100;	// ms between reads

	private AudioRecord			audioRecorder		= null;
	private RandomAccessFile	randomAccessWriter	= null;
	private String				filePath			= null;
	private byte[]				buffer				= null;
	private int					payloadSize			= 0;
	private short				channels;
	private short				bitsPerSample;
	private int					sampleRate;

	/**
	 * @param uncompressed true, the only mode written here (RecordManage asks for no other)
	 */
	public RehearsalAudioRecorder(boolean uncompressed, int audioSource, int sampleRate,
			int channelConfig, int audioFormat) {
		this.sampleRate = sampleRate;
		// Any config but mono counts as two channels, and any format but 16-bit PCM as 8 bits.
		channels = (short) (channelConfig == AudioFormat.CHANNEL_CONFIGURATION_MONO ? 1 : 2);
		bitsPerSample = (short) (audioFormat == AudioFormat.ENCODING_PCM_16BIT ? 16 : 8);
		int frameSize = channels * bitsPerSample / 8;
		// Frames per 100 ms. At 44100 Hz this is 4410 frames, and with 16-bit mono (2-byte frames)
		// the read buffer is 8820 bytes.
		int framePeriod = sampleRate * TIMER_INTERVAL / 1000;
		buffer = new byte[framePeriod * frameSize];
		// AudioRecord takes only a whole number of frames
		int bufferSize = Math.max(buffer.length * 2,
				AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat));
		bufferSize -= bufferSize % frameSize;
		// At least twice one read, so the next period's audio has room while the last is written
		// to the file.
		audioRecorder = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
		audioRecorder.setRecordPositionUpdateListener(updateListener);
		// Every framePeriod frames a notification triggers one read of at most one buffer.
		audioRecorder.setPositionNotificationPeriod(framePeriod);
	}

	private AudioRecord.OnRecordPositionUpdateListener updateListener = new AudioRecord.OnRecordPositionUpdateListener() {
		public void onPeriodicNotification(AudioRecord recorder) {
			readBuffer();
		}

		public void onMarkerReached(AudioRecord recorder) {
		}
	};

	private void readBuffer() {
		// read returns 0 or a negative error code when it gets nothing. Only positive counts are
		// written and added to payloadSize.
		int count = audioRecorder.read(buffer, 0, buffer.length);
		// The writer is null before prepare() and after stop() or release(), so late notifications
		// write nothing.
		if (count > 0 && randomAccessWriter != null) {
			try {
				randomAccessWriter.write(buffer, 0, count);
				payloadSize += count;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public void setOutputFile(String path) {
		filePath = path;
	}

	/**
	 * open the output file and write the header, its sizes left at 0
	 */
	public void prepare() throws IOException {
		randomAccessWriter = new RandomAccessFile(filePath, "rw");
		// Cuts off any older recording at this path, so no old bytes follow the new data.
		randomAccessWriter.setLength(0);
		randomAccessWriter.writeBytes("RIFF");
		// RIFF chunk size, filled in at stop() as 36 + payload.
		randomAccessWriter.writeInt(0);
		randomAccessWriter.writeBytes("WAVE");
		randomAccessWriter.writeBytes("fmt ");
		// WAV fields are little-endian and RandomAccessFile writes big-endian, hence reverseBytes.
		randomAccessWriter.writeInt(Integer.reverseBytes(16));
		randomAccessWriter.writeShort(Short.reverseBytes((short) 1));	// PCM
		randomAccessWriter.writeShort(Short.reverseBytes(channels));
		randomAccessWriter.writeInt(Integer.reverseBytes(sampleRate));
		// Bytes per second, e.g. 44100 * 1 * 16 / 8 = 88200 for 16-bit mono.
		randomAccessWriter.writeInt(Integer.reverseBytes(sampleRate * channels * bitsPerSample / 8));
		// Bytes per frame, e.g. 2 for 16-bit mono.
		randomAccessWriter.writeShort(Short.reverseBytes((short) (channels * bitsPerSample / 8)));
		randomAccessWriter.writeShort(Short.reverseBytes(bitsPerSample));
		randomAccessWriter.writeBytes("data");
		// Data size at offset 40, filled in at stop().
		randomAccessWriter.writeInt(0);
		payloadSize = 0;
	}

	public void start() {
		audioRecorder.startRecording();
		// the first read starts the periodic notifications
		readBuffer();
	}

	/**
	 * stop recording and fill in the header's sizes
	 */
	public void stop() {
		audioRecorder.stop();
		try {
			// The header is 44 bytes. Offset 4 holds the size after the first 8 bytes (36 +
			// payload) and offset 40 the payload alone.
			randomAccessWriter.seek(4);
			randomAccessWriter.writeInt(Integer.reverseBytes(36 + payloadSize));
			randomAccessWriter.seek(40);
			randomAccessWriter.writeInt(Integer.reverseBytes(payloadSize));
			randomAccessWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Cleared even when closing failed, so readBuffer and release leave the file alone.
		randomAccessWriter = null;
	}

	public void release() {
		// Closes the file only when stop() did not, and then the header sizes stay 0.
		if (randomAccessWriter != null) {
			try {
				randomAccessWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			randomAccessWriter = null;
		}
		audioRecorder.release();
	}
}
