/*
 * Holds one FontTexture entry as strings; getSize parses Size on every call.
 */
package com.zalrelix.games.nbgamelibrary.configuration;

public class LevelFontConfig
{
	public String Type = "";
	public String AtlasX = "";
	public String AtlasY = "";
	public String Size = "";
	
	public int getSize() { return Integer.parseInt(Size); }
}
