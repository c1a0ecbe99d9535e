package com.zalrelix.games.nbgamelibrary;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A global leaderboard entry. Entries order by ascending score, and ties order by lastUpdated.
 */
public class GlobalHighScore implements Comparable<Object>, Serializable   {

	private int ScoreRowId=0;
	private int ranking = 0;
	private int score = 0;
	private int levelReached = 0;
	private int gameId = 0;
	private Calendar lastUpdated = null;
	/**
	 * Defaults to an empty string rather than null.
	 */
	private String installId = "";
	private boolean myHighScore=false;

	public GlobalHighScore() {
		super();
	}

	public GlobalHighScore(final int score) {
		this();
		setScore(score);
	}

	/**
	 * Throws ClassCastException if the argument is not a GlobalHighScore. On equal scores, both
	 * entries need a non-null lastUpdated, because it is dereferenced. An object compared with
	 * itself returns 0 without reading any fields.
	 */
	public int compareTo(Object another) {
		GlobalHighScore scorerhs = (GlobalHighScore) another;
		return this == scorerhs ? 0 : getScore() < scorerhs.getScore() ? -1: getScore() > scorerhs.getScore() ? 1: getLastUpdated().compareTo(scorerhs.getLastUpdated());
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return this.score;
	}

	/**
	 * @param score
	 *            the score to set
	 */
	public void setScore(final int score) {
		this.score = score;
	}

	/**
	 * @return the levelReached
	 */
	public int getLevelReached() {
		return levelReached;
	}

	/**
	 * @param levelReached the levelReached to set
	 */
	public void setLevelReached(int levelReached) {
		this.levelReached = levelReached;
	}

	/**
	 * @return the gameId
	 */
	public int getGameId() {
		return gameId;
	}

	/**
	 * @param gameId the gameId to set
	 */
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	/**
	 * @return the lastUpdated
	 */
	public Calendar getLastUpdated() {
		return lastUpdated;
	}

	/**
	 * @param lastUpdated the lastUpdated to set
	 */
	public void setLastUpdated(Calendar lastUpdated) {
		this.lastUpdated = lastUpdated;
	}

	public int getRanking() {
		return ranking;
	}

	public void setRanking(int ranking) {
		this.ranking = ranking;
	}
	
	/**
	 * @return the myHighScore
	 */
	public boolean isMyHighScore() {
		return myHighScore;
	}

	/**
	 * @param myHighScore the myHighScore to set
	 */
	public void setMyHighScore(boolean myHighScore) {
		this.myHighScore = myHighScore;
	}
	
	public String getInstallId() {
		return installId;
	}

	public void setInstallId(String installId) {
		this.installId = installId;
	}

	/**
	 * @return the scoreRowId
	 */
	public int getScoreRowId() {
		return ScoreRowId;
	}

	/**
	 * @param scoreRowId the scoreRowId to set
	 */
	public void setScoreRowId(int scoreRowId) {
		ScoreRowId = scoreRowId;
	}
}
