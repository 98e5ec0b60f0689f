/*
 * Drives MainActivity under Robolectric and checks which drawable the fairy's ImageView shows
 * while the main looper's clock is moved forward by hand with idle. setUp gives each test a new
 * activity and a new shared VoiceManager, so recorder and player state cannot carry over from one
 * test to the next. The helpers tap views, read a view's resource id and walk a frame sequence in
 * 50 ms steps. Some tests then read private fields with ReflectionHelpers to check the recorder
 * and player states through pause, stop and destroy.
 */
package com.lordavia.talkingfairy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.lordavia.voicemanager.VoiceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Kept so tests can drive the lifecycle past setup, through pause, resume, stop and destroy.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * Both steps come before the activity is built, so it sees the one-second sounds and the
	 * VoiceManager that the tests later fetch with getInstance.
	 */
	@Before
	public void setUp() {
		// The host's media stand-in: every sound is a second long.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// The shared VoiceManager outlives a test; each test starts with a new one.
		ReflectionHelpers.setStaticField(VoiceManager.class, "instance", null);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	/**
	 * Moves the paused main looper's clock forward and runs every message due in that time, such
	 * as the frame posts of AnimationsContainer.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Returns the resource id that the view's current drawable was made from, so each assertion
	 * compares frame ids rather than drawables; it also works on image buttons, which are
	 * ImageViews.
	 */
	private int shown(int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private void tap(int id) {
		activity.findViewById(id).performClick();
	}

	/** The frames run once through on the fairy at 50 ms a frame and start over. */
	private void assertLoops(int[] frames) {
		// The loop runs to frames.length inclusive, so the last check proves looping: with 4
		// frames, step 4 expects frames[4 % 4], the first frame again.
		for (int i = 0; i <= frames.length; i++) {
			assertEquals("frame " + i, frames[i % frames.length], shown(R.id.imgFairy));
			idle(50);
		}
	}

	/** Plays once, ignoring taps meanwhile, then idles and takes a tap on the fairy again. */
	private void assertPlaysOnce(int button, int[] frames, int interval) {
		// Taps on the fairy and on the fly button between frames must leave the sequence
		// unchanged; after frames.length intervals the idle loop's first frame must be showing,
		// and a fairy tap must start the laugh again.
		tap(button);
		for (int i = 0; i < frames.length; i++) {
			assertEquals("frame " + i, frames[i], shown(R.id.imgFairy));
			tap(R.id.imgFairy);
			tap(R.id.imageButton1);
			idle(interval);
		}
		assertEquals(MainActivity.DEFAULT_IMAGE_RESOURCES[0], shown(R.id.imgFairy));
		tap(R.id.imgFairy);
		assertEquals(MainActivity.RISA_IMAGE_RESOURCES[0], shown(R.id.imgFairy));
	}

	@Test
	public void idleLoopsWithTheAmazonBannerLoaded() {
		assertLoops(MainActivity.DEFAULT_IMAGE_RESOURCES);
		assertEquals(View.GONE, activity.findViewById(R.id.startAppBanner).getVisibility());
	}

	@Test
	public void laughOnTheFairy() {
		assertPlaysOnce(R.id.imgFairy, MainActivity.RISA_IMAGE_RESOURCES, 50);
		// Each laugh's player is released once its clip has played, the last one at destroy.
		MediaPlayer played = ReflectionHelpers.getField(activity, "mPlayer");
		// By now a second laugh has started; this waits out its frames plus the one-second clip
		// set in setUp.
		idle(50 * MainActivity.RISA_IMAGE_RESOURCES.length + 1000);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
		tap(R.id.imgFairy);
		// The third laugh's player is still playing, so only destroy can bring it to END.
		MediaPlayer playing = ReflectionHelpers.getField(activity, "mPlayer");
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
	}

	@Test
	public void fly() {
		assertPlaysOnce(R.id.imageButton1, MainActivity.VUELA_IMAGE_RESOURCES, 15);
	}

	@Test
	public void kiss() {
		assertPlaysOnce(R.id.imageButton3, MainActivity.BESO_IMAGE_RESOURCES, 50);
	}

	@Test
	public void pauseStopsTheFramesAndResumeRestartsOneIdleLoop() {
		// Waits so the loop sits somewhere past its first frame. The unchanged frame 2000 ms after
		// pause shows that pause cancelled the posted frames.
		idle(2000);
		int frame = shown(R.id.imgFairy);
		controller.pause();
		idle(2000);
		assertEquals(frame, shown(R.id.imgFairy));

		controller.resume();
		// Starting from the first frame and moving one frame per 50 ms proves resume runs exactly
		// one loop; two loops would skip frames.
		assertLoops(MainActivity.DEFAULT_IMAGE_RESOURCES);
		tap(R.id.imgFairy);
		assertEquals(MainActivity.RISA_IMAGE_RESOURCES[0], shown(R.id.imgFairy));
	}

	@Test
	public void otherAppsOpensTheStoreAndTakesTapsAgainOnResume() {
		// After the store opens, the fairy stays on its idle frame when tapped; it takes taps
		// again only after a pause and resume.
		tap(R.id.imageButton4);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(activity.getString(R.string.marketURI), intent.getDataString());
		tap(R.id.imgFairy);
		assertNotEquals(MainActivity.RISA_IMAGE_RESOURCES[0], shown(R.id.imgFairy));

		controller.pause().resume();
		tap(R.id.imgFairy);
		assertEquals(MainActivity.RISA_IMAGE_RESOURCES[0], shown(R.id.imgFairy));
	}

	@Test
	public void talkRecordsThenPlaysBackWhileTalking() {
		VoiceManager vm = VoiceManager.getInstance(activity);
		tap(R.id.imageButton2);
		MediaRecorder recorder = ReflectionHelpers.getField(vm, "recorder");
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
		assertEquals(R.drawable.micror, shown(R.id.imageButton2));
		tap(R.id.imgFairy);
		tap(R.id.imageButton3);
		assertEquals(MainActivity.DEFAULT_IMAGE_RESOURCES[0], shown(R.id.imgFairy));

		// Records for 3 seconds before the second tap stops the recorder and starts playback.
		idle(3000);
		tap(R.id.imageButton2);
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
		MediaPlayer player = ReflectionHelpers.getField(vm, "player");
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals(DataSource.toDataSource(vm.getArchivo().getAbsolutePath()), shadowOf(player).getDataSource());
		assertEquals(R.drawable.microv, shown(R.id.imageButton2));
		int[] talking = MainActivity.TALKING_IMAGE_RESOURCES;
		assertLoops(talking);

		// assertLoops spent 50 ms per step over length + 1 steps, so this tops up to 2500 ms after
		// playback began. With 8 frames that is 450 ms spent and 2050 ms more.
		idle(2500 - 50 * (talking.length + 1));
		assertEquals(R.drawable.micro, shown(R.id.imageButton2));
		assertEquals(MainActivity.DEFAULT_IMAGE_RESOURCES[0], shown(R.id.imgFairy));
		tap(R.id.imgFairy);
		assertEquals(MainActivity.RISA_IMAGE_RESOURCES[0], shown(R.id.imgFairy));
	}

	@Test
	public void destroyDuringPlaybackLeavesTheFairyStill() {
		tap(R.id.imageButton2);
		idle(3000);
		tap(R.id.imageButton2);
		// Destroy comes during playback; the frame staying fixed for 3000 ms shows that no frame
		// post outlives it.
		controller.pause().stop().destroy();
		int frame = shown(R.id.imgFairy);
		idle(3000);
		assertEquals(frame, shown(R.id.imgFairy));
	}

	@Test
	public void shortRecordingIdlesAtOnceAndDestroyDeletesIt() throws Exception {
		VoiceManager vm = VoiceManager.getInstance(activity);
		tap(R.id.imageButton2);
		// A 400 ms recording counts as short. The fairy goes straight back to idle frame 0, and
		// after four 50 ms steps (200 ms) it shows frame 4.
		idle(400);
		tap(R.id.imageButton2);
		assertEquals(R.drawable.micro, shown(R.id.imageButton2));
		assertEquals(MainActivity.DEFAULT_IMAGE_RESOURCES[0], shown(R.id.imgFairy));
		idle(200);
		assertEquals(MainActivity.DEFAULT_IMAGE_RESOURCES[4], shown(R.id.imgFairy));

		MediaPlayer player = ReflectionHelpers.getField(vm, "player");
		File archivo = vm.getArchivo();
		// The host's recorder writes no file: stand in for the sound it would have written.
		assertTrue(archivo.exists() || archivo.createNewFile());
		// Destroy must release the player and delete the recording file.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertFalse(archivo.exists());
	}
}
