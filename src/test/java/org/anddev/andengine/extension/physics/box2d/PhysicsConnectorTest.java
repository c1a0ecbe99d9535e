package org.anddev.andengine.extension.physics.box2d;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.zalrelix.games.toiletwipeoutlibrary.objectmanagement.ObjectManagerFactory;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A sprite connected to a body is put where the body falls under the game's gravity (32 px to a metre). */
@RunWith(RobolectricTestRunner.class)
public class PhysicsConnectorTest {
	@Test
	public void aConnectedShapeFollowsItsFallingBody() {
		PhysicsWorld world = new ObjectManagerFactory().constructPhysicsWorld();
		Rectangle box = new Rectangle(100, 100, 32, 32);
		Body body = PhysicsFactory.createBoxBody(world, box, BodyType.DynamicBody, PhysicsFactory.createFixtureDef(1, 0, 0.5f));
		world.registerPhysicsConnector(new PhysicsConnector(box, body, true, true));
		for (int i = 0; i < 30; i++) world.onUpdate(1 / 30f);
		// about a second of 9.8 m/s² fall: roughly 4.9 m, some 150 px
		assertEquals(100, box.getX(), 0.01);
		assertEquals(body.getPosition().y * 32 - 16, box.getY(), 0.01);
		assertEquals(250, box.getY(), 30);
	}
}
