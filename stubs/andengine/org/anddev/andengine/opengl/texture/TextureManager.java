// Stand-in for AndEngine GLES1's TextureManager: keeps the set of loaded textures.
package org.anddev.andengine.opengl.texture;

import java.util.LinkedHashSet;

public class TextureManager {
	private final LinkedHashSet<ITexture> mTextures = new LinkedHashSet<ITexture>();

	public boolean loadTexture(final ITexture pTexture) {
		if (pTexture == null) throw new IllegalArgumentException("pTexture must not be null");
		// Marked loaded at once here; AndEngine queues the upload for the GL thread.
		pTexture.setLoadedToHardware(true);
		return mTextures.add(pTexture);
	}

	public void loadTextures(final ITexture... pTextures) {
		for (final ITexture t : pTextures) loadTexture(t);
	}

	public boolean unloadTexture(final ITexture pTexture) {
		if (pTexture == null) return false;
		pTexture.setLoadedToHardware(false);
		return mTextures.remove(pTexture);
	}

	public void unloadTextures(final ITexture... pTextures) {
		for (final ITexture t : pTextures) unloadTexture(t);
	}

	public boolean hasTextureBeenLoaded(final ITexture pTexture) { return mTextures.contains(pTexture); }

	public int getLoadedTextureCount() { return mTextures.size(); }

	public void clear() {
		for (final ITexture t : mTextures) t.setLoadedToHardware(false);
		mTextures.clear();
	}
}
