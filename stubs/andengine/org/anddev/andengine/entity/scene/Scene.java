// Stand-in for AndEngine GLES1's Scene: the root entity of what is shown. Steps its children, background and
// child scene; delivers touches to its child scene, then its touch areas (topmost first), then its listener.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;
import java.util.HashMap;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.ColorBackground;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity {
	public interface ITouchArea {
		boolean contains(float pX, float pY);
		float[] convertSceneToLocalCoordinates(float pX, float pY);
		float[] convertLocalToSceneCoordinates(float pX, float pY);
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnAreaTouchListener {
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private IBackground mBackground = new ColorBackground(0, 0, 0);
	private boolean mBackgroundEnabled = true;
	private final ArrayList<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
	private IOnAreaTouchListener mOnAreaTouchListener;
	private IOnSceneTouchListener mOnSceneTouchListener;
	private boolean mOnAreaTouchTraversalFrontToBack = true;
	private boolean mTouchAreaBindingEnabled, mOnSceneTouchListenerBindingEnabled;
	private final HashMap<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
	private final HashMap<Integer, IOnSceneTouchListener> mSceneTouchListenerBindings = new HashMap<Integer, IOnSceneTouchListener>();
	protected Scene mParentScene, mChildScene;
	private boolean mChildSceneModalDraw, mChildSceneModalUpdate, mChildSceneModalTouch;
	private final ArrayList<Runnable> mRunnables = new ArrayList<Runnable>();

	public Scene() { }

	/**
	 * The layer count is ignored here, so the scene starts with no children; AndEngine's Scene
	 * attaches that many empty entities as layers.
	 */
	public Scene(final int pLayerCount) { }

	public IBackground getBackground() { return mBackground; }
	public void setBackground(final IBackground pBackground) { mBackground = pBackground; }
	public boolean isBackgroundEnabled() { return mBackgroundEnabled; }
	public void setBackgroundEnabled(final boolean pEnabled) { mBackgroundEnabled = pEnabled; }

	public void registerTouchArea(final ITouchArea pTouchArea) { mTouchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(final ITouchArea pTouchArea) { return mTouchAreas.remove(pTouchArea); }
	public void clearTouchAreas() { mTouchAreas.clear(); mTouchAreaBindings.clear(); }
	public ArrayList<ITouchArea> getTouchAreas() { return mTouchAreas; }

	public IOnAreaTouchListener getOnAreaTouchListener() { return mOnAreaTouchListener; }
	public void setOnAreaTouchListener(final IOnAreaTouchListener pListener) { mOnAreaTouchListener = pListener; }
	public IOnSceneTouchListener getOnSceneTouchListener() { return mOnSceneTouchListener; }
	public void setOnSceneTouchListener(final IOnSceneTouchListener pListener) { mOnSceneTouchListener = pListener; }
	public boolean hasOnSceneTouchListener() { return mOnSceneTouchListener != null; }
	public void setOnAreaTouchTraversalFrontToBack() { mOnAreaTouchTraversalFrontToBack = true; }
	public void setOnAreaTouchTraversalBackToFront() { mOnAreaTouchTraversalFrontToBack = false; }
	public void setTouchAreaBindingEnabled(final boolean pEnabled) { mTouchAreaBindingEnabled = pEnabled; if (!pEnabled) mTouchAreaBindings.clear(); }
	public boolean isTouchAreaBindingEnabled() { return mTouchAreaBindingEnabled; }
	public void setOnSceneTouchListenerBindingEnabled(final boolean pEnabled) { mOnSceneTouchListenerBindingEnabled = pEnabled; if (!pEnabled) mSceneTouchListenerBindings.clear(); }

	public Scene getParentScene() { return mParentScene; }
	public void setParentScene(final Scene pParentScene) { mParentScene = pParentScene; }
	public Scene getChildScene() { return mChildScene; }
	public boolean hasChildScene() { return mChildScene != null; }
	public boolean isChildSceneModalTouch() { return mChildSceneModalTouch; }

	public void setChildScene(final Scene pChildScene) { setChildScene(pChildScene, false, false, false); }

	public void setChildScene(final Scene pChildScene, final boolean pModalDraw, final boolean pModalUpdate, final boolean pModalTouch) {
		pChildScene.setParentScene(this);
		mChildScene = pChildScene;
		mChildSceneModalDraw = pModalDraw;
		mChildSceneModalUpdate = pModalUpdate;
		mChildSceneModalTouch = pModalTouch;
	}

	public void clearChildScene() { mChildScene = null; }

	/** Closes this scene's child scene and, when it is itself a child scene, takes it off its parent. */
	public void back() {
		clearChildScene();
		if (mParentScene != null) {
			mParentScene.clearChildScene();
			mParentScene = null;
		}
	}

	/** Runs the runnable at the start of this scene's next update. */
	public void postRunnable(final Runnable pRunnable) {
		synchronized (mRunnables) { mRunnables.add(pRunnable); }
	}

	@Override
	protected void onManagedUpdate(final float pSecondsElapsed) {
		final ArrayList<Runnable> runnables;
		synchronized (mRunnables) {
			runnables = new ArrayList<Runnable>(mRunnables);
			mRunnables.clear();
		}
		for (final Runnable r : runnables) r.run();
		final Scene child = mChildScene;
		if (child == null || !mChildSceneModalUpdate) {
			if (mBackground != null) mBackground.onUpdate(pSecondsElapsed);
			super.onManagedUpdate(pSecondsElapsed);
		}
		if (child != null) child.onUpdate(pSecondsElapsed);
	}

	@Override
	public void reset() {
		super.reset();
		clearChildScene();
	}

	/** Delivers a touch at scene coordinates; returns whether something handled it. */
	public boolean onSceneTouchEvent(final TouchEvent pSceneTouchEvent) {
		final int action = pSceneTouchEvent.getAction();
		final int pointer = pSceneTouchEvent.getPointerID();
		final boolean down = action == TouchEvent.ACTION_DOWN;
		final boolean ending = action == TouchEvent.ACTION_UP || action == TouchEvent.ACTION_CANCEL;

		final Scene child = mChildScene;
		if (child != null) {
			if (child.onChildSceneTouchEvent(pSceneTouchEvent)) return true;
			if (mChildSceneModalTouch) return false;
		}

		if (!down && mTouchAreaBindingEnabled) {
			final ITouchArea bound = mTouchAreaBindings.get(pointer);
			if (bound != null) {
				if (ending) mTouchAreaBindings.remove(pointer);
				if (onAreaTouchEvent(pSceneTouchEvent, bound)) return true;
			}
		}
		if (!down && mOnSceneTouchListenerBindingEnabled) {
			final IOnSceneTouchListener bound = mSceneTouchListenerBindings.get(pointer);
			if (bound != null) {
				if (ending) mSceneTouchListenerBindings.remove(pointer);
				if (bound.onSceneTouchEvent(this, pSceneTouchEvent)) return true;
			}
		}

		final float x = pSceneTouchEvent.getX(), y = pSceneTouchEvent.getY();
		final ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(mTouchAreas);
		final int count = areas.size();
		for (int i = 0; i < count; i++) {
			final ITouchArea area = areas.get(mOnAreaTouchTraversalFrontToBack ? count - 1 - i : i);
			if (area.contains(x, y) && onAreaTouchEvent(pSceneTouchEvent, area)) {
				if (mTouchAreaBindingEnabled && down) mTouchAreaBindings.put(pointer, area);
				return true;
			}
		}

		if (mOnSceneTouchListener != null) {
			if (mOnSceneTouchListenerBindingEnabled && down) mSceneTouchListenerBindings.put(pointer, mOnSceneTouchListener);
			return mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
		}
		return false;
	}

	/** How a parent scene hands a touch to this scene as its child scene. */
	protected boolean onChildSceneTouchEvent(final TouchEvent pSceneTouchEvent) { return onSceneTouchEvent(pSceneTouchEvent); }

	private boolean onAreaTouchEvent(final TouchEvent pSceneTouchEvent, final ITouchArea pArea) {
		final float[] local = pArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		if (pArea.onAreaTouched(pSceneTouchEvent, local[0], local[1])) return true;
		return mOnAreaTouchListener != null && mOnAreaTouchListener.onAreaTouched(pSceneTouchEvent, pArea, local[0], local[1]);
	}
}
