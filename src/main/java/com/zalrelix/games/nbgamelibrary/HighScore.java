/*
 * Holds one player name with a score; instances order by score and then by name.
 */
package com.zalrelix.games.nbgamelibrary;

import java.io.Serializable;

public class HighScore implements Comparable<Object>,Serializable  {
	private int Score = 0;
	private String PlayerName = "";

	public HighScore()
	{
		super();
	}
	
	public HighScore(String playerName, int score)
	{
		super();
		Score = score;
		PlayerName = playerName;
	}
	
	/**
	 * @return the score
	 */
	public int getScore() {
		return this.Score;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {
		this.Score = score;
	}

	/**
	 * @return the playerName
	 */
	public String getPlayerName() {
		return this.PlayerName;
	}

	/**
	 * @param playerName the playerName to set
	 */
	public void setPlayerName(String playerName) {
		this.PlayerName = playerName;
	}

	public void setPlayerNameAndScore(final int score, final String playerName)
	{
		this.setScore(score);
		this.setPlayerName(playerName);

	}
	public int compareTo(Object another) {
		HighScore scorerhs = (HighScore)another;
		// Sorts ascending by score, with equal scores ordered by player name. For example, ("Ann",
		// 10) comes before ("Bob", 10), and both come after any score of 9. Passing a
		// non-HighScore throws ClassCastException.
		return this==scorerhs ? 0 : getScore() < scorerhs.getScore() ? -1 : getScore() > scorerhs.getScore() ? 1 : getPlayerName().compareTo(scorerhs.getPlayerName());
	}
}
