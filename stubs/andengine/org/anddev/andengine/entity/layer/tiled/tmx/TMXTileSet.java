// Stand-in for AndEngine GLES1's TMXTileSet: a tile set image on its own atlas, cut into tile regions by global id.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.util.HashMap;

import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class TMXTileSet {
	private final int mFirstGlobalTileID;
	private final String mName;
	private final int mTileWidth, mTileHeight, mSpacing, mMargin;
	private final String mImageSource;
	private final BitmapTextureAtlas mBitmapTextureAtlas;
	private final int mImageWidth, mImageHeight;
	private final HashMap<Integer, TextureRegion> mTextureRegionCache = new HashMap<Integer, TextureRegion>();

	public TMXTileSet(final int pFirstGlobalTileID, final String pName, final int pTileWidth, final int pTileHeight, final int pSpacing, final int pMargin,
			final String pImageSource, final BitmapTextureAtlas pBitmapTextureAtlas, final int pImageWidth, final int pImageHeight) {
		this.mFirstGlobalTileID = pFirstGlobalTileID;
		this.mName = pName;
		this.mTileWidth = pTileWidth;
		this.mTileHeight = pTileHeight;
		this.mSpacing = pSpacing;
		this.mMargin = pMargin;
		this.mImageSource = pImageSource;
		this.mBitmapTextureAtlas = pBitmapTextureAtlas;
		this.mImageWidth = pImageWidth;
		this.mImageHeight = pImageHeight;
	}

	public int getFirstGlobalTileID() {
		return this.mFirstGlobalTileID;
	}

	public String getName() {
		return this.mName;
	}

	public int getTileWidth() {
		return this.mTileWidth;
	}

	public int getTileHeight() {
		return this.mTileHeight;
	}

	public String getImageSource() {
		return this.mImageSource;
	}

	public BitmapTextureAtlas getBitmapTextureAtlas() {
		return this.mBitmapTextureAtlas;
	}

	public int getTileColumns() {
		return (this.mImageWidth - 2 * this.mMargin + this.mSpacing) / (this.mTileWidth + this.mSpacing);
	}

	public int getTileRows() {
		return (this.mImageHeight - 2 * this.mMargin + this.mSpacing) / (this.mTileHeight + this.mSpacing);
	}

	/** Tiles are counted left to right, top to bottom, from the first global id; an id outside the image throws. */
	public TextureRegion getTextureRegionFromGlobalTileID(final int pGlobalTileID) {
		// The cache and the range check exist only in this stub: AndEngine builds a new region on
		// each call and does not check the id against the image.
		TextureRegion region = this.mTextureRegionCache.get(pGlobalTileID);
		if (region == null) {
			final int localID = pGlobalTileID - this.mFirstGlobalTileID;
			final int columns = this.getTileColumns();
			if (localID < 0 || columns <= 0 || localID >= columns * this.getTileRows()) {
				throw new IllegalArgumentException("Tile id " + pGlobalTileID + " is not in tile set '" + this.mName + "' (" + this.mImageSource + ")");
			}
			final int x = this.mMargin + (localID % columns) * (this.mTileWidth + this.mSpacing);
			final int y = this.mMargin + (localID / columns) * (this.mTileHeight + this.mSpacing);
			region = new TextureRegion(this.mBitmapTextureAtlas, x, y, this.mTileWidth, this.mTileHeight);
			this.mTextureRegionCache.put(pGlobalTileID, region);
		}
		return region;
	}
}
