/*
 * A pool of rising point markers made from one tiled texture region. Recycled sprites are hidden
 * and frozen. Obtained sprites are brought back through the sprite's own reset rather than by
 * undoing each flag.
 */
package com.zalrelix.games.nbgamelibrary.andengine;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;
import org.anddev.andengine.util.pool.GenericPool;

public class ScoreHitPool extends GenericPool<AnimatedSprite> {

    int pX;
    int pY;
    Scene sScene;
    private TiledTextureRegion mTextureRegion;

    public ScoreHitPool(final TiledTextureRegion pTiledTextureRegion) {
        // A null region is rejected here, so the error shows when the pool is created rather than
        // at the first allocation.
        if(pTiledTextureRegion == null) {
            throw new IllegalArgumentException("The texture region must not be NULL");
        } else {
            this.mTextureRegion = pTiledTextureRegion;
        }
    }

    @Override
    protected AnimatedSprite onAllocatePoolItem() {
        // Each allocation creates a sprite that moves upward by itself once it is updated.
        return new AddPointsSprite(pX, pY, this.mTextureRegion);
    }

    @Override
    protected void onHandleRecycleItem(final AnimatedSprite pBullet) {
        pBullet.setIgnoreUpdate(true);
        pBullet.setVisible(false);
    }

    @Override
    protected void onHandleObtainItem(final AnimatedSprite pBullet) {
        pBullet.reset();
    }
}
