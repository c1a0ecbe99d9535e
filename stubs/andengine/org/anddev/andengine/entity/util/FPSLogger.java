// Stand-in for AndEngine GLES1's FPSLogger: counts frames and logs the frame rate every few seconds.
package org.anddev.andengine.entity.util;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.util.Debug;

public class FPSLogger implements IUpdateHandler {
	private final float mAverageDuration;
	private float mSecondsElapsed;
	private int mFrames;

	public FPSLogger() { this(5); }

	public FPSLogger(final float pAverageDuration) { mAverageDuration = pAverageDuration; }

	public float getFPS() { return mSecondsElapsed > 0 ? mFrames / mSecondsElapsed : 0; }

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		mFrames++;
		mSecondsElapsed += pSecondsElapsed;
		if (mSecondsElapsed > mAverageDuration) {
			Debug.d(String.format("FPS: %.2f", getFPS()));
			reset();
		}
	}

	@Override
	public void reset() {
		mFrames = 0;
		mSecondsElapsed = 0;
	}
}
