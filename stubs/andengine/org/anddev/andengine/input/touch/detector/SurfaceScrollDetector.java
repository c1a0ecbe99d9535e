// Stand-in for AndEngine GLES1's SurfaceScrollDetector: a ScrollDetector measuring on the surface (the
// MotionEvent's own coordinates), so moving the camera does not feed back into the scroll.
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.input.touch.TouchEvent;

public class SurfaceScrollDetector extends ScrollDetector {
	public SurfaceScrollDetector(final IScrollDetectorListener pListener) { super(pListener); }

	public SurfaceScrollDetector(final float pTriggerScrollMinimumDistance, final IScrollDetectorListener pListener) { super(pTriggerScrollMinimumDistance, pListener); }

	@Override protected float getX(final TouchEvent pTouchEvent) { return pTouchEvent.getMotionEvent() != null ? pTouchEvent.getMotionEvent().getX() : pTouchEvent.getX(); }
	@Override protected float getY(final TouchEvent pTouchEvent) { return pTouchEvent.getMotionEvent() != null ? pTouchEvent.getMotionEvent().getY() : pTouchEvent.getY(); }
}
