// Stand-in for AndEngine GLES1's Sound: a device that keeps play/pause/stop state and plays nothing.
package org.anddev.andengine.audio.sound;

public class Sound {
	private final SoundManager mSoundManager;
	private final String mAssetPath;
	private int mPlayCount;
	private boolean mPlaying;
	private boolean mReleased;

	Sound(final SoundManager pSoundManager, final String pAssetPath) {
		this.mSoundManager = pSoundManager;
		this.mAssetPath = pAssetPath;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	/** How many times play was called while the sound was loaded. */
	public int getPlayCount() {
		return this.mPlayCount;
	}

	public boolean isPlaying() {
		return this.mPlaying;
	}

	public boolean isReleased() {
		return this.mReleased;
	}

	public void play() {
		if (!this.mReleased) {
			this.mPlayCount++;
			this.mPlaying = true;
		}
	}

	public void resume() {
		if (!this.mReleased && this.mPlayCount > 0) {
			this.mPlaying = true;
		}
	}

	public void pause() {
		this.mPlaying = false;
	}

	public void stop() {
		this.mPlaying = false;
	}

	public void release() {
		if (!this.mReleased) {
			this.mReleased = true;
			this.mPlaying = false;
			this.mSoundManager.remove(this);
		}
	}
}
