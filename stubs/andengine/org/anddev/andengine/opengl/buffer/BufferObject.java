// Stand-in for AndEngine GLES1's BufferObject: a GPU buffer handle; only its loaded state is kept.
package org.anddev.andengine.opengl.buffer;

public class BufferObject {
	private boolean mLoaded = true;

	public boolean isLoaded() { return mLoaded; }
	public void setLoaded(final boolean pLoaded) { mLoaded = pLoaded; }
	public void loadToActiveBufferObjectManager() { BufferObjectManager.getActiveInstance().loadBufferObject(this); }
	public void unloadFromActiveBufferObjectManager() { BufferObjectManager.getActiveInstance().unloadBufferObject(this); }
}
