// Stand-in for AndEngine GLES1's LayoutGameActivity: a BaseGameActivity whose content is an XML layout
// holding the RenderSurfaceView.
package org.anddev.andengine.ui.activity;

import android.view.View;

import org.anddev.andengine.opengl.view.RenderSurfaceView;

public abstract class LayoutGameActivity extends BaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected void onSetContentView() {
		setContentView(getLayoutID());
		final View view = findViewById(getRenderSurfaceViewID());
		if (!(view instanceof RenderSurfaceView)) throw new IllegalStateException("The layout has no RenderSurfaceView with the id " + getRenderSurfaceViewID() + " (found " + view + ")");
		mRenderSurfaceView = (RenderSurfaceView) view;
	}
}
