// Stand-in for AndEngine GLES1's BaseMenuAnimator: holds the item spacing and alignment for a layout.
package org.anddev.andengine.entity.scene.menu.animator;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.menu.item.IMenuItem;
import org.anddev.andengine.util.HorizontalAlign;

public abstract class BaseMenuAnimator implements IMenuAnimator {
	protected static final float MENUITEMSPACING_DEFAULT = 1.0f;
	protected final float mMenuItemSpacing;
	protected final HorizontalAlign mHorizontalAlign;

	public BaseMenuAnimator() { this(MENUITEMSPACING_DEFAULT); }

	public BaseMenuAnimator(final float pMenuItemSpacing) { this(HorizontalAlign.CENTER, pMenuItemSpacing); }

	public BaseMenuAnimator(final HorizontalAlign pHorizontalAlign) { this(pHorizontalAlign, MENUITEMSPACING_DEFAULT); }

	public BaseMenuAnimator(final HorizontalAlign pHorizontalAlign, final float pMenuItemSpacing) {
		mHorizontalAlign = pHorizontalAlign;
		mMenuItemSpacing = pMenuItemSpacing;
	}

	protected float getMaximumWidth(final ArrayList<IMenuItem> pMenuItems) {
		float max = 0;
		for (final IMenuItem item : pMenuItems) max = Math.max(max, item.getWidthScaled());
		return max;
	}

	protected float getOverallHeight(final ArrayList<IMenuItem> pMenuItems) {
		float h = 0;
		for (final IMenuItem item : pMenuItems) h += item.getHeight();
		return h + (pMenuItems.size() - 1) * mMenuItemSpacing;
	}
}
