/*
 * Holds one CustomFontTexture entry's attributes as raw strings. The int getters parse Size and
 * the colour channels on every call, so non-numeric text throws NumberFormatException when a value
 * is read, not when it is loaded.
 */
package com.zalrelix.games.nbgamelibrary.configuration;

public class LevelCustomFontConfig
{
	public String Type = "";
	public String FileName = "";
	public String AtlasX = "";
	public String AtlasY = "";
	public String Size = "";
	public String Alpha = "";
	public String Red = "";
	public String Green = "";
	public String Blue = "";
	
	public int getSize() { return Integer.parseInt(Size); }
	public int getAlpha() { return Integer.parseInt(Alpha); }
	public int getRed() { return Integer.parseInt(Red); }
	public int getGreen() { return Integer.parseInt(Green); }
	public int getBlue() { return Integer.parseInt(Blue); }

}
