// Stand-in for AndEngine GLES1's AnimatedSprite (with the tile handling of its TiledSprite parent): a sprite
// showing one tile of a tiled region; animate() steps the tile over time.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends Sprite {
	public interface IAnimationListener {
		void onAnimationEnd(AnimatedSprite pAnimatedSprite);
	}

	private static final int LOOP_CONTINUOUS = -1;
	private boolean mAnimationRunning;
	private long[] mFrameDurations;
	private int[] mFrames;
	private int mFirstTile, mLoopCount, mFrameIndex;
	private long mAnimationProgress;
	private IAnimationListener mListener;

	public AnimatedSprite(final float pX, final float pY, final TiledTextureRegion pTiledTextureRegion) {
		this(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	public AnimatedSprite(final float pX, final float pY, final float pWidth, final float pHeight, final TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTiledTextureRegion);
	}

	@Override
	public TiledTextureRegion getTextureRegion() { return (TiledTextureRegion) mTextureRegion; }

	public int getCurrentTileIndex() { return getTextureRegion().getCurrentTileIndex(); }
	public void setCurrentTileIndex(final int pTileIndex) { getTextureRegion().setCurrentTileIndex(pTileIndex); }
	public void setCurrentTileIndex(final int pTileColumn, final int pTileRow) { getTextureRegion().setCurrentTileIndex(pTileColumn, pTileRow); }
	public void nextTile() { getTextureRegion().nextTile(); }
	public boolean isAnimationRunning() { return mAnimationRunning; }

	public AnimatedSprite animate(final long pFrameDurationEach) { return animate(pFrameDurationEach, true); }

	public AnimatedSprite animate(final long pFrameDurationEach, final boolean pLoop) {
		return animate(pFrameDurationEach, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	public AnimatedSprite animate(final long pFrameDurationEach, final int pLoopCount, final IAnimationListener pListener) {
		final long[] durations = new long[getTextureRegion().getTileCount()];
		java.util.Arrays.fill(durations, pFrameDurationEach);
		return animate(durations, null, 0, pLoopCount, pListener);
	}

	public AnimatedSprite animate(final long[] pFrameDurations, final boolean pLoop) {
		return animate(pFrameDurations, null, 0, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	/**
	 * pLastTileIndex is ignored here, and the frame count comes from pFrameDurations alone,
	 * counting up from pFirstTileIndex. There is no check that the tile range matches the
	 * durations' length, which AndEngine's AnimatedSprite enforces with an
	 * IllegalArgumentException.
	 */
	public AnimatedSprite animate(final long[] pFrameDurations, final int pFirstTileIndex, final int pLastTileIndex, final boolean pLoop) {
		return animate(pFrameDurations, null, pFirstTileIndex, pLoop ? LOOP_CONTINUOUS : 0, null);
	}

	/** pLoopCount: -1 loops forever, 0 plays once, n plays n+1 times. */
	private AnimatedSprite animate(final long[] pFrameDurations, final int[] pFrames, final int pFirstTile, final int pLoopCount, final IAnimationListener pListener) {
		mFrameDurations = pFrameDurations;
		mFrames = pFrames;
		mFirstTile = pFirstTile;
		mLoopCount = pLoopCount;
		mListener = pListener;
		mFrameIndex = 0;
		mAnimationProgress = 0;
		mAnimationRunning = pFrameDurations.length > 0;
		if (mAnimationRunning) setCurrentTileIndex(tileOf(0));
		return this;
	}

	private int tileOf(final int pFrameIndex) { return mFrames != null ? mFrames[pFrameIndex] : mFirstTile + pFrameIndex; }

	public void stopAnimation() { mAnimationRunning = false; }

	public void stopAnimation(final int pTileIndex) {
		mAnimationRunning = false;
		setCurrentTileIndex(pTileIndex);
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);
		if (!mAnimationRunning) return;
		mAnimationProgress += (long) (pSecondsElapsed * 1000);
		while (mAnimationRunning && mAnimationProgress >= mFrameDurations[mFrameIndex]) {
			mAnimationProgress -= mFrameDurations[mFrameIndex];
			mFrameIndex++;
			if (mFrameIndex >= mFrameDurations.length) {
				if (mLoopCount == 0) {
					mAnimationRunning = false;
					if (mListener != null) mListener.onAnimationEnd(this);
					return;
				}
				if (mLoopCount > 0) mLoopCount--;
				mFrameIndex = 0;
			}
			setCurrentTileIndex(tileOf(mFrameIndex));
			if (mFrameDurations[mFrameIndex] <= 0) break;
		}
	}
}
