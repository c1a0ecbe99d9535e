// Stand-in for AndEngine GLES1's IMenuItem: a shape in a MenuScene with an id that can be selected.
package org.anddev.andengine.entity.scene.menu.item;

import org.anddev.andengine.entity.shape.IShape;

public interface IMenuItem extends IShape {
	int getID();
	void onSelected();
	void onUnselected();
}
