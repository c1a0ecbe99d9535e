// Stand-in for AndEngine GLES1's MenuScene: a camera scene of menu items laid out by its animator. A DOWN on
// an item selects it, moving off unselects it, and an UP on the selected item calls the click listener.
package org.anddev.andengine.entity.scene.menu;

import java.util.ArrayList;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.scene.menu.animator.IMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.input.touch.TouchEvent;

public class MenuScene extends CameraScene implements Scene.IOnAreaTouchListener, Scene.IOnSceneTouchListener {
	public interface IOnMenuItemClickListener {
		boolean onMenuItemClicked(MenuScene pMenuScene, IMenuItem pMenuItem, float pMenuItemLocalX, float pMenuItemLocalY);
	}

	private final ArrayList<IMenuItem> mMenuItems = new ArrayList<IMenuItem>();
	private IOnMenuItemClickListener mOnMenuItemClickListener;
	/**
	 * Null until setMenuAnimator is called, so buildAnimations and prepareAnimations leave every
	 * item where it was attached. AndEngine's MenuScene starts with a default animator that lays
	 * the items out.
	 */
	private IMenuAnimator mMenuAnimator;
	private IMenuItem mSelectedMenuItem;

	public MenuScene() { this(null, null); }

	public MenuScene(final Camera pCamera) { this(pCamera, null); }

	public MenuScene(final Camera pCamera, final IOnMenuItemClickListener pListener) {
		super(pCamera);
		mOnMenuItemClickListener = pListener;
		setOnSceneTouchListener(this);
		setOnAreaTouchListener(this);
	}

	public IOnMenuItemClickListener getOnMenuItemClickListener() { return mOnMenuItemClickListener; }
	public void setOnMenuItemClickListener(final IOnMenuItemClickListener pListener) { mOnMenuItemClickListener = pListener; }
	public int getMenuItemCount() { return mMenuItems.size(); }
	public IMenuItem getMenuItem(final int pIndex) { return mMenuItems.get(pIndex); }
	public ArrayList<IMenuItem> getMenuItems() { return mMenuItems; }
	public IMenuItem getSelectedMenuItem() { return mSelectedMenuItem; }
	public void setMenuAnimator(final IMenuAnimator pMenuAnimator) { mMenuAnimator = pMenuAnimator; }

	public void addMenuItem(final IMenuItem pMenuItem) {
		mMenuItems.add(pMenuItem);
		attachChild(pMenuItem);
		registerTouchArea(pMenuItem);
	}

	public void clearMenuItems() {
		for (final IMenuItem item : mMenuItems) {
			detachChild(item);
			unregisterTouchArea(item);
		}
		mMenuItems.clear();
	}

	private float cameraWidth() { return mCamera != null ? mCamera.getWidth() : 0; }
	private float cameraHeight() { return mCamera != null ? mCamera.getHeight() : 0; }

	public void buildAnimations() {
		prepareAnimations();
		if (mMenuAnimator != null) mMenuAnimator.buildAnimations(mMenuItems, cameraWidth(), cameraHeight());
	}

	public void prepareAnimations() {
		if (mMenuAnimator != null) mMenuAnimator.prepareAnimations(mMenuItems, cameraWidth(), cameraHeight());
	}

	public void closeMenuScene() { back(); }

	@Override
	public void back() {
		super.back();
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		for (final IMenuItem item : mMenuItems) item.reset();
		unselect();
		prepareAnimations();
	}

	private void select(final IMenuItem pItem) {
		if (mSelectedMenuItem == pItem) return;
		unselect();
		mSelectedMenuItem = pItem;
		pItem.onSelected();
	}

	private void unselect() {
		if (mSelectedMenuItem != null) {
			mSelectedMenuItem.onUnselected();
			mSelectedMenuItem = null;
		}
	}

	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final ITouchArea pTouchArea, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		if (!(pTouchArea instanceof IMenuItem) || !mMenuItems.contains(pTouchArea)) return false;
		final IMenuItem item = (IMenuItem) pTouchArea;
		final boolean inside = item.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
		switch (pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				select(item);
				return true;
			case TouchEvent.ACTION_MOVE:
				if (inside) select(item);
				else if (mSelectedMenuItem == item) unselect();
				return true;
			case TouchEvent.ACTION_UP:
				final boolean clicked = inside && mSelectedMenuItem == item;
				unselect();
				if (clicked && mOnMenuItemClickListener != null) return mOnMenuItemClickListener.onMenuItemClicked(this, item, pTouchAreaLocalX, pTouchAreaLocalY);
				return false;
			default:
				unselect();
				return false;
		}
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		unselect();
		return false;
	}
}
