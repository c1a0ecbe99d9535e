/*
 * Declares the audio service a game uses. Short sounds and music tracks are loaded from
 * configuration lists, then played, paused, resumed or stopped by the name they were loaded under.
 * Music has one current track, which the next-track call and the random-play setting move on, and
 * resetAll releases everything loaded.
 */
package com.zalrelix.games.nbgamelibrary.sound;

import android.content.Context;

import com.zalrelix.games.nbgamelibrary.configuration.SoundConfig;

import java.util.List;

import org.anddev.andengine.engine.Engine;

public interface ISoundManager {

    public void LoadSounds (List<SoundConfig> soundList, Context context );

    /**
     * Sounds are looked up by the same name the load call stored them under.
     */
    public void PlaySound(String soundName);

    public void PauseAllSounds();

    public void ResumeAllSounds();

    public void setEngine(Engine e);

    //** Music **//

    public void LoadMusic(List<SoundConfig> musicList, Context context);

    public void PlayMusic(String musicName);

    public void LoopMusic(String musicName);

    public void PlayNextMusicTrack();

    /** Return true if the music track has finished **/
    public boolean isCurrentMusicTrackFinished();

    public String getCurrentMusicTrack ();

    public void PauseCurrentMusicTrack();

    public void ResumeCurrentMusicTrack();

    public void StopCurrentMusicTrack();

    /** Play music at random **/
    public void setPlayRandomMusicTracks(boolean aOn);

    /** Clear out all sound and music **/
    public void resetAll();
}
