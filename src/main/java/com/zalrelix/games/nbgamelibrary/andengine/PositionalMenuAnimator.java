/*
 * Lays out menu items in rows that wrap at the camera width, starting from a base position, then
 * centres each row horizontally on the camera. Items are placed left to right with the menu
 * spacing after each one. When the next item would pass the right edge, the finished row is
 * shifted and a new row begins below.
 */
package com.zalrelix.games.nbgamelibrary.andengine;

import java.util.ArrayList;

import org.anddev.andengine.entity.scene.menu.animator.BaseMenuAnimator;
import org.anddev.andengine.entity.scene.menu.item.IMenuItem;

public class PositionalMenuAnimator extends BaseMenuAnimator {

    /**
     * Top-left point where the first row starts before centring.
     */
    private float _baseX;
    private float _baseY;

    public PositionalMenuAnimator() {
        _baseX = 0.0f;
        _baseY = 0.0f;
    }

    public PositionalMenuAnimator(float pX, float pY) {
        _baseX = pX;
        _baseY = pY;
    }

    public PositionalMenuAnimator(float pX, float pY, float pLineSpacing) {
        super(pLineSpacing);
        _baseX = pX;
        _baseY = pY;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void prepareAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {
        // A menu reset (MenuScene.back) puts the items back at their initial position: lay them out again.
        buildAnimations(pMenuItems, pCameraWidth, pCameraHeight);
    }

    /**
     * Worked example: with camera width 800, base 0, spacing 10 and items 100 wide, seven items
     * fit in a row at x 0 to 660. That gives rowSize 770, so each item is shifted by 400 - 385 =
     * 15.
     */
    @Override
    public void buildAnimations(final ArrayList<IMenuItem> pMenuItems, final float pCameraWidth, final float pCameraHeight) {

        float offsetX = _baseX, offsetY = _baseY;
        int rowSize = 0;
        final int menuItemCount = pMenuItems.size();
        ArrayList<ArrayList<IMenuItem>> rows = new ArrayList<ArrayList<IMenuItem>>();
        ArrayList<IMenuItem> currentRow = new ArrayList<IMenuItem>();
        rows.add(currentRow);

        for(int i = 0; i < menuItemCount; i++) {

            final IMenuItem menuItem = pMenuItems.get(i);
            menuItem.setPosition(offsetX, offsetY);

            // The row width includes the trailing spacing after the last item, so centring counts
            // that gap. A first item wider than the camera still takes this branch, which leaves
            // an empty first row.
            if(offsetX + menuItem.getWidth() + this.mMenuItemSpacing > pCameraWidth) {
                // Row full:
                float xtoAdd = pCameraWidth / 2 - _baseX - rowSize / 2f;
                //translate
                for (int t=0; t < currentRow.size(); t++) {
                    IMenuItem m = currentRow.get(t);
                    m.setPosition(m.getX() + xtoAdd, m.getY());
                }

                // The new row moves down by the height of the item that wrapped, not by the
                // tallest item of the previous row.
                offsetY += menuItem.getHeight() + this.mMenuItemSpacing;
                offsetX = _baseX;
                currentRow = new ArrayList<IMenuItem>();
                rows.add(currentRow);
                menuItem.setPosition(offsetX, offsetY);
                currentRow.add(menuItem);
                offsetX += menuItem.getWidth() + this.mMenuItemSpacing;
                // The row width restarts at this item's width plus spacing, matching offsetX
                // measured from the base.
                rowSize = (int)menuItem.getWidth() + (int)this.mMenuItemSpacing;

            } else {
                menuItem.setPosition(offsetX, offsetY);
                currentRow.add(menuItem);
                offsetX += menuItem.getWidth() + this.mMenuItemSpacing;
                rowSize += (int)(menuItem.getWidth() + this.mMenuItemSpacing);
            }
        }

        // Translate last row:
        float xtoAdd = pCameraWidth / 2 - _baseX - rowSize / 2f;
        // With no items the loop above is skipped, and the empty last row is not moved.
        for (int t=0; t < currentRow.size(); t++) {
            IMenuItem m = currentRow.get(t);
            m.setPosition(m.getX() + xtoAdd, m.getY());
        }
    }

}
