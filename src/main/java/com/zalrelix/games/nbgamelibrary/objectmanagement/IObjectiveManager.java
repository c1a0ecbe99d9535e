package com.zalrelix.games.nbgamelibrary.objectmanagement;

import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.sprite.AnimatedSprite;

/**
 * Object Manager that is responsible for controlling game objectives
 */
public interface IObjectiveManager
{
	/**
	 * Set the start time of the LevelPack
	 */
	public void LevelStart();
	
	/**
	 * Get whether level completed
	 */
	public boolean isLevelCompleted();
	
	/**
	 * Get whether level failed
	 */
	public boolean isLevelFailed();
	
	/**
	 * Get whether there is a time objective on gameplay
	 */
	public boolean isTimeObjective();
	
	/**
	 * Set whether level has a time objective
	 * @param isTimeObjective
	 */
	public void setTimeObjective(boolean isTimeObjective);
	
	/**
	 * Get the time remaining in seconds
	 */
	public int getTimeRemaining();
	
	/**
	 * Set the time remaining in seconds
	 * @param timeInSeconds
	 */
	public void setTimeRemaining(int timeInSeconds);
	
	/**
	 * Reduce the time remaining in seconds
	 * @param timeInSeconds
	 */
	public void reduceTimeRemaining(int timeInSeconds);
	
	/**
	 * Add to the time remaining in seconds
	 * @param timeInSeconds
	 */
	public void extendTimeRemaining(int timeInSeconds);

	/**
	 * Fades out a level object belonging to the given scene.
	 */
	public void fadeOutShape(Scene scene, AnimatedSprite levelObject);
	
	/**
	 * Time at which the level ended.
	 */
	public long getLevelFinishedAtTime();
}
