/*
 * A pool of ticker score texts that all start from the text, position, font, scale and colour
 * given at construction. Each allocated text gets its own physics handler with a constant
 * velocity. Once it is attached and updated, it drifts steadily in that direction.
 */
package com.zalrelix.games.nbgamelibrary.andengine;

import com.zalrelix.games.nbgamelibrary.objectmanagement.CustomFont;

import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.TickerText;
import org.anddev.andengine.util.pool.GenericPool;

public class FontScoreHitPool extends GenericPool<TickerText> {

    Scene sScene;
    TickerTextHelper textManager = new TickerTextHelper();
    String DefaultScoreText;
    int defaultpX;
    int defaultpY;
    CustomFont defaultpFont;
    float defaultsize;
    float pdefaultRed;
    float defaultpGreen;
    float defaultpBlue;
    float defaultpAlpha;
    /**
     * Velocity in pixels per second along x and y, applied to every text this pool allocates.
     */
    int PhysicsX;
    int PhysicsY;



    public FontScoreHitPool(final String DefaultScoreText, final int defaultpX,
            final int defaultpY, final CustomFont defaultpFont,
            final float defaultsize, final float pdefaultRed,
            final float defaultpGreen, final float defaultpBlue,
            final float defaultpAlpha, final int mPhysicsX, final int mPhysicsY) {

        this.DefaultScoreText = DefaultScoreText;
        this.defaultpX = defaultpX;
        this.defaultpY = defaultpY;
        this.defaultpFont = defaultpFont;
        this.defaultsize = defaultsize;
        this.pdefaultRed = pdefaultRed;
        this.defaultpGreen = defaultpGreen;
        this.defaultpBlue = defaultpBlue;
        this.defaultpAlpha = defaultpAlpha;
        this.PhysicsX = mPhysicsX;
        this.PhysicsY = mPhysicsY;
    }

    @Override
    protected void onHandleRecycleItem(final TickerText pTickerText) {
        pTickerText.setIgnoreUpdate(true);
        pTickerText.setVisible(false);
    }

    @Override
    protected void onHandleObtainItem(final TickerText pTickerText) {
        // Obtaining only turns updates back on. A recycled text stays hidden until the caller
        // makes it visible again, and it keeps the position it drifted to.
        pTickerText.setIgnoreUpdate(false);
    }

    @Override
    protected TickerText onAllocatePoolItem() {

        // The font is read from the CustomFont at allocation time, so the CustomFont must already
        // provide its font when the pool allocates.
        TickerText t = TickerTextHelper.CreateTickerText(defaultpX, defaultpY, defaultpFont.getFont(), DefaultScoreText, defaultsize, this.pdefaultRed, this.defaultpGreen, this.defaultpBlue, this.defaultpAlpha);
        PhysicsHandler Handler = new PhysicsHandler(t);
        t.registerUpdateHandler(Handler);
        Handler.setVelocity(PhysicsX, PhysicsY);

        return t;

    }
}
