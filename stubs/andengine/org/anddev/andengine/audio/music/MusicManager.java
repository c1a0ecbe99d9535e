// Stand-in for AndEngine GLES1's MusicManager: keeps the Music items created for the engine.
package org.anddev.andengine.audio.music;

import java.util.ArrayList;

public class MusicManager {
	private final ArrayList<Music> mMusics = new ArrayList<Music>();

	public MusicManager() {
	}

	void add(final Music pMusic) {
		this.mMusics.add(pMusic);
	}

	void remove(final Music pMusic) {
		this.mMusics.remove(pMusic);
	}

	public ArrayList<Music> getMusics() {
		return new ArrayList<Music>(this.mMusics);
	}

	public void releaseAll() {
		for (final Music music : this.getMusics()) {
			music.release();
		}
	}
}
