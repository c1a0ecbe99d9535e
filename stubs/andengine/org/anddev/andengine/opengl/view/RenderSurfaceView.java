// Stand-in for AndEngine GLES1's RenderSurfaceView: a plain View that hands its touches to the engine.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

public class RenderSurfaceView extends View {
	private Engine mEngine;

	public RenderSurfaceView(final Context pContext) { super(pContext); }

	public RenderSurfaceView(final Context pContext, final AttributeSet pAttrs) { super(pContext, pAttrs); }

	public Engine getEngine() { return mEngine; }

	/**
	 * No OpenGL renderer is made here. The engine only gets the view's size, which stays zero
	 * until the view has been laid out.
	 */
	public void setRenderer(final Engine pEngine) {
		mEngine = pEngine;
		pEngine.setSurfaceSize(getWidth(), getHeight());
	}

	@Override
	protected void onSizeChanged(final int pWidth, final int pHeight, final int pOldWidth, final int pOldHeight) {
		super.onSizeChanged(pWidth, pHeight, pOldWidth, pOldHeight);
		if (mEngine != null) mEngine.setSurfaceSize(pWidth, pHeight);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent pEvent) {
		if (mEngine == null) return false;
		mEngine.setSurfaceSize(getWidth(), getHeight());
		mEngine.onTouch(pEvent);
		return true;
	}
}
