// Stand-in for AndEngine GLES1's TiledTextureRegion: a region cut into columns x rows tiles, with a current tile.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends TextureRegion {
	private final int mTileColumns, mTileRows, mTileCount;
	private int mCurrentTileColumn, mCurrentTileRow;

	public TiledTextureRegion(final ITexture pTexture, final int pTexturePositionX, final int pTexturePositionY, final int pWidth, final int pHeight, final int pTileColumns, final int pTileRows) {
		super(pTexture, pTexturePositionX, pTexturePositionY, pWidth, pHeight);
		mTileColumns = pTileColumns;
		mTileRows = pTileRows;
		mTileCount = pTileColumns * pTileRows;
	}

	public int getTileColumns() { return mTileColumns; }
	public int getTileRows() { return mTileRows; }
	public int getTileCount() { return mTileCount; }
	public int getTileWidth() { return mWidth / mTileColumns; }
	public int getTileHeight() { return mHeight / mTileRows; }
	public int getCurrentTileColumn() { return mCurrentTileColumn; }
	public int getCurrentTileRow() { return mCurrentTileRow; }
	public int getCurrentTileIndex() { return mCurrentTileRow * mTileColumns + mCurrentTileColumn; }

	/**
	 * Only the stored tile changes here; AndEngine also points the region's texture coordinates at
	 * the chosen tile.
	 */
	public void setCurrentTileIndex(final int pTileIndex) {
		mCurrentTileColumn = pTileIndex % mTileColumns;
		mCurrentTileRow = pTileIndex / mTileColumns;
	}

	public void setCurrentTileIndex(final int pTileColumn, final int pTileRow) { setCurrentTileIndex(pTileRow * mTileColumns + pTileColumn); }

	public void nextTile() { setCurrentTileIndex((getCurrentTileIndex() + 1) % mTileCount); }

	@Override
	public TiledTextureRegion clone() {
		final TiledTextureRegion copy = new TiledTextureRegion(mTexture, mTexturePositionX, mTexturePositionY, mWidth, mHeight, mTileColumns, mTileRows);
		copy.setCurrentTileIndex(getCurrentTileIndex());
		return copy;
	}
}
