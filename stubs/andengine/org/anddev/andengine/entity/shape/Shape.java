// Stand-in for AndEngine GLES1's Shape: an entity with a size; hit tests and overlap tests are computed
// from its real position, size, scale and rotation. Draws nothing.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.opengl.buffer.BufferObject;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements IShape {
	protected int mSourceBlendFunction, mDestinationBlendFunction;
	private boolean mCullingEnabled;
	private final BufferObject mVertexBuffer = new BufferObject();

	public Shape(final float pX, final float pY) { super(pX, pY); }

	public BufferObject getVertexBuffer() { return mVertexBuffer; }
	@Override public float getWidthScaled() { return getWidth() * mScaleX; }
	@Override public float getHeightScaled() { return getHeight() * mScaleY; }
	@Override public float getBaseWidth() { return getWidth(); }
	@Override public float getBaseHeight() { return getHeight(); }
	@Override public void setBlendFunction(final int pSource, final int pDestination) { mSourceBlendFunction = pSource; mDestinationBlendFunction = pDestination; }
	@Override public boolean isCullingEnabled() { return mCullingEnabled; }
	@Override public void setCullingEnabled(final boolean pCullingEnabled) { mCullingEnabled = pCullingEnabled; }

	@Override public float[] getSceneCenterCoordinates() { return convertLocalToSceneCoordinates(getWidth() / 2, getHeight() / 2); }

	/** Left, top, right, bottom of this shape's bounding box in scene coordinates. */
	public float[] getSceneBounds() {
		final float w = getWidth(), h = getHeight();
		final float[][] corners = { convertLocalToSceneCoordinates(0, 0), convertLocalToSceneCoordinates(w, 0),
				convertLocalToSceneCoordinates(0, h), convertLocalToSceneCoordinates(w, h) };
		final float[] b = { Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE };
		for (final float[] c : corners) {
			b[0] = Math.min(b[0], c[0]); b[1] = Math.min(b[1], c[1]);
			b[2] = Math.max(b[2], c[0]); b[3] = Math.max(b[3], c[1]);
		}
		return b;
	}

	/**
	 * Compares axis-aligned scene bounding boxes, so two rotated shapes whose boxes overlap count
	 * as colliding even when their edges never meet. AndEngine's rectangular shapes test the
	 * rotated corners themselves.
	 */
	@Override
	public boolean collidesWith(final IShape pOtherShape) {
		if (!(pOtherShape instanceof Shape)) return false;
		final float[] a = getSceneBounds(), b = ((Shape) pOtherShape).getSceneBounds();
		return a[0] <= b[2] && b[0] <= a[2] && a[1] <= b[3] && b[1] <= a[3];
	}

	@Override
	public boolean contains(final float pX, final float pY) {
		final float[] local = convertSceneToLocalCoordinates(pX, pY);
		final float w = getWidth(), h = getHeight();
		return local[0] >= Math.min(0, w) && local[0] <= Math.max(0, w) && local[1] >= Math.min(0, h) && local[1] <= Math.max(0, h);
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		return false;
	}
}
