/*
 * Plain data for one level of a pack, with its achievements. The level time is kept as text and
 * parsed when it is read.
 */
package com.zalrelix.games.nbgamelibrary.configuration;

import java.util.ArrayList;

public class LevelConfig {

	public int Id 								= 0;
	public String Name 							= "";
	public String FileName 						= "";//load this particular xml
	public String LevelTime						= "";
	public String Path							= "";
	public String Objective						= "";
	public ArrayList<LevelAchievement> LevelAchievements	= new ArrayList<LevelAchievement>();

	/**
	 * An empty or non-numeric LevelTime, such as "" or "90s", gives 0 instead of throwing.
	 */
	public int getLevelTime() {
		int time = 0;
		try {
			time = Integer.parseInt(LevelTime);
		}
		catch (Exception ex) {
			//just send something valid back
			time = 0;
		}
		
		return time;
	}
}
