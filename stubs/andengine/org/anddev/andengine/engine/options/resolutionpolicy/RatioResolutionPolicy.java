// Stand-in for AndEngine GLES1's RatioResolutionPolicy: the surface keeps a width:height ratio.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy {
	private final float mRatio;

	public RatioResolutionPolicy(final float pWidthRatio, final float pHeightRatio) { mRatio = pWidthRatio / pHeightRatio; }

	public float getRatio() { return mRatio; }
}
