// Stand-in for AndEngine GLES1's ScrollDetector: once a touch has moved past the trigger distance,
// each further event reports the distance moved since the last one.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ScrollDetector extends BaseDetector {
	public interface IScrollDetectorListener {
		void onScroll(ScrollDetector pScollDetector, TouchEvent pTouchEvent, float pDistanceX, float pDistanceY);
	}

	private static final float TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT = 10;
	private final IScrollDetectorListener mListener;
	private float mTriggerScrollMinimumDistance;
	private float mLastX, mLastY;
	private boolean mTracking, mTriggered;

	public ScrollDetector(final IScrollDetectorListener pListener) { this(TRIGGER_SCROLL_MINIMUM_DISTANCE_DEFAULT, pListener); }

	public ScrollDetector(final float pTriggerScrollMinimumDistance, final IScrollDetectorListener pListener) {
		mTriggerScrollMinimumDistance = pTriggerScrollMinimumDistance;
		mListener = pListener;
	}

	public float getTriggerScrollMinimumDistance() { return mTriggerScrollMinimumDistance; }
	public void setTriggerScrollMinimumDistance(final float pDistance) { mTriggerScrollMinimumDistance = pDistance; }

	protected float getX(final TouchEvent pTouchEvent) { return pTouchEvent.getX(); }
	protected float getY(final TouchEvent pTouchEvent) { return pTouchEvent.getY(); }

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pTouchEvent) {
		final float x = getX(pTouchEvent), y = getY(pTouchEvent);
		switch (pTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				mLastX = x;
				mLastY = y;
				mTracking = true;
				mTriggered = false;
				return true;
			case TouchEvent.ACTION_MOVE:
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				if (!mTracking) return false;
				final float dx = x - mLastX, dy = y - mLastY;
				if (!mTriggered && (Math.abs(dx) > mTriggerScrollMinimumDistance || Math.abs(dy) > mTriggerScrollMinimumDistance)) mTriggered = true;
				if (mTriggered) {
					mLastX = x;
					mLastY = y;
					if (dx != 0 || dy != 0) mListener.onScroll(this, pTouchEvent, dx, dy);
				}
				if (pTouchEvent.getAction() != TouchEvent.ACTION_MOVE) {
					mTracking = false;
					mTriggered = false;
				}
				return true;
			default:
				return false;
		}
	}
}
