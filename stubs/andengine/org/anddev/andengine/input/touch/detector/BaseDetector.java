// Stand-in for AndEngine GLES1's BaseDetector: a gesture detector fed TouchEvents (also usable as a scene touch listener).
package org.anddev.andengine.input.touch.detector;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class BaseDetector implements Scene.IOnSceneTouchListener {
	private boolean mEnabled = true;

	public boolean isEnabled() { return mEnabled; }
	public void setEnabled(final boolean pEnabled) { mEnabled = pEnabled; }

	public final boolean onTouchEvent(final TouchEvent pTouchEvent) {
		return mEnabled && onManagedTouchEvent(pTouchEvent);
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) { return onTouchEvent(pSceneTouchEvent); }

	protected abstract boolean onManagedTouchEvent(TouchEvent pTouchEvent);
}
