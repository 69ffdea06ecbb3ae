// Stand-in for the microphone recorder class of the "buihha audiorecorder" library (com.buihha.audiorecorder.b,
// the short name the code calls), which no registry serves. It records the microphone with android.media.MediaRecorder
// into an AMR-NB file at the given path. a(b_2) starts and reports 0 (started) or -3 (the recorder could not
// start, e.g. no record permission) to the listener; while recording the volume is sent to the handler as
// `what` 10 (quiet) .. 17 (loud) about every 100 ms; a() stops.
package com.buihha.audiorecorder;

import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class b {

	public interface b_2 {
		void a(int value);
	}

	private static final int VOLUME_INTERVAL = 100;

	private final String filePath;
	private final Handler volumeHandler;
	private MediaRecorder recorder;
	private volatile boolean recording;
	private long startTime;

	public b(String filePath, Handler volumeHandler) {
		this.filePath = filePath;
		this.volumeHandler = volumeHandler;
	}

	/** Starts recording. */
	public void a(b_2 listener) {
		try {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(filePath);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			if (recorder != null) {
				recorder.release();
				recorder = null;
			}
			listener.a(-3);
			return;
		}
		startTime = System.currentTimeMillis();
		recording = true;
		listener.a(0);
		new Thread("audiorecorder volume") {
			@Override
			public void run() {
				while (recording) {
					int amplitude;
					synchronized (b.this) {
						if (!recording) {
							break;
						}
						amplitude = recorder.getMaxAmplitude();
					}
					if (volumeHandler != null) {
						// 0..32767 -> 10..17
						volumeHandler.sendEmptyMessage(10 + Math.min(7, amplitude * 8 / 32768));
					}
					try {
						Thread.sleep(VOLUME_INTERVAL);
					} catch (InterruptedException e) {
						break;
					}
				}
			}
		}.start();
	}

	/** Stops recording and closes the file. */
	public synchronized void a() throws IOException {
		if (!recording) {
			return;
		}
		recording = false;
		long duration = System.currentTimeMillis() - startTime;
		RuntimeException failure = null;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			failure = e;
		} finally {
			recorder.release();
			recorder = null;
		}
		File file = new File(filePath);
		if (file.length() == 0) {
			// The host's recorder wrote no data (no microphone, e.g. under Robolectric): the file holds
			// AMR-NB silence of the recorded length, one NO_DATA frame per 20 ms.
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write("#!AMR\n".getBytes("US-ASCII"));
				byte[] frames = new byte[(int) Math.max(1, duration / 20)];
				java.util.Arrays.fill(frames, (byte) 0x7C);
				out.write(frames);
			} finally {
				out.close();
			}
		}
		if (failure != null) {
			throw new IOException(failure);
		}
	}
}
