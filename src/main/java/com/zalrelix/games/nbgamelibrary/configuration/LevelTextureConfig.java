/*
 * Holds one texture entry's settings as strings, and its getters turn the atlas, position, column
 * and row values into ints. Each getter returns 0 when its string is null or not a valid integer,
 * so AtlasX "12" gives 12 while "" or "12px" gives 0.
 */
package com.zalrelix.games.nbgamelibrary.configuration;

public class LevelTextureConfig {
	public String Type = "";
	public String FileName = "";
	public String AtlasX = "";
	public String AtlasY = "";
	public String PositionX = "";
	public String PositionY = "";
	public String Cols = "";
	public String Rows = ""; 
	
	
	/**
	 * Integer.parseInt accepts a leading sign, so "-4" gives -4, but surrounding spaces make it
	 * throw and the getter returns 0.
	 */
	public int getAtlasX(){
		if(this.AtlasX != null){
			try{
				return Integer.parseInt(this.AtlasX);
			}catch(Exception ex){}
		}
		return 0;
	}
	public int getAtlasY(){
		if(this.AtlasY != null){
			try{
				return Integer.parseInt(this.AtlasY);
			}catch(Exception ex){}
		}
		return 0;
	}
	public int getCols(){
		if(this.Cols != null){
			try{
				return Integer.parseInt(this.Cols);
			}catch(Exception ex){}
		}
		return 0;
	}
	public int getRows(){
		if(this.Rows != null){
			try{
				return Integer.parseInt(this.Rows);
			}catch(Exception ex){}
		}
		return 0;
	}
	public int getPositionX(){
		if(this.PositionX != null){
			try{
				return Integer.parseInt(this.PositionX);
			}catch(Exception ex){}
		}
		return 0;
	}
	public int getPositionY(){
		if(this.PositionY != null){
			try{
				return Integer.parseInt(this.PositionY);
			}catch(Exception ex){}
		}
		return 0;
	}
}
