// Stand-in for AndEngine GLES1's Line: a line between two points that keeps its state. Draws nothing.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.Shape;

public class Line extends Shape {
	private float mX2, mY2, mLineWidth;

	public Line(final float pX1, final float pY1, final float pX2, final float pY2) { this(pX1, pY1, pX2, pY2, 1); }

	public Line(final float pX1, final float pY1, final float pX2, final float pY2, final float pLineWidth) {
		super(pX1, pY1);
		mX2 = pX2;
		mY2 = pY2;
		mLineWidth = pLineWidth;
	}

	public float getX1() { return mX; }
	public float getY1() { return mY; }
	public float getX2() { return mX2; }
	public float getY2() { return mY2; }
	public float getLineWidth() { return mLineWidth; }
	public void setLineWidth(final float pLineWidth) { mLineWidth = pLineWidth; }

	@Override
	public void setPosition(final float pX, final float pY) {
		mX2 += pX - mX;
		mY2 += pY - mY;
		super.setPosition(pX, pY);
	}

	public void setPosition(final float pX1, final float pY1, final float pX2, final float pY2) {
		super.setPosition(pX1, pY1);
		mX2 = pX2;
		mY2 = pY2;
	}

	@Override public float getWidth() { return mX2 - mX; }
	@Override public float getHeight() { return mY2 - mY; }

	@Override public boolean contains(final float pX, final float pY) { return false; }
}
