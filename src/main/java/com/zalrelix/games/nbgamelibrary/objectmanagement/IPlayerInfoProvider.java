/*
 * Gives other managers access to the player: its body and sprite, named float and int values, the
 * lists of player sprites and bodies, movement and ball-adding commands, and current and maximum
 * health.
 */
package com.zalrelix.games.nbgamelibrary.objectmanagement;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;
import java.util.Hashtable;

import org.anddev.andengine.entity.sprite.AnimatedSprite;

public interface IPlayerInfoProvider
{
    Body getPlayerBody();
    float getPlayerFloatValue(String key);
    void setPlayerFloatValue(String key, float newValue);
    int getPlayerIntValue(String key);
    void setPlayerIntValue(String key, int newValue);
    AnimatedSprite getPlayerAnimatedSprite();
    /**
     * A table from each player sprite to its physics body, kept alongside the separate sprite and
     * body lists.
     */
    Hashtable<AnimatedSprite, Body> getPlayerAnimatedSpritesKeys();
    ArrayList<AnimatedSprite> getPlayerAnimatedSprites();
    ArrayList<Body> getPlayerBodies();
    void recreateBody();
    void moveRight();
    void moveLeft();
    void addBall(float positionX, float positionY, boolean ballState, float angle, float speed, float jumpSpeed);
    int getCurrentHealthLevel();
    void increaseCurrentHealthLevel(int points);
    void decreaseCurrentHealthLevel(int points);
    int getMaxHealthLevel();
}
