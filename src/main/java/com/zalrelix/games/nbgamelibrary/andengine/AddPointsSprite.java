/*
 * An animated sprite that moves itself straight up from where it is created, used to mark points
 * gained.
 */
package com.zalrelix.games.nbgamelibrary.andengine;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/*
Used primarily to display where points have been gained
 */

class AddPointsSprite extends AnimatedSprite {

    private final PhysicsHandler mPhysicsHandler = new PhysicsHandler(this);

    public AddPointsSprite(final float pX, final float pY, final TiledTextureRegion pTextureRegion) {
        super(pX, pY, pTextureRegion);
        registerUpdateHandler(this.mPhysicsHandler);

        // A negative y velocity moves it up the screen at 150 pixels per second for as long as it
        // keeps being updated.
        this.mPhysicsHandler.setVelocity(0, -150);
    }
}
