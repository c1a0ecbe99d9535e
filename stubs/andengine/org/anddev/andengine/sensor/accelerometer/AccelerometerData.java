// Stand-in for AndEngine GLES1's AccelerometerData: one accelerometer reading.
package org.anddev.andengine.sensor.accelerometer;

public class AccelerometerData {
	private final float mX, mY, mZ;

	public AccelerometerData(final float pX, final float pY, final float pZ) {
		mX = pX;
		mY = pY;
		mZ = pZ;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public float getZ() { return mZ; }

	@Override public String toString() { return "Accelerometer(" + mX + ", " + mY + ", " + mZ + ")"; }
}
