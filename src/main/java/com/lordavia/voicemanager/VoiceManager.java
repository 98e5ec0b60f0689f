package com.lordavia.voicemanager;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.PlaybackParams;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a file of the app's own and plays the last recording back at a
 * given rate, faster and higher when the rate is above 1.
 */
public class VoiceManager {
	private static VoiceManager instance;

	private final Context context;
	private MediaRecorder recorder;
	private MediaPlayer player;
	private File archivo;
	private long inicio;
	private long duracion;

	private VoiceManager(Context context) {
		this.context = context;
	}

	public static synchronized VoiceManager getInstance(Context context) {
		if (instance == null) {
			instance = new VoiceManager(context);
		}
		return instance;
	}

	/**
	 * Starts recording the microphone into the cache folder, over the last recording.
	 */
	public void grabar() {
		archivo = new File(context.getCacheDir(), "grabacion.3gp");
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(archivo.getAbsolutePath());
		try {
			recorder.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
		recorder.start();
		inicio = SystemClock.elapsedRealtime();
	}

	/**
	 * Stops the recording. One too short to hold any sound leaves nothing to play.
	 */
	public void detener() {
		duracion = SystemClock.elapsedRealtime() - inicio;
		try {
			recorder.stop();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		recorder.release();
		recorder = null;
	}

	/**
	 * The last recording's length in milliseconds.
	 */
	public long getDuration() {
		return duracion;
	}

	/**
	 * Plays the last recording back at the given rate, in speed and pitch.
	 */
	public void reproducir(float rate) {
		detenerReproduccion();
		player = new MediaPlayer();
		try {
			player.setDataSource(archivo.getAbsolutePath());
			player.prepare();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		player.setPlaybackParams(new PlaybackParams().setSpeed(rate).setPitch(rate));
		player.start();
	}

	/**
	 * Stops the playback, if there is one.
	 */
	public void detenerReproduccion() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * The last recording's file, or null before any recording.
	 */
	public File getArchivo() {
		return archivo;
	}
}
