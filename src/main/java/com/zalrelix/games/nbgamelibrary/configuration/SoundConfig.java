/*
 * Pairs a sound or music entry's type string with its file name.
 */
package com.zalrelix.games.nbgamelibrary.configuration;

public class SoundConfig {
	public String Type = "";
	public String FileName = "";
}
