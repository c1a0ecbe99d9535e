/*
 * Keeps AndEngine sounds and music in two Hashtables keyed by the Type of each SoundConfig,
 * loading them through the engine given to setEngine, which must be called before any load. Play
 * calls check the GameConfiguration sound or music switch at play time, while pause and resume do
 * not. Music tracks are tied together by CurrentPlayingMusic: PlayMusic, LoopMusic and
 * PlayNextMusicTrack set it, and the pause, resume, stop and finished checks look the track up by
 * it, so none of them act until a loaded track has been named.
 */
package com.zalrelix.games.nbgamelibrary.sound;

import android.content.Context;

import com.zalrelix.games.nbgamelibrary.configuration.GameConfiguration;
import com.zalrelix.games.nbgamelibrary.configuration.SoundConfig;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.anddev.andengine.audio.music.Music;
import org.anddev.andengine.audio.music.MusicFactory;
import org.anddev.andengine.audio.sound.Sound;
import org.anddev.andengine.audio.sound.SoundFactory;
import org.anddev.andengine.engine.Engine;

public class SimpleSoundManager implements ISoundManager {
  
  /**
   * Keyed by SoundConfig.Type; loading a second config with the same Type replaces the earlier
   * Sound in the table.
   */
  private Hashtable<String, Sound> Sounds = new Hashtable<String, Sound>();
  private Hashtable<String, Music> musicList = new Hashtable<String, Music>();
  private Engine myEngine = null;
  /**
   * Starts true, so PlayNextMusicTrack picks at random until setPlayRandomMusicTracks changes it.
   */
  private boolean PlayRandomMusicTracks = true;
  /**
   * Empty until a track is named, so lookups by it miss and isCurrentMusicTrackFinished reports
   * true.
   */
  private String CurrentPlayingMusic = "";
	  
  Random randGenerator = new Random();
  
  @Override
  public void resetAll() {
    if (Sounds != null && Sounds.size() > 0) {
      Enumeration<String> soundnames = Sounds.keys();
      while (soundnames.hasMoreElements()) {
        String thesound = soundnames.nextElement();
        Sound mysound = Sounds.get(thesound);
        if (mysound != null) {
          mysound.stop();
          mysound.release();
          Sounds.remove(thesound);
        }
      }
		}
		
		// Each music stop and release is wrapped separately, so an exception from one track
		// neither skips its removal nor ends the loop over the others.
		if (musicList != null && musicList.size() > 0) {
      Enumeration<String> musicnames = musicList.keys();
      while (musicnames.hasMoreElements()) {
        String themusic = musicnames.nextElement();
        Music mymusic = musicList.get(themusic);
        if (mymusic != null) {
          try { 
            if (mymusic.isPlaying()) {
              mymusic.stop();
            }
          } catch (Exception e) {
           
          }
          try {
            mymusic.release();
          } catch (Exception e) {
           
          }
          musicList.remove(themusic);
        }
      }
		}
		// CurrentPlayingMusic is left as it was, but with the table empty its lookups now miss.
		if (myEngine != null) {
  		myEngine.getSoundManager().releaseAll();
		} 
  }
  
  public void LoadSounds (List<SoundConfig> soundList, Context context ) {
    if (soundList != null) {
      Iterator<SoundConfig> soundIterator = soundList.iterator();
      while (soundIterator.hasNext()) {
        SoundConfig cfg = soundIterator.next();
        // Entries lacking a Type or FileName are skipped without a message; only an IOException
        // from the factory is reported.
        if ( cfg != null && cfg.Type != null && cfg.FileName != null ) {
          LoadSound( cfg.Type , cfg.FileName , context );
        }
      }
    }
  }

  private void LoadSound(String soundName, String fileName, Context context) {
    Sound thesound = null;
    try {
      // myEngine is dereferenced here, so setEngine must come first; on IOException the sound is
      // logged and left out of the table.
      thesound = SoundFactory.createSoundFromAsset(myEngine.getSoundManager(), context, fileName);
    } catch (final IOException e) {
      System.out.println("SimpleSoundManager.LoadSound : Could not load sound [" + soundName + "] file " + fileName + ".  Exception is "+e.toString());
    }
    if (thesound != null) {
      Sounds.put(soundName, thesound);
    }
  }

  public void PlaySound(String soundName) {
    Sound thesound = Sounds.get(soundName);
    if (thesound != null) {
      // Unknown names and a sound switch that is off both end silently.
      if ( GameConfiguration.isSoundOn() ) {
        thesound.play();
      }
    }
  }

  @Override
  public void PauseAllSounds() {
    Iterator<Sound> sounditerator = Sounds.values().iterator();
    while (sounditerator.hasNext()) {
      Sound thesound = sounditerator.next();
      if (thesound != null) {
        thesound.pause();
      }
    }
  }

  @Override
  public void ResumeAllSounds() {
    Iterator<Sound> sounditerator = Sounds.values().iterator();
    while (sounditerator.hasNext()) {
      Sound thesound = sounditerator.next();
      if (thesound != null) {
        thesound.resume();
      }
    }
  }
  
  public void setEngine(Engine andEngine) {
    myEngine = andEngine;
  }
  
  /** Load music **/

  public void LoadMusic(List<SoundConfig> musicList, Context context) {
    if (musicList != null) {
      Iterator<SoundConfig> musicIterator = musicList.iterator();
      while (musicIterator.hasNext()) {
        SoundConfig cfg = musicIterator.next();
        if ( cfg != null && cfg.Type != null && cfg.FileName != null ) {
          LoadMusic( cfg.Type , cfg.FileName , context );
        }
      }
    }
  }
  
  private void LoadMusic( String musicName, String fileName , Context context) {
    Music themusic = null;
    try {
      themusic = MusicFactory.createMusicFromAsset(myEngine.getMusicManager(), context, fileName);
      // Every track loads non-looping; only LoopMusic turns looping on.
      themusic.setLooping(false);
    } catch (final IOException e) {
      System.out.println("SimpleSoundManager.LoadMusic : Could not load music file [" + musicName + "] file " + fileName + ".  Exception is "+e.toString());
    }
    if (themusic != null) {
      musicList.put(musicName, themusic);
    }
  }
  
  public void PlayMusic(String musicName) {
    // Stop any music that is currently playing
    StopCurrentMusicTrack();
    Music themusic = musicList.get(musicName);
    // The name is recorded even when no track is loaded under it or music is off, so later pause,
    // resume and finished checks follow this name.
    CurrentPlayingMusic = musicName;
    if (themusic != null) {
      if (GameConfiguration.isMusicOn()) {
        if ( ! themusic.isPlaying()) {
          themusic.play();
        }
      }
    }
  }
  
  /**
   * Unlike PlayMusic, the previous track is not stopped, and looping is switched on only when this
   * track was not already playing.
   */
  public void LoopMusic(String musicName) {
    Music themusic = musicList.get(musicName);
    CurrentPlayingMusic = musicName;
    if (themusic != null) {
      if (GameConfiguration.isMusicOn()) {
        if ( ! themusic.isPlaying()) {
          themusic.play();
          themusic.setLooping(true);
        }
      }
    }
  }
  
  public void PlayNextMusicTrack() {
    if (PlayRandomMusicTracks == true) {
      // Choose a random song and try and play it
      if (musicList != null && musicList.size() > 0) {
  		  // Picks an index from 0 to size-1 into the key set's array; with three tracks nextInt(3)
  		  // gives 0, 1 or 2.
  		  int rand = randGenerator.nextInt( musicList.size() );
  		  CurrentPlayingMusic = (String) musicList.keySet().toArray()[rand];
  		  PlayMusic( CurrentPlayingMusic );
  	  }
    } else {
      // Work out the next track to play
      if (musicList != null) {
        // Order is whatever the Hashtable's key set yields, not load order; with keys [a, b, c]
        // and current c, the wrap below chooses a.
        String[] keys = musicList.keySet().toArray(new String[0]);
        String newname = "";
        for (int i=0;i<keys.length;i++) {
          if (CurrentPlayingMusic.equals(keys[i])) {
            if (i == keys.length-1) {
              // Reached the end so just choose the first string
              newname = keys[0];
            } else {
              newname = keys[i+1];
            }
            break;
          }
        }
        // If the current name is not among the keys, newname stays empty, so PlayMusic finds
        // nothing and no track plays.
        CurrentPlayingMusic = newname;
        PlayMusic( CurrentPlayingMusic );
      }
    }
  }
  
  public boolean isCurrentMusicTrackFinished() {
    boolean finished = true;
	  Music music = musicList.get(CurrentPlayingMusic);
    if (music != null) {
      if (music.isPlaying()) {
        finished = false;
      } else {
        finished = true;
      }
    }
	  return finished;
  }
  
  public String getCurrentMusicTrack () {
    return CurrentPlayingMusic;
  }
  
  /**
   * Pause and resume ignore the music switch and act on whatever track CurrentPlayingMusic names.
   */
  public void PauseCurrentMusicTrack() {
    Music music = musicList.get(CurrentPlayingMusic);
    if (music != null) {
      music.pause();
    }
  }
  
  public void ResumeCurrentMusicTrack() {
    Music music = musicList.get(CurrentPlayingMusic);
    if (music != null) {
      music.resume();
    }
  }
  
  public void StopCurrentMusicTrack() {
    Music music = musicList.get(CurrentPlayingMusic);
    if (music != null) {
      if (music.isPlaying()) {
        // Paused and rewound rather than stopped, so the track can be played again.
    		music.pause();
    		music.seekTo(0);
      }
    }
  }
  
  /** Setup how music is played **/

  public void setPlayRandomMusicTracks(boolean aOn) {
    PlayRandomMusicTracks = aOn;
  }

}
