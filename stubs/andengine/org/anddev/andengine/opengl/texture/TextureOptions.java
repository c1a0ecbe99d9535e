// Stand-in for AndEngine GLES1's TextureOptions: named filtering presets (values kept, nothing applied).
package org.anddev.andengine.opengl.texture;

public class TextureOptions {
	public static final TextureOptions NEAREST = new TextureOptions(false, false);
	public static final TextureOptions BILINEAR = new TextureOptions(true, false);
	public static final TextureOptions NEAREST_PREMULTIPLYALPHA = new TextureOptions(false, true);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true);
	public static final TextureOptions DEFAULT = NEAREST_PREMULTIPLYALPHA;

	public final boolean mBilinear, mPreMultiplyAlpha;

	/**
	 * Only two flags are kept here, while AndEngine's TextureOptions constructor also takes OpenGL
	 * filter, wrap and environment-mode values.
	 */
	public TextureOptions(final boolean pBilinear, final boolean pPreMultiplyAlpha) {
		mBilinear = pBilinear;
		mPreMultiplyAlpha = pPreMultiplyAlpha;
	}
}
