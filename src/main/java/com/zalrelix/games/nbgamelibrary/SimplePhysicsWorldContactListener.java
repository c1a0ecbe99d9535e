package com.zalrelix.games.nbgamelibrary;

import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;

import java.util.ArrayList;

/**
 * Physics world contact listener: hands each new contact to every object manager's onCollision,
 * and each manager decides from the bodies whether the contact is its own.
 */
public class SimplePhysicsWorldContactListener implements ContactListener
{
	private ArrayList<BaseLevelObjectManager> objectManagerList = null;

	public void setObjectManagerList(ArrayList<BaseLevelObjectManager> list)
	{
		objectManagerList = list;
	}

	@Override
	public void beginContact(Contact contact)
	{
		// Read once into a local, so a list swapped in by setObjectManagerList during the loop
		// does not change which list this contact walks.
		ArrayList<BaseLevelObjectManager> managers = objectManagerList;
		// Contacts that arrive before setObjectManagerList is called are dropped.
		if (managers == null)
		{
			return;
		}
		// Every manager gets every contact; none stops the others from seeing it.
		for (BaseLevelObjectManager mngr : managers)
		{
			mngr.onCollision(contact);
		}
	}

	@Override
	public void endContact(Contact contact)
	{
	}

	@Override
	public void preSolve(Contact contact, Manifold oldManifold)
	{
	}

	@Override
	public void postSolve(Contact contact, ContactImpulse impulse)
	{
	}
}
