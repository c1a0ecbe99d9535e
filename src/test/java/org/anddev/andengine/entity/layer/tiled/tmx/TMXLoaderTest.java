package org.anddev.andengine.entity.layer.tiled.tmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The loader reads a level's map from the assets: its tile layer, object groups with their properties, and objects. */
@RunWith(RobolectricTestRunner.class)
public class TMXLoaderTest {
	@Test
	public void readsLayersObjectGroupsPropertiesAndObjects() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		TMXTiledMap map = new TMXLoader(ctx, new TextureManager(), TextureOptions.DEFAULT).loadFromAsset(ctx, "tmx/bathroom1.tmx");
		TMXLayer ground = map.getTMXLayers().get(0);
		assertEquals(1280, ground.getWidth(), 0);
		assertEquals(3136, ground.getHeight(), 0);
		StringBuilder groups = new StringBuilder();
		for (TMXObjectGroup group : map.getTMXObjectGroups()) {
			assertTrue(group.getTMXObjectGroupProperties().containsTMXProperty(group.getName(), "true"));
			groups.append(group.getName()).append(group.getTMXObjects().size()).append(' ');
		}
		assertEquals("wall1 star5 exit1 ", groups.toString());
		TMXObject exit = map.getTMXObjectGroups().get(2).getTMXObjects().get(0);
		assertEquals("1150,3008,64,96", exit.getX() + "," + exit.getY() + "," + exit.getWidth() + "," + exit.getHeight());
	}
}
