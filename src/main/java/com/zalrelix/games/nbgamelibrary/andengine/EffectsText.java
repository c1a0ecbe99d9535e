/*
 * Wraps a changeable text line with a physics handler that it steps by hand, plus a lifetime after
 * which the text hides itself. A caller resets it and sets its text, velocity and time to live.
 * The caller then calls startCountdownToLive, attaches it to a scene or HUD, and calls update each
 * frame until isDead returns true. The attach flags record only what this object did itself, while
 * isAttachedToScene and isAttachedToHUD ask the parent directly.
 */
package com.zalrelix.games.nbgamelibrary.andengine;

import org.anddev.andengine.engine.camera.hud.HUD;
import org.anddev.andengine.engine.handler.physics.PhysicsHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.font.Font;

public class EffectsText {

    ChangeableText text = null;
    PhysicsHandler mPhysicsHandler = null;
    boolean fadeOutEffect = false;

    /**
     * Lifetime in milliseconds, counted from startedTimeToLiveAtTimestamp. Zero or less marks the
     * text as dead at once.
     */
    long timeToLive = 1000;
    long startedTimeToLiveAtTimestamp = 0;
    long lastUpdateTimestamp=0;
    boolean isAttachedToScene = false;
    boolean isAttachedToHUD = false;

    public EffectsText(final float pX, final float pY, final Font pFont, final String pText, final int pCharactersMaximum) {

        text = new ChangeableText(pX, pY, pFont, pText, pCharactersMaximum);
        mPhysicsHandler = new PhysicsHandler(text);
    }

    public void reset() {
        // Taking the current time stops the first update after reuse from moving the text by the
        // whole gap since its last use. The countdown is not restarted here, so
        // startCountdownToLive must also be called.
        lastUpdateTimestamp = System.currentTimeMillis();
        setColour(0xFF, 0xFF, 0xFF, 0);
        setTimeToLive(1000);
        setVelocity(0, 0);
        setVisible(true);
        setScale(0.7f);
    }

    public void clearFromObjectBuffer() {
        if (text != null) {
            BufferObjectManager.getActiveInstance().unloadBufferObject(text.getVertexBuffer());
        }
    }

    public void update() {

        long timenow = System.currentTimeMillis();
        // Once the text is hidden or has no lifetime it stops moving, but the timestamp below
        // still advances.
        if (text.isVisible() && timeToLive>0) {
            // For example, a countdown started at 5000 ms with a 1000 ms lifetime hides the text
            // on the first update after 6000 ms.
            if (timenow > startedTimeToLiveAtTimestamp+timeToLive) {
                text.setVisible(false);
            } else {
                if (lastUpdateTimestamp>0) {
                    // The handler is stepped by the time since the last update, measured in
                    // milliseconds. A zero timestamp only seeds the clock for the next call.
                    mPhysicsHandler.onUpdate(timenow - lastUpdateTimestamp);
                } else {
                    lastUpdateTimestamp = timenow;
                }
            }
        }
        lastUpdateTimestamp = timenow;
    }

    public boolean isDead() {
        // The text is dead once it is hidden, has no lifetime, or is at or past the countdown end.
        // This check does not depend on update having run, so text whose countdown has ended is
        // dead even while still shown.
        return (!text.isVisible() || timeToLive <= 0 || (System.currentTimeMillis() >= (startedTimeToLiveAtTimestamp + timeToLive)));
    }

    public PhysicsHandler getPhysicsHandler() {
        return this.mPhysicsHandler;
    }

    public void setTimeToLive(final long milliseconds) {
        this.timeToLive = milliseconds;
    }

    public void startCountdownToLive() {
        this.startedTimeToLiveAtTimestamp = System.currentTimeMillis();
    }

    public void setFadeOutEffect(final boolean fadeOut) {
        this.fadeOutEffect = fadeOut;
    }

    public void setVelocity(final float xSpeed, final float ySpeed) {
        this.mPhysicsHandler.setVelocity(xSpeed, ySpeed);
    }

    public void setText(final String newtext) {
        text.setText(newtext);
    }
    public void setColour(final float red, final float green, final float blue, final float alpha) {
        text.setColor(red, green, blue);
        text.setAlpha(alpha);
    }

    public void setVisible(final boolean visible) {
        text.setVisible(visible);
    }

    public boolean isVisible() {
        return text.isVisible();
    }

    public void setScale (final float scale) {
        text.setScale(scale);
    }
    public void setPosition(final float x, final float y) {
        text.setPosition(x,y);
    }
    public void setIgnoreUpdate(final boolean ignoreUpdate) {
        text.setIgnoreUpdate(ignoreUpdate);
    }

    public boolean isAttachedToAnyScene() {
        return this.isAttachedToScene;
    }

    public boolean isAttachedToAnyHUD() {
        return this.isAttachedToHUD;
    }


    /**
     * Asks the parent whether the text is one of its children, regardless of the flags kept here.
     */
    public boolean isAttachedToScene(Scene scene) {
        return scene.getChildIndex(text) >= 0;
    }

    public boolean isAttachedToHUD(HUD hud) {
        return hud.getChildIndex(text) >= 0;
    }


    /**
     * Only the scene flag is cleared, even when the text was attached to a HUD.
     */
    public void detachSelf() {
        text.detachSelf();
        this.isAttachedToScene = false;
    }

    public void attachToScene(Scene scene) {
        scene.attachChild(text);
        this.isAttachedToScene = true;
    }

    public void attachToHUD(HUD hud) {
        hud.attachChild(text);
        this.isAttachedToHUD = true;
    }


    public void detachFromScene(Scene scene) {
        scene.detachChild(text);
        this.isAttachedToScene = false;
    }

    public void detachFromHUD(HUD hud) {
        hud.detachChild(text);
        this.isAttachedToHUD = false;
    }



}
