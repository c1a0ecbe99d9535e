// Stand-in for AndEngine GLES1's IShape: an entity with a size that can be touched and collide.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.scene.Scene;

public interface IShape extends IEntity, Scene.ITouchArea {
	float getWidth();
	float getHeight();
	float getBaseWidth();
	float getBaseHeight();
	float getWidthScaled();
	float getHeightScaled();
	boolean collidesWith(IShape pOtherShape);
	void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction);
	boolean isCullingEnabled();
	void setCullingEnabled(boolean pCullingEnabled);
}
