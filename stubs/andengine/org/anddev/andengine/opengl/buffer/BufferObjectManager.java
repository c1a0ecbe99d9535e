// Stand-in for AndEngine GLES1's BufferObjectManager: keeps which buffer objects are loaded.
package org.anddev.andengine.opengl.buffer;

import java.util.HashSet;

public class BufferObjectManager {
	private static BufferObjectManager sActiveInstance = new BufferObjectManager();
	private final HashSet<BufferObject> mLoaded = new HashSet<BufferObject>();

	public static BufferObjectManager getActiveInstance() { return sActiveInstance; }
	public static void setActiveInstance(final BufferObjectManager pInstance) { sActiveInstance = pInstance; }

	public void loadBufferObject(final BufferObject pBufferObject) {
		if (pBufferObject == null) return;
		mLoaded.add(pBufferObject);
		// Marked loaded at once here; AndEngine queues it for the GL thread.
		pBufferObject.setLoaded(true);
	}

	public void unloadBufferObject(final BufferObject pBufferObject) {
		if (pBufferObject == null) return;
		mLoaded.remove(pBufferObject);
		pBufferObject.setLoaded(false);
	}

	public void clear() { mLoaded.clear(); }
}
