/*
 * Holds one level pack's settings (images, textures, fonts, levels, sound and music entries) and
 * saves its per-level lock flags and high scores to app-private files with Java object
 * serialization. Lock flags go to a ".loc" file and scores to a ".scr" file, both named after
 * Name. An underscore is added to each name when the ShowAdverts property is "false", so the two
 * modes keep separate progress. Reads copy saved data over what is in memory, and any file error
 * is printed and ignored, leaving the current state. The V1 methods move older files shared by all
 * packs into the packs held by GameConfiguration and then delete those files.
 */
package com.zalrelix.games.nbgamelibrary.configuration;

import android.content.Context;

import com.zalrelix.games.nbgamelibrary.HighScore;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;

public class LevelPackConfig {
	public String Name = "";
	public String Path = "";
	public int LevelPackId = 0;
	public String MenuImageFile = "";
	public boolean LevelPackActive = false;
	
	public String PackCompleteImage = "";
	public String PackStartImage = "";
	public String PackLevelSelectBackgroundImage = "";
	public String PackLevelSelectButtonImage = "";
	public String PackLevelSelectLockImage = "";
	
	public Hashtable<String,LevelTextureConfig> Textures = new Hashtable<String,LevelTextureConfig>();
	
	public Hashtable<String,LevelFontConfig> Fonts = new Hashtable<String,LevelFontConfig>();
	public Hashtable<String,LevelCustomFontConfig> CustomFonts = new Hashtable<String,LevelCustomFontConfig>();
	
	public ArrayList<LevelConfig> Levels = new ArrayList<LevelConfig>();
	public ArrayList<SoundConfig> SoundItems = new ArrayList<SoundConfig>();
	public ArrayList<SoundConfig> MusicItems = new ArrayList<SoundConfig>();
	public boolean MusicPlayAtRandom = true;
	public String MediaFilesPath = "gfx";
	
	/**
	 * One lock flag per level, indexed like Levels; the read methods copy into this array but
	 * never create it, so it must be allocated before they run.
	 */
	public boolean[] LockedLevels;

	/**
	 * Replaced as a whole by loadScoreFile on a successful read, appended to by loadScoreFileV1
	 * and written out by saveScoreFile.
	 */
	public ArrayList<HighScore> highScores = new ArrayList<HighScore>();
	
	/**
	 * Moves the shared lock file, a two-dimensional array with one row per pack, into the loaded
	 * packs; a missing or unreadable file leaves every pack unchanged.
	 */
	@SuppressWarnings("unchecked")
	public void ReadLevelPackLockFileV1(Context ctx){
		
		boolean[][] LockedLevels = null;
		
		// Version 1 files
		String FILENAME = "LockedLevels.loc";
		FileInputStream fis = null;
		try{	
			 fis = ctx.openFileInput(FILENAME);
			 ObjectInputStream objs = new ObjectInputStream(fis);
			 
			 LockedLevels = (boolean[][])objs.readObject();
			 objs.close();
			 fis.close();
			 
		}catch(Exception ex){
		}finally{
			try{ if(fis != null) fis.close(); }catch(Exception ex){};
		}
		
		if(LockedLevels != null){	
			
			for(int pack = 0;pack < LockedLevels.length && pack < GameConfiguration.getLevelPacks().size();pack++){
				
				// The outer index must match the order of GameConfiguration.getLevelPacks(). Rows of
				// packs not loaded yet, and levels past a pack's current LockedLevels, are skipped.
				LevelPackConfig config = GameConfiguration.getLevelPacks().get(pack);
				if(config != null){
					
					for(int level = 0;level < LockedLevels[pack].length && level < config.LockedLevels.length;level++){
						
						config.LockedLevels[level] = LockedLevels[pack][level];
					}
				}
			}
		}
		
		// The file is deleted whether or not the read succeeded, so this move runs at most once.
		try{
			ctx.deleteFile(FILENAME);
		}catch(Exception ex){};
	}
	
	/**
	 * Does nothing when there are no levels; a failed read, such as when no file exists yet, is
	 * printed and leaves LockedLevels as it was.
	 */
	public void ReadLevelPackLockFiles(Context ctx){
		
		if(Levels != null && Levels.size() > 0){
			
			boolean[] tmplock = new boolean[Levels.size()];
			FileInputStream fis = null;
			
			try{
				ObjectInputStream objs;
				
				String FileName = this.Name + ".loc";
				
				// For example, Name "Forest" gives "Forest_.loc" instead of "Forest.loc"; the
				// write, save and load methods use the same rule, so all four must stay in step.
				if(GameConfiguration.getGameConfiguration().getProperty("ShowAdverts","true").equals("false")){
					FileName = this.Name + "_.loc";
				}
				
				fis = ctx.openFileInput(FileName);
				objs = new ObjectInputStream(fis);
				tmplock = (boolean[])objs.readObject();
				objs.close();
				
				// Copies by the saved length, up to the levels LockedLevels holds now.
				for(int i = 0;i < tmplock.length && i < LockedLevels.length;i++){
					LockedLevels[i] = tmplock[i];
				}
		
			}catch(Exception ex){
				System.out.println("ReadLevelPackLockFile : Could not read file, exception was :- " + ex.toString());
			}finally{
				try{ if(fis != null) fis.close(); }catch(Exception ex){};
			}
		}
	}
	
	/**
	 * Serializes the whole LockedLevels array at its current size, and MODE_PRIVATE replaces any
	 * earlier file of that name.
	 */
	public void WriteLevelPackLockFiles(Context ctx){
		
		FileOutputStream fos = null;
		try{
			ObjectOutputStream objs;
			
			String FileName = this.Name + ".loc";
			
			if(GameConfiguration.getGameConfiguration().getProperty("ShowAdverts","true").equals("false")){
				FileName = this.Name + "_.loc";
			}
				
			fos = ctx.openFileOutput(FileName,Context.MODE_PRIVATE);
			objs = new ObjectOutputStream(fos);
			objs.writeObject(LockedLevels);
			objs.flush();
			objs.close();
		}catch(Exception ex){
			System.out.println("WriteLevelPackLockFile : Could not write file, exception was :- " + ex.toString());
		}finally{
			try{ if(fos != null) fos.close(); }catch(Exception ex){};
		}
	}
	
	public void saveScoreFile(Context ctx){
		
		String FileName = this.Name + ".scr";
		
		if(GameConfiguration.getGameConfiguration().getProperty("ShowAdverts","true").equals("false")){
			FileName = this.Name + "_.scr";
		}
				
		ObjectOutputStream score = null;
		
		// Opening and wrapping happen in one step, so if the open fails, score stays null and the
		// finally block skips the flush.
		try {score = new ObjectOutputStream(ctx.openFileOutput(FileName,Context.MODE_PRIVATE));
			score.writeObject(this.highScores);
		} catch (FileNotFoundException e) {
			System.out.println("[saveScoreFile] FNF Error: " + 
		            e.getMessage() + ",the program will try and make a new file");
		} catch (IOException e) {
			System.out.println("[saveScoreFile] IO Error: " + 
		            e.getMessage());
		} finally {
		    // The flush sits in finally, so buffered bytes are still pushed out after writeObject
		    // throws on a stream that was opened.
		    if(score != null) {
		        try {score.flush();score.close();} catch (IOException ex) {
		    	System.out.println("[saveScoreFile] Error: " + ex.getMessage());
		    }
		    }
		}
	}
	
	/**
	 * Replaces highScores with the list written by saveScoreFile; after any caught failure the
	 * current list is kept.
	 */
	@SuppressWarnings("unchecked")
	public void loadScoreFile(Context ctx){
		
		
		String FileName = this.Name + ".scr";
		
		if(GameConfiguration.getGameConfiguration().getProperty("ShowAdverts","true").equals("false")){
			FileName = this.Name + "_.scr";
		}
			
		ObjectInputStream source = null;
		
		try{
		
			source = new ObjectInputStream(ctx.openFileInput(FileName));
			this.highScores = (ArrayList<HighScore>)source.readObject();
		} catch (FileNotFoundException e) {
			System.out.println("[loadScoreFile] FNF Error: " + e.getMessage());
		} catch (IOException e) {
			System.out.println("[loadScoreFile] IO Error: " + e.getMessage());
		} catch (ClassNotFoundException e) {
			System.out.println("[loadScoreFile] CNF Error: " + e.getMessage());
		} catch (ClassCastException e) {
			System.out.println("[loadScoreFile] CST Error: " + e.getMessage());
		} finally {
		    if(source != null) {
		        try {source.close();} catch (IOException ex) {
		        System.out.println("[loadScoreFile] IO Error: " + ex.getMessage());
		    }
		    }
		}
	}
	
	/**
	 * Appends each score from the shared scores.dat list to the first pack, keeping the scores
	 * already there, then deletes the file whether or not it was read.
	 */
	@SuppressWarnings("unchecked")
	public void loadScoreFileV1(Context ctx){
		
		String FILENAME = "scores.dat";
		ArrayList<HighScore> score = new ArrayList<HighScore>();
		ObjectInputStream source = null;
		
		try{
		
			source = new ObjectInputStream(ctx.openFileInput(FILENAME));
			score = (ArrayList<HighScore>)source.readObject();
		
			for(HighScore s : score){
				LevelPackConfig config = GameConfiguration.getLevelPacks().get(0);
				config.highScores.add(s);
			}
		} catch (FileNotFoundException e) {
			System.out.println("[Load] FNF Error: " + e.getMessage());
		} catch (IOException e) {
			System.out.println("[Load] IO Error: " + e.getMessage());
		} catch (ClassNotFoundException e) {
			System.out.println("[Load] CNF Error: " + e.getMessage());
		} catch (ClassCastException e) {
			System.out.println("[Load] CST Error: " + e.getMessage());
		} finally {
		    if(source != null) {
		        try {source.close();} catch (IOException ex) {
		        System.out.println("[Load] IO Error: " + ex.getMessage());
		    }
		    }
		}
		try{
			ctx.deleteFile(FILENAME);
		}catch(Exception ex){};
	}
}
