/*
 * Builds what a game level needs: its physics world, the list of object managers bound to the
 * activity, and the sound manager.
 */
package com.zalrelix.games.nbgamelibrary.objectmanagement;

import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.sound.ISoundManager;

import java.util.ArrayList;

import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public interface IObjectManagerFactory
{

    public PhysicsWorld constructPhysicsWorld();
    public ArrayList<BaseLevelObjectManager> instantiateObjectManagers(NBBaseGameActivity base);
    public ISoundManager instantiateSoundManager(NBBaseGameActivity base);
}
