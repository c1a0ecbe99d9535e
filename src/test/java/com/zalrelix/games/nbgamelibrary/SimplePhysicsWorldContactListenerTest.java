/*
 * Robolectric test that SimplePhysicsWorldContactListener passes a contact to each object manager
 * in its list. A static floor and a dynamic ball are placed in the game's physics world, and two
 * recording managers collect each contact they receive.
 */
package com.zalrelix.games.nbgamelibrary;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Contact;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;
import com.zalrelix.games.toiletwipeoutlibrary.objectmanagement.ObjectManagerFactory;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ball landing on a floor: the contact reaches every object manager once. */
@RunWith(RobolectricTestRunner.class)
public class SimplePhysicsWorldContactListenerTest {
	/**
	 * Records each contact as the user data of both bodies. Fixture A and B may be either body, so
	 * the final check looks for both names rather than a fixed order.
	 */
	static class Recorder extends BaseLevelObjectManager {
		final ArrayList<String> seen = new ArrayList<String>();
		Recorder() { super(null); }
		@Override public void onCollision(Contact c) {
			seen.add(c.getFixtureA().getBody().getUserData() + "/" + c.getFixtureB().getBody().getUserData());
		}
		@Override public void InitialiseTextures() { }
		@Override public void ClearTextures() { }
		@Override public void initialiseObjects() { }
		@Override public void clearAllObjects() { }
		@Override public void Update() { }
	}

	@Test
	public void eachContactReachesEveryManager() {
		PhysicsWorld world = new ObjectManagerFactory().constructPhysicsWorld();
		// The floor's top edge is at y = 200. The ball, at y = 100 with height 32, has its bottom
		// at 132, so it must fall 68 pixels before touching.
		PhysicsFactory.createBoxBody(world, new Rectangle(0, 200, 400, 32), BodyType.StaticBody, PhysicsFactory.createFixtureDef(0, 0, 1)).setUserData("floor");
		// Neither body is given any bounce, so the ball should come to rest on the floor with a
		// single contact.
		PhysicsFactory.createBoxBody(world, new Rectangle(100, 100, 32, 32), BodyType.DynamicBody, PhysicsFactory.createFixtureDef(1, 0, 0.5f)).setUserData("ball");
		Recorder a = new Recorder(), b = new Recorder();
		ArrayList<BaseLevelObjectManager> managers = new ArrayList<BaseLevelObjectManager>();
		managers.add(a);
		managers.add(b);
		SimplePhysicsWorldContactListener listener = new SimplePhysicsWorldContactListener();
		listener.setObjectManagerList(managers);
		// The listener is attached after both bodies exist. Contacts only start during the world
		// updates below, so none are missed.
		world.setContactListener(listener);
		// 60 steps of 1/30 s simulate two seconds, enough for the ball to fall onto the floor.
		for (int i = 0; i < 60; i++) world.onUpdate(1 / 30f);
		assertEquals(1, a.seen.size());
		// Both managers see the same strings in the same order, because the listener hands the
		// same contact to each manager in turn.
		assertEquals(a.seen, b.seen);
		assertEquals(true, a.seen.get(0).contains("floor") && a.seen.get(0).contains("ball"));
	}
}
