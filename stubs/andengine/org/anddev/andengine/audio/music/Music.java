// Stand-in for AndEngine GLES1's Music: a device that keeps play/pause/stop/looping state and plays nothing.
package org.anddev.andengine.audio.music;

public class Music {
	private final MusicManager mMusicManager;
	private final String mAssetPath;
	private boolean mPlaying;
	private boolean mLooping;
	private boolean mReleased;

	Music(final MusicManager pMusicManager, final String pAssetPath) {
		this.mMusicManager = pMusicManager;
		this.mAssetPath = pAssetPath;
	}

	public String getAssetPath() {
		return this.mAssetPath;
	}

	private void assertNotReleased() {
		if (this.mReleased) {
			throw new IllegalStateException("Music already released: " + this.mAssetPath);
		}
	}

	public boolean isPlaying() {
		this.assertNotReleased();
		// The flag stays true after play even without looping; the library's Music asks its
		// MediaPlayer, which reports false once a non-looping track has ended.
		return this.mPlaying;
	}

	public void play() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public void resume() {
		this.assertNotReleased();
		this.mPlaying = true;
	}

	public void pause() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	/** Nothing plays, so there is no position to move. */
	public void seekTo(final int pMilliseconds) {
		this.assertNotReleased();
	}

	public void stop() {
		this.assertNotReleased();
		this.mPlaying = false;
	}

	public boolean isLooping() {
		return this.mLooping;
	}

	public void setLooping(final boolean pLooping) {
		this.assertNotReleased();
		this.mLooping = pLooping;
	}

	public boolean isReleased() {
		return this.mReleased;
	}

	public void release() {
		if (!this.mReleased) {
			this.mReleased = true;
			this.mPlaying = false;
			this.mMusicManager.remove(this);
		}
	}
}
