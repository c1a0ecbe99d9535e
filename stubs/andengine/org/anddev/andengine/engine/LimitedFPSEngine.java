// Stand-in for AndEngine GLES1's LimitedFPSEngine: an Engine stepping at most a given number of frames a second.
package org.anddev.andengine.engine;

import org.anddev.andengine.engine.options.EngineOptions;

public class LimitedFPSEngine extends Engine {
	private final long mFrameMilliseconds;

	public LimitedFPSEngine(final EngineOptions pEngineOptions, final int pFramesPerSecond) {
		super(pEngineOptions);
		mFrameMilliseconds = Math.max(1, 1000L / pFramesPerSecond);
	}

	@Override protected long getFrameMilliseconds() { return mFrameMilliseconds; }
}
