// Stand-in for AndEngine GLES1's ClickDetector: a DOWN followed by an UP within the trigger time is a click.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class ClickDetector extends BaseDetector {
	public interface IClickDetectorListener {
		void onClick(ClickDetector pClickDetector, TouchEvent pTouchEvent);
	}

	private static final long TRIGGER_CLICK_MAXIMUM_MILLISECONDS_DEFAULT = 200;
	private final IClickDetectorListener mListener;
	private long mTriggerClickMaximumMilliseconds;
	private long mDownTime = Long.MIN_VALUE;

	public ClickDetector(final IClickDetectorListener pListener) { this(TRIGGER_CLICK_MAXIMUM_MILLISECONDS_DEFAULT, pListener); }

	public ClickDetector(final long pTriggerClickMaximumMilliseconds, final IClickDetectorListener pListener) {
		mTriggerClickMaximumMilliseconds = pTriggerClickMaximumMilliseconds;
		mListener = pListener;
	}

	public long getTriggerClickMaximumMilliseconds() { return mTriggerClickMaximumMilliseconds; }
	public void setTriggerClickMaximumMilliseconds(final long pMillis) { mTriggerClickMaximumMilliseconds = pMillis; }

	private static long timeOf(final TouchEvent pTouchEvent) {
		return pTouchEvent.getMotionEvent() != null ? pTouchEvent.getMotionEvent().getEventTime() : android.os.SystemClock.uptimeMillis();
	}

	@Override
	protected boolean onManagedTouchEvent(final TouchEvent pTouchEvent) {
		switch (pTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				mDownTime = timeOf(pTouchEvent);
				return true;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				final long down = mDownTime;
				mDownTime = Long.MIN_VALUE;
				if (down != Long.MIN_VALUE && timeOf(pTouchEvent) - down <= mTriggerClickMaximumMilliseconds) {
					mListener.onClick(this, pTouchEvent);
					return true;
				}
				return false;
			default:
				return false;
		}
	}
}
