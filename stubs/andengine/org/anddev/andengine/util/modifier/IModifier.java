// Stand-in for AndEngine GLES1's IModifier: a change applied to an item over time, with listeners.
package org.anddev.andengine.util.modifier;

public interface IModifier<T> {
	float getDuration();
	float getSecondsElapsed();
	boolean isFinished();
	void reset();
	/** Advances by up to pSecondsElapsed; returns the seconds actually used. */
	float onUpdate(float pSecondsElapsed, T pItem);
	boolean isRemoveWhenFinished();
	void setRemoveWhenFinished(boolean pRemoveWhenFinished);
	void addModifierListener(IModifierListener<T> pModifierListener);
	boolean removeModifierListener(IModifierListener<T> pModifierListener);

	interface IModifierListener<T> {
		void onModifierStarted(IModifier<T> pModifier, T pItem);
		void onModifierFinished(IModifier<T> pModifier, T pItem);
	}
}
