package com.lordavia.talkingfairy.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays a sequence of drawables on one ImageView, each for the same interval, timed on the main
 * thread. A looping container starts over after its last frame until it is stopped; a one-shot
 * container tells its listener once its last frame has been shown.
 */
public class AnimationsContainer {

	public interface OnAnimationStoppedListener {
		void onAnimationStopped();
	}

	private final ImageView imageView;
	private final boolean loop;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int[] frames = new int[0];
	private int interval;
	private int index;
	private OnAnimationStoppedListener listener;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			if (index == frames.length) {
				if (!loop) {
					if (listener != null) {
						listener.onAnimationStopped();
					}
					return;
				}
				index = 0;
			}
			imageView.setImageResource(frames[index++]);
			handler.postDelayed(this, interval);
		}
	};

	public AnimationsContainer(ImageView imageView, boolean loop) {
		this.imageView = imageView;
		this.loop = loop;
	}

	/**
	 * The frames in order, each shown for interval ms; a repeated entry is a hold.
	 */
	public void addAllFrames(int[] frames, int interval) {
		this.frames = frames;
		this.interval = interval;
	}

	/**
	 * Shows the frames from the first one. A run already going is replaced, not doubled.
	 */
	public void start() {
		stop();
		index = 0;
		nextFrame.run();
	}

	/**
	 * Ends the run at once, without telling the listener.
	 */
	public void stop() {
		handler.removeCallbacks(nextFrame);
	}

	public void setOnAnimationStoppedListener(OnAnimationStoppedListener listener) {
		this.listener = listener;
	}
}
