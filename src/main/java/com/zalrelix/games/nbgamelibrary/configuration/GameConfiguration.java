/*
 * Holds game-wide configuration in static fields. It loads game.properties from the assets into
 * GameProperties and sets the camera size from it. It reads every file under the levelpacks asset
 * folder into one LevelConfiguration, then restores each pack's lock and score state from
 * app-private files. It tracks the current pack and level as two static indices, and the
 * current-level getters read through both of them. User settings such as music, sound and sign-in
 * live in UserProperties, which is stored as a serialised Properties object. Most getters
 * dereference levelconfig, so initialise must have loaded at least one level pack file before they
 * are called.
 */
package com.zalrelix.games.nbgamelibrary.configuration;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.zalrelix.games.nbgamelibrary.HighScore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

public class GameConfiguration {

	/**
	 * Set by LoadGameConfiguration. If a key is missing or not an integer, this keeps its previous
	 * value, which is 0 before the first successful load.
	 */
	public static int CAMERA_WIDTH; 
	public static int CAMERA_HEIGHT; 

	
	
	/**
	 * LoadGameConfiguration clears and reloads this same object, so references held elsewhere see
	 * the new values. In contrast, loadUserProperties replaces UserProperties with a new object,
	 * so earlier references to it keep the old contents.
	 */
	public static Properties GameProperties = new Properties();
	public static Properties UserProperties = new Properties();

	/**
	 * Stays null until LoadLevelPacksFromAssets opens its first file. The first file creates it
	 * and each later file is added to it.
	 */
	private static LevelConfiguration levelconfig 				= null;
	private static int CurrentLevelPack 						= 0;
	private static int CurrentLevel								= 0;
	/**
	 * Asset folder whose files are all read as level pack definitions.
	 */
	private static String LevelPackFilePath 					= "levelpacks";

	/**
	 * Resets both indices and drops the loaded packs, so the next LoadLevelPacksFromAssets builds
	 * a fresh LevelConfiguration instead of appending to the old one.
	 */
	public static void ClearAll()
	{
		levelconfig											= null;
		CurrentLevelPack 									= 0;
		CurrentLevel										= 0;
	}
	
	
	/********************************************************************************************************
	 * Initialise the game Configuration from the properties and xml config files.
	 * 
	 * How to get settings: 
	 * 		In the game.properties file, add a line <key>=<value>
	 * 		Load it up in the LoadGameConfiguration routine
	 *      To get that property, call  <config>.GameProperties.getProperty("key");
	 *      
	 * However the property structures will be loaded when the xml is read, so can access directly.
	 * 
	 * How to add a new level-pack.
	 * 		1. Add in xml, some file.xml, obviously correctly formatted.
	 * 		2. Call LoadLevelPacksFromAssets and it should be available.
	 * 
	*********************************************************************************************************/
	
	
	public static void initialise(Resources res, Context ctx)
	{
		ClearAll();
		SetCurrentLevel(0);
		setCurrentLevelPack(0);
		// Game properties must load before the level packs and user properties, because the lock,
		// score and user file names depend on the ShowAdverts game property.
		LoadGameConfiguration(res);
		LoadLevelPacksFromAssets(res, ctx);
		loadUserProperties(ctx);
	}
	
	
	public static Properties getGameConfiguration(){
		return GameProperties;
	}
	
	public static void LoadGameConfiguration(Resources resources) {
		AssetManager assetManager = resources.getAssets();
		try {
			InputStream lPropertyInputStream = assetManager.open("game.properties");
			// Clearing happens only after the open succeeds, so a missing game.properties leaves
			// the earlier properties in place.
			GameProperties.clear();
			GameProperties.load(lPropertyInputStream);
			lPropertyInputStream.close();
			System.out.println("The properties are now loaded");
			System.out.println("properties: " + GameProperties);
		} catch (IOException e) {
            System.err.println("Failed to open microlog property file");
            e.printStackTrace();
		}
		
		try	{
			// A missing key gives parseInt a null, and the resulting exception is caught below. If
			// the width parses and the height does not, only the width changes.
			CAMERA_WIDTH 	= Integer.parseInt(GameProperties.getProperty("CAMERA_WIDTH"));
			CAMERA_HEIGHT 	= Integer.parseInt(GameProperties.getProperty("CAMERA_HEIGHT"));
		}
		catch (Exception ex) {
			//defaults.
			}
	}

	
	
	
	/**
	 * Each file in the folder adds its packs to levelconfig. After every file, all packs loaded so
	 * far are processed again: locks are reset, lock and score files are read, and both are
	 * written back. The try block surrounds the whole loop, so one failing file stops the files
	 * after it from loading, and curfilename names the failing file in the log.
	 */
	public static void LoadLevelPacksFromAssets(Resources resources, Context ctx) {
		
		String curfilename ="";
		try	{
			if (resources!=null)
			{
				for (String filename :		resources.getAssets().list(LevelPackFilePath)) {
					curfilename = filename;
					LevelPackConfig levelpack;
					InputStream configstream 	= 	resources.getAssets().open(LevelPackFilePath+"/"+filename);
					if (levelconfig == null)
					{
						levelconfig 			= 	new LevelConfiguration(configstream);
					}
					else
					{
						levelconfig.addLevelPackConfig(configstream);
					}

					if (levelconfig.levelPackConfigList.size() > 0) {
					    for (int lp=0; lp<levelconfig.levelPackConfigList.size(); lp++) {
    	                    levelpack						= levelconfig.levelPackConfigList.get(lp);
							// Level 0 starts unlocked and every other level starts locked. For
							// example, 3 levels give false, true, true, and the lock files read
							// next can then unlock more levels.
							levelpack.LockedLevels			= new boolean[levelpack.Levels.size()];
							
    	                    for (int l=0; l < levelconfig.levelPackConfigList.get(lp).Levels.size(); l++) {
    	                        if (l > 0)    {
                                    levelpack.LockedLevels[l] = true;
                                }
                                else    {
                                    levelpack.LockedLevels[l] = false;
                                }
                            }
                         	                        
    						 // Both lock-file readers run before the write, so whatever they
    						 // restore is written back out.
    						 levelpack.ReadLevelPackLockFileV1(ctx);
    						 levelpack.ReadLevelPackLockFiles(ctx);
    						 levelpack.WriteLevelPackLockFiles(ctx);
    	                    
                        	 levelpack.loadScoreFileV1(ctx);
                        	 levelpack.loadScoreFile(ctx);
                        	 levelpack.WriteLevelPackLockFiles(ctx);
                        	 
                        	 // Every loaded pack, not only the current one, gets a "Player1" entry
                        	 // with score 0 if its score list is empty, so each pack has at least
                        	 // one entry before it is saved.
                        	 for (LevelPackConfig levpackconfig : getLevelPacks())
                        	 {
                        		 if (levpackconfig.highScores.size() == 0)
                        		 {
                        			 levpackconfig.highScores.add(new HighScore("Player1",0));
                        		 }
                        	 }
                        	 levelpack.saveScoreFile(ctx);
                        }                        
                    }
					
				}
			}
		}
		catch (Exception ex) {
			System.out.println("Could not load "+ LevelPackFilePath+"/"+curfilename +".  Exception was "+ex.toString());
			ex.printStackTrace(System.out);
		}
	}
	
	/********************************************************************************************************
	 * Wrapper around the LevelConfiguration object adding our custom logic.
	 */
	
	
	public static void SetCurrentLevel(int level){
		// Out-of-range values are ignored without error. For example, if the current pack has 5
		// levels, 4 is accepted while 5 or -1 leave CurrentLevel unchanged. The check uses
		// whichever pack is current at the time of the call.
		if ((level >= 0) && 
			(levelconfig != null) && 
			(levelconfig.levelPackConfigList != null) && 
			(levelconfig.levelPackConfigList.get(getCurrentLevelPack()) != null) && 
			(level < levelconfig.levelPackConfigList.get(getCurrentLevelPack()).Levels.size())) 
		{
			CurrentLevel = level;
		}
	}
	
	/**
	 * Accepts only an index inside the loaded list. CurrentLevel keeps its old value, so switch
	 * the pack before calling SetCurrentLevel.
	 */
	public static void SetCurrentLevelPack(int levelPack) {
    	if ((levelPack >=0) 	&& 
    		(levelconfig.levelPackConfigList != null) && (levelconfig.levelPackConfigList.size() >= 1) && (levelPack < levelconfig.levelPackConfigList.size())) {
    		setCurrentLevelPack(levelPack);
    	}
    	
    }

	
	
	public static List<LevelPackConfig> getLevelPacks() {
    	return levelconfig.levelPackConfigList;
    }

	/**
	 * Returns -1 when no packs are loaded, otherwise the highest LevelPackId. For example, ids 3,
	 * 1 and 7 give 7.
	 */
	public static int getMaxLevelPackId() {
    	int maxid = -1; for (int i=0; i<GetNumberOfLevelPacks();i++) {
    		if (levelconfig.levelPackConfigList.get(i).LevelPackId > maxid) {
    			maxid = levelconfig.levelPackConfigList.get(i).LevelPackId;
    		}
    	}
    	return maxid;
    }
    
    public static int GetNumberOfLevelPacks(){
    	int numLevelPacks = 0;
    	// Returns 0 instead of failing when nothing is loaded.
    	if ((levelconfig != null) && (levelconfig.levelPackConfigList != null)) {
    		numLevelPacks = levelconfig.levelPackConfigList.size();
    	}
    	return numLevelPacks;
    }
    
    public static int GetLevelPackNumberOfLevels(int levelpack){
    	int NumLevels = 0;
    	
        	// levelpack is a position in the list, not a LevelPackId.
        	LevelPackConfig levelpackcfg = (levelconfig.levelPackConfigList.get(levelpack));

    		if (levelpackcfg != null)
    		{
    			NumLevels = levelpackcfg.Levels.size();
    		}
    		
    	return NumLevels;
    }
    
    
    
    
    
	/**
	 * Moves to the next level. Finishing the last level wraps CurrentLevel to 0 and returns true
	 * without unlocking or writing anything. For example, with 3 levels, finishing level 1 sets
	 * CurrentLevel to 2, unlocks it, saves the locks and returns false. Finishing level 2 gives 3,
	 * which is at least 3, so CurrentLevel becomes 0 and the method returns true.
	 */
	public static boolean SetLevelComplete(Context ctx){
		boolean levelPackComplete = false;
		
		CurrentLevel++;
		LevelPackConfig currentLevelPack = levelconfig.levelPackConfigList.get(getCurrentLevelPack());
		
		if (CurrentLevel >= currentLevelPack.Levels.size()) {
			levelPackComplete = true;
			CurrentLevel = 0;
		}
		else {
			currentLevelPack.LockedLevels[CurrentLevel] = false;
			currentLevelPack.WriteLevelPackLockFiles(ctx);
		}
		
		return levelPackComplete;
	}
	
	
	/**
	 * This getter and the three after it return the current pack's own tables, chosen by
	 * CurrentLevelPack.
	 */
	public static Hashtable<String, LevelTextureConfig> getCurrentLevelPackTextures()
	{
		return levelconfig.levelPackConfigList.get(getCurrentLevelPack()).Textures;
	}
	
	public static String getCurrentLevelPackMediaFilePath()
	{
		return levelconfig.levelPackConfigList.get(getCurrentLevelPack()).MediaFilesPath;
	}
	
	public static Hashtable<String, LevelFontConfig> getCurrentLevelPackFontTextures()
	{
		return levelconfig.levelPackConfigList.get(getCurrentLevelPack()).Fonts;
	}
	
	public static Hashtable<String, LevelCustomFontConfig> getCurrentLevelPackCustomFontTextures()
	{
		return levelconfig.levelPackConfigList.get(getCurrentLevelPack()).CustomFonts;
	}
	
	
	
	public static String getGameVersion(Context ctx)
	{
		// Returned unchanged when the package lookup throws.
		String appVersion = "1.0";
		try
		{
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);   
			appVersion = pInfo.versionName;
		}
		catch (Exception e)
		{
			
		}
		return appVersion;
	}
	
	
	/**
	 * Uses both the current pack index and CurrentLevel, as the getters after it do.
	 */
	public static LevelConfig getCurrentLevelConfiguration () {
		return levelconfig.levelPackConfigList.get(getCurrentLevelPack()).Levels.get(CurrentLevel);  
	}
	public static LevelPackConfig getCurrentLevelPackConfiguration () {
		return levelconfig.levelPackConfigList.get(getCurrentLevelPack());  
	}

	public static int getCurrentLevelTime () {
    	return levelconfig.levelPackConfigList.get(getCurrentLevelPack()).Levels.get(CurrentLevel).getLevelTime();
	}

	public static String getCurrentLevelNumber () {
		return levelconfig.levelPackConfigList.get(getCurrentLevelPack()).Levels.get(CurrentLevel).Name;
	}
	
    public static boolean isLevelLocked(int lp, int lv) {
    	boolean levellocked = true;
    	
    	// lp and lv are list positions. A null pack entry reports the level as locked.
    	LevelPackConfig levelPack = levelconfig.levelPackConfigList.get(lp);
    	if (levelPack != null) {
    		levellocked = levelPack.LockedLevels[lv];
    	}
    	
    	return levellocked;
    }

	public static int getCurrentLevelPack() {
		return CurrentLevelPack;
	}

	public static void setCurrentLevelPack(int currentLevelPack) {
		// Sets the index without checking it. initialise calls this version because levelconfig is
		// still null then, and SetCurrentLevelPack would dereference it.
		CurrentLevelPack = currentLevelPack;
	}
	
	/*********************************************************************************************************
	 * Serialisable properties
	 * 
	 */
	
	public static void saveUserProperties(Context ctx) {    	
		// When ShowAdverts is exactly "false" the settings go to user_.properties; any other
		// value, or no value, uses user.properties. The file holds a Java-serialised Properties
		// object rather than the text properties format, so it can only be read back with
		// ObjectInputStream, as loadUserProperties does. Errors are logged and swallowed.
		String FileName = "user.properties";
		if (getGameConfiguration().getProperty("ShowAdverts","true").equals("false")) {
			FileName = "user_.properties";
		}

		ObjectOutputStream out    = null;
    	try {
    		out = new ObjectOutputStream(ctx.openFileOutput(FileName, Context.MODE_PRIVATE));
    		out.writeObject(UserProperties);
    	} 
    	catch (FileNotFoundException e) {
    		System.out.println("[saveUserProperties] FNF Error: " + e.getMessage() + ",the program will try and make a new file");
    	}
    	catch (IOException e) {
    		System.out.println("[saveUserProperties] IO Error: " + e.getMessage());
    	}
    	finally {
    		if (out != null) {
        		try {
        			out.flush();
        			out.close();
        		}
        		catch (IOException exp) {
        			System.out.println("[saveUserProperties] Error: " + exp.getMessage());
        		}
    		}
    	}
	}
	
	public static void loadUserProperties(Context ctx) {    	
		
		// Uses the same ShowAdverts rule as saveUserProperties, so game properties must already be
		// loaded. If the file is missing or unreadable, as on first run, UserProperties keeps its
		// current contents.
		String FileName = "user.properties";
		if (getGameConfiguration().getProperty("ShowAdverts", "true").equals("false")) {
			FileName = "user_.properties";
		}

		ObjectInputStream in    = null;
    	try {
    		in = new ObjectInputStream(ctx.openFileInput(FileName));
    		UserProperties = (Properties)in.readObject();
    	}
    	catch (FileNotFoundException e) {
    		System.out.println("[loadUserProperties] FNF Error: " + e.getMessage());
    	}
    	catch (IOException e) {
    		System.out.println("[loadUserProperties] IO Error: " + e.getMessage());
    	}
    	catch (ClassNotFoundException e) {
    		System.out.println("[loadUserProperties] CNF Error: " + e.getMessage());
    	}
    	catch (ClassCastException e) {
    		System.out.println("[loadUserProperties] CST Error: " + e.getMessage());
    	}
    	finally {
    		if (in != null) {
        		try {
        			in.close();
        		}
        		catch (IOException exp) {
        			System.out.println("[loadUserProperties] IO Error: " + exp.getMessage());
        		}
    		}
    	}
	}
	

	public static boolean isMusicOn() {
		boolean isMusicOn = true;
		// A missing key counts as on. Any stored value other than exactly "true", such as "TRUE",
		// counts as off.
		String musicOn = UserProperties.getProperty("MusicOn", "true");
		
		if (musicOn != null) {
			isMusicOn = musicOn.equals("true");
		}
		else {
			UserProperties.setProperty("MusicOn", "true");
		}
		
		return isMusicOn;
	}
	
	public static boolean isSoundOn() {
		boolean isSoundOn = true;
		
		// Follows the same rule as isMusicOn: a missing key is on and only the exact text "true"
		// is on.
		String soundOn = UserProperties.getProperty("SoundOn", "true");
		
		if (soundOn != null) {
			isSoundOn = soundOn.equals("true");
		}
		else {
			UserProperties.setProperty("MusicOn", "true");
		}
		
		return isSoundOn;
		
	}
	
	/**
	 * Changes stay in memory until saveUserProperties writes them out. The same holds for
	 * setSoundOn and setPlayerSignedIn.
	 */
	public static void setMusicOn(boolean on) {
		if (on) {
			UserProperties.setProperty("MusicOn", "true");
		}
		else {
			UserProperties.setProperty("MusicOn", "false");
		}
	}
	
	
	public static void setSoundOn(boolean on) {
		if (on) {
			UserProperties.setProperty("SoundOn", "true");
		}
		else {
			UserProperties.setProperty("SoundOn", "false");
		}
	}


	public static boolean isPlayerSignedIn() {
		boolean isPlayerSignedIn = false;
					
		// A missing key counts as signed out.
		String PlayerSignedIn = UserProperties.getProperty("PlayerSignedIn", "false");
		
		if (PlayerSignedIn != null) {
			isPlayerSignedIn = PlayerSignedIn.equals("true");
		}
		else {
			UserProperties.setProperty("PlayerSignedIn", "false");
		}
		
		return isPlayerSignedIn;
	}
	
	
	public static void setPlayerSignedIn(boolean on) {
		if (on) {
			UserProperties.setProperty("PlayerSignedIn", "true");
		}
		else {
			UserProperties.setProperty("PlayerSignedIn", "false");
		}
	}

	public static int getGameId() {
		// A missing GameId gives 0, while a non-numeric value throws NumberFormatException.
		return Integer.parseInt(GameProperties.getProperty("GameId","0"));
	}
}
