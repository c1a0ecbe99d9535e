// Stand-in for AndEngine GLES1's Entity: keeps position, rotation, scale, colour, visibility, children,
// z-order, user data, update handlers and entity modifiers, and steps them each frame. Draws nothing.
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity {
	private static final Comparator<IEntity> Z_ORDER = new Comparator<IEntity>() {
		@Override public int compare(final IEntity a, final IEntity b) { return Integer.compare(a.getZIndex(), b.getZIndex()); }
	};

	protected float mX, mY;
	protected final float mInitialX, mInitialY;
	protected float mRotation, mRotationCenterX, mRotationCenterY;
	protected float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY;
	protected float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	protected boolean mVisible = true, mIgnoreUpdate;
	protected int mZIndex;
	private IEntity mParent;
	private Object mUserData;
	private final ArrayList<IEntity> mChildren = new ArrayList<IEntity>();
	private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() { this(0, 0); }

	public Entity(final float pX, final float pY) {
		mX = mInitialX = pX;
		mY = mInitialY = pY;
	}

	@Override public float getX() { return mX; }
	@Override public float getY() { return mY; }
	@Override public float getInitialX() { return mInitialX; }
	@Override public float getInitialY() { return mInitialY; }
	@Override public void setPosition(final float pX, final float pY) { mX = pX; mY = pY; }
	@Override public void setPosition(final IEntity pOther) { setPosition(pOther.getX(), pOther.getY()); }
	@Override public void setInitialPosition() { setPosition(mInitialX, mInitialY); }
	@Override public float getRotation() { return mRotation; }
	@Override public void setRotation(final float pRotation) { mRotation = pRotation; }
	@Override public float getRotationCenterX() { return mRotationCenterX; }
	@Override public float getRotationCenterY() { return mRotationCenterY; }
	@Override public void setRotationCenter(final float pX, final float pY) { mRotationCenterX = pX; mRotationCenterY = pY; }
	public void setRotationCenterX(final float pX) { mRotationCenterX = pX; }
	public void setRotationCenterY(final float pY) { mRotationCenterY = pY; }
	@Override public float getScaleX() { return mScaleX; }
	@Override public float getScaleY() { return mScaleY; }
	public boolean isScaled() { return mScaleX != 1 || mScaleY != 1; }
	@Override public void setScale(final float pScale) { mScaleX = mScaleY = pScale; }
	@Override public void setScale(final float pScaleX, final float pScaleY) { mScaleX = pScaleX; mScaleY = pScaleY; }
	public void setScaleX(final float pScaleX) { mScaleX = pScaleX; }
	public void setScaleY(final float pScaleY) { mScaleY = pScaleY; }
	@Override public float getScaleCenterX() { return mScaleCenterX; }
	@Override public float getScaleCenterY() { return mScaleCenterY; }
	@Override public void setScaleCenter(final float pX, final float pY) { mScaleCenterX = pX; mScaleCenterY = pY; }
	@Override public float getRed() { return mRed; }
	@Override public float getGreen() { return mGreen; }
	@Override public float getBlue() { return mBlue; }
	@Override public float getAlpha() { return mAlpha; }
	@Override public void setAlpha(final float pAlpha) { mAlpha = pAlpha; }
	@Override public void setColor(final float pRed, final float pGreen, final float pBlue) { mRed = pRed; mGreen = pGreen; mBlue = pBlue; }
	@Override public void setColor(final float pRed, final float pGreen, final float pBlue, final float pAlpha) { setColor(pRed, pGreen, pBlue); mAlpha = pAlpha; }
	@Override public boolean isVisible() { return mVisible; }
	@Override public void setVisible(final boolean pVisible) { mVisible = pVisible; }
	@Override public boolean isIgnoreUpdate() { return mIgnoreUpdate; }
	@Override public void setIgnoreUpdate(final boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }
	@Override public int getZIndex() { return mZIndex; }
	@Override public void setZIndex(final int pZIndex) { mZIndex = pZIndex; }
	@Override public void sortChildren() { Collections.sort(mChildren, Z_ORDER); }
	@Override public IEntity getParent() { return mParent; }
	@Override public void setParent(final IEntity pParent) { mParent = pParent; }
	@Override public boolean hasParent() { return mParent != null; }
	@Override public int getChildCount() { return mChildren.size(); }
	@Override public IEntity getChild(final int pIndex) { return mChildren.get(pIndex); }
	@Override public IEntity getFirstChild() { return mChildren.isEmpty() ? null : mChildren.get(0); }
	@Override public IEntity getLastChild() { return mChildren.isEmpty() ? null : mChildren.get(mChildren.size() - 1); }
	@Override public Object getUserData() { return mUserData; }
	@Override public void setUserData(final Object pUserData) { mUserData = pUserData; }

	@Override
	public void attachChild(final IEntity pEntity) {
		if (pEntity.hasParent()) throw new IllegalStateException("pEntity already has a parent!");
		mChildren.add(pEntity);
		pEntity.setParent(this);
	}

	public void attachChild(final IEntity pEntity, final int pIndex) {
		if (pEntity.hasParent()) throw new IllegalStateException("pEntity already has a parent!");
		mChildren.add(pIndex, pEntity);
		pEntity.setParent(this);
	}

	public int getChildIndex(final IEntity pEntity) { return mChildren.indexOf(pEntity); }

	@Override
	public boolean detachChild(final IEntity pEntity) {
		final boolean removed = mChildren.remove(pEntity);
		if (removed) pEntity.setParent(null);
		return removed;
	}

	@Override
	public void detachChildren() {
		for (final IEntity child : mChildren) child.setParent(null);
		mChildren.clear();
	}

	@Override
	public boolean detachSelf() {
		return mParent != null && mParent.detachChild(this);
	}

	@Override public void registerUpdateHandler(final IUpdateHandler pHandler) { mUpdateHandlers.add(pHandler); }
	@Override public boolean unregisterUpdateHandler(final IUpdateHandler pHandler) { return mUpdateHandlers.remove(pHandler); }
	@Override public void clearUpdateHandlers() { mUpdateHandlers.clear(); }
	@Override public void registerEntityModifier(final IEntityModifier pModifier) { mEntityModifiers.add(pModifier); }
	@Override public boolean unregisterEntityModifier(final IEntityModifier pModifier) { return mEntityModifiers.remove(pModifier); }
	@Override public void clearEntityModifiers() { mEntityModifiers.clear(); }

	public int getEntityModifierCount() { return mEntityModifiers.size(); }

	public int getUpdateHandlerCount() { return mUpdateHandlers.size(); }

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		if (!mIgnoreUpdate) onManagedUpdate(pSecondsElapsed);
	}

	protected void onManagedUpdate(final float pSecondsElapsed) {
		if (!mEntityModifiers.isEmpty()) {
			for (final IEntityModifier m : new ArrayList<IEntityModifier>(mEntityModifiers)) {
				m.onUpdate(pSecondsElapsed, this);
				if (m.isFinished() && m.isRemoveWhenFinished()) mEntityModifiers.remove(m);
			}
		}
		if (!mUpdateHandlers.isEmpty()) {
			for (final IUpdateHandler h : new ArrayList<IUpdateHandler>(mUpdateHandlers)) h.onUpdate(pSecondsElapsed);
		}
		if (!mChildren.isEmpty()) {
			for (final IEntity child : new ArrayList<IEntity>(mChildren)) child.onUpdate(pSecondsElapsed);
		}
	}

	/** Back to the initial state: position, rotation, scale, colour, visibility; modifiers restart. */
	@Override
	public void reset() {
		mVisible = true;
		mIgnoreUpdate = false;
		mX = mInitialX;
		mY = mInitialY;
		mRotation = 0;
		mScaleX = mScaleY = 1;
		mRed = mGreen = mBlue = mAlpha = 1;
		for (final IEntityModifier m : mEntityModifiers) m.reset();
		for (final IEntity child : new ArrayList<IEntity>(mChildren)) child.reset();
	}

	/** Maps a point of this entity's own space into its parent's space (scale, then rotation, then position). */
	protected void toParent(final float[] p) {
		float x = (p[0] - mScaleCenterX) * mScaleX + mScaleCenterX;
		float y = (p[1] - mScaleCenterY) * mScaleY + mScaleCenterY;
		if (mRotation != 0) {
			final double r = Math.toRadians(mRotation);
			final float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
			final float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
			x = mRotationCenterX + dx * cos - dy * sin;
			y = mRotationCenterY + dx * sin + dy * cos;
		}
		p[0] = x + mX;
		p[1] = y + mY;
	}

	protected void fromParent(final float[] p) {
		float x = p[0] - mX, y = p[1] - mY;
		if (mRotation != 0) {
			final double r = Math.toRadians(-mRotation);
			final float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
			final float dx = x - mRotationCenterX, dy = y - mRotationCenterY;
			x = mRotationCenterX + dx * cos - dy * sin;
			y = mRotationCenterY + dx * sin + dy * cos;
		}
		p[0] = mScaleX == 0 ? 0 : (x - mScaleCenterX) / mScaleX + mScaleCenterX;
		p[1] = mScaleY == 0 ? 0 : (y - mScaleCenterY) / mScaleY + mScaleCenterY;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(final float pX, final float pY) {
		final float[] p = { pX, pY };
		for (IEntity e = this; e != null && !isRoot(e); e = e.getParent()) {
			if (e instanceof Entity) ((Entity) e).toParent(p);
		}
		return p;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(final float pX, final float pY) {
		final ArrayList<Entity> chain = new ArrayList<Entity>();
		for (IEntity e = this; e != null && !isRoot(e); e = e.getParent()) {
			if (e instanceof Entity) chain.add((Entity) e);
		}
		final float[] p = { pX, pY };
		for (int i = chain.size() - 1; i >= 0; i--) chain.get(i).fromParent(p);
		return p;
	}

	/** The scene is the coordinate root: its own position does not move its children's scene coordinates. */
	protected static boolean isRoot(final IEntity pEntity) {
		// AndEngine builds scene coordinates from every ancestor's local-to-parent transformation,
		// the scene's own included, so a moved or scaled scene shifts scene coordinates there.
		// This stub skips the scene's transformation.
		return pEntity instanceof org.anddev.andengine.entity.scene.Scene;
	}

	@Override public float[] getSceneCenterCoordinates() { return convertLocalToSceneCoordinates(0, 0); }
}
