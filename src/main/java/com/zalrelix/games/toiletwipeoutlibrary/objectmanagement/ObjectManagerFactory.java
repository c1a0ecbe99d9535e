/*
 * Supplies the game's level object managers, its sound manager and its physics world to the shared
 * game library through IObjectManagerFactory. Each call builds fresh instances bound to the given
 * activity.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import com.badlogic.gdx.math.Vector2;
import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.nbgamelibrary.objectmanagement.IObjectManagerFactory;
import com.zalrelix.games.nbgamelibrary.objectmanagement.SimpleEffectsTextDisplayManager;
import com.zalrelix.games.nbgamelibrary.sound.ISoundManager;
import com.zalrelix.games.nbgamelibrary.sound.SimpleSoundManager;

import java.util.ArrayList;

import org.anddev.andengine.extension.physics.box2d.FixedStepPhysicsWorld;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;

public class ObjectManagerFactory implements IObjectManagerFactory{

	public ArrayList<BaseLevelObjectManager> instantiateObjectManagers(NBBaseGameActivity base){
		
		// Each call returns a new list of thirteen managers, in the order they are added here.
		ArrayList<BaseLevelObjectManager> ret = new ArrayList<BaseLevelObjectManager>();
		
		ret.add( new TowerManager(base));
		ret.add( new BackgroundManager(base) );
		ret.add( new PlayerBallManager(base) );
		ret.add( new HUDControlsManager(base) );
		ret.add( new CurrentScoreManager(base) );
		ret.add( new BlackBallManager(base) );
		ret.add( new StarsManager(base) );
		ret.add( new SimpleEffectsTextDisplayManager(base) );
		ret.add( new UFOManager(base) );
		ret.add( new ObjectiveManager(base) );
		ret.add( new WallManager(base) );
		ret.add( new CameraObjectManager(base) );
		ret.add( new HealthManager(base) );
		
		return ret;
		
	}
	
	public ISoundManager instantiateSoundManager(NBBaseGameActivity base){
		return new SimpleSoundManager();
	}
	
	public PhysicsWorld constructPhysicsWorld()
	{
		// The world steps a fixed 30 times per second, with gravity of 9.8 along positive y, which
		// points down on an AndEngine screen. Bodies may not sleep, and each step runs 8 velocity
		// iterations and 1 position iteration.
		return new  FixedStepPhysicsWorld(30, new Vector2(0, 9.8f), false, 8, 1);
	}
}
