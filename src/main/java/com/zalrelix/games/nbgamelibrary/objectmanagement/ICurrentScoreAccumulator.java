/*
 * Reads and adds to two separate integer scores, the primary score and a second one.
 */
package com.zalrelix.games.nbgamelibrary.objectmanagement;

public interface ICurrentScoreAccumulator
{
    public int getCurrentScore();
    public int getCurrentScore2();
    public void addScore(int pointsToAdd);
    public void addScore2(int pointsToAdd);

}
