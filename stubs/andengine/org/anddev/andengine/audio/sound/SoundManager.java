// Stand-in for AndEngine GLES1's SoundManager: keeps the Sound items created for the engine.
package org.anddev.andengine.audio.sound;

import java.util.ArrayList;

public class SoundManager {
	private final ArrayList<Sound> mSounds = new ArrayList<Sound>();

	public SoundManager() {
	}

	void add(final Sound pSound) {
		this.mSounds.add(pSound);
	}

	void remove(final Sound pSound) {
		this.mSounds.remove(pSound);
	}

	public ArrayList<Sound> getSounds() {
		return new ArrayList<Sound>(this.mSounds);
	}

	public void releaseAll() {
		for (final Sound sound : this.getSounds()) {
			sound.release();
		}
	}
}
