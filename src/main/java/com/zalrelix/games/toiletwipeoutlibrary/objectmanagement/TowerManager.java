/*
 * Builds physics-driven tower columns from the level's TMX map and keeps track of them for later
 * cleanup. InitialiseTextures loads and registers a vertical and a horizontal tower atlas, and it
 * has to run before initialiseObjects, which reads both regions. initialiseObjects turns each
 * object in suitably flagged object groups into an animated sprite with a dynamic Box2D box body,
 * linked by a physics connector and attached to the scene. clearAllObjects then releases the
 * sprites' vertex buffers and empties the tracking lists.
 */
package com.zalrelix.games.toiletwipeoutlibrary.objectmanagement;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zalrelix.games.nbgamelibrary.NBBaseGameActivity;
import com.zalrelix.games.nbgamelibrary.objectmanagement.BaseLevelObjectManager;

import java.util.ArrayList;

import org.anddev.andengine.entity.layer.tiled.tmx.TMXObject;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXObjectGroup;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.sprite.AnimatedSprite;
import org.anddev.andengine.extension.physics.box2d.PhysicsConnector;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.opengl.buffer.BufferObjectManager;
import org.anddev.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class TowerManager extends BaseLevelObjectManager {
	/**
	 * One fixture (density 1, elasticity 0.5, friction 0.5) is shared by every tower body of both
	 * orientations.
	 */
	private static final FixtureDef TOWERFIXTUEDEF = PhysicsFactory.createFixtureDef(1f, 0.5f, 0.5f);

	private BitmapTextureAtlas mBitmapTextureAtlasColumn;
	private TiledTextureRegion mBoxFaceTextureRegioncolumn;
	private BitmapTextureAtlas hBitmapTextureAtlasColumn;
	private TiledTextureRegion hBoxFaceTextureRegioncolumn;

	/**
	 * Holds each connector made in initialiseObjects, appended in the same step as its sprite in
	 * towerSprites, so equal indices in the two lists refer to the same tower.
	 */
	ArrayList<PhysicsConnector> connectorList = new ArrayList<PhysicsConnector>();

	public TowerManager(NBBaseGameActivity base) {
		super(base);
	}

	@Override
	public void InitialiseTextures() {

		// Each atlas is created first, its tiled region is cut from it next, and both atlases are
		// registered only after both regions exist.
		this.mBitmapTextureAtlasColumn = CreateBitmapTextureAtlas("VerticalTower");
		this.mBoxFaceTextureRegioncolumn = CreateTiledTextureRegion("VerticalTower", mBitmapTextureAtlasColumn);

		this.hBitmapTextureAtlasColumn = CreateBitmapTextureAtlas("HorizontalTower");
		this.hBoxFaceTextureRegioncolumn = CreateTiledTextureRegion("HorizontalTower", hBitmapTextureAtlasColumn);
		
		registerTexture(mBitmapTextureAtlasColumn);
		registerTexture(hBitmapTextureAtlasColumn);

	}

	@Override
	public void ClearTextures() {
		// Unregisters exactly the two atlases that InitialiseTextures registered.
		unregisterTexture(mBitmapTextureAtlasColumn);
		unregisterTexture(hBitmapTextureAtlasColumn);

	}

	@Override
	public void initialiseObjects() {

		TMXTiledMap map = super.getTMXTiledMap();
		
		// Vertical towers
		for (final TMXObjectGroup group : map.getTMXObjectGroups()) {
		
			// Only groups whose properties hold tower=true produce vertical towers. A group that
			// also has Htower=true is visited again by the second loop, so each of its objects
			// gets one vertical and one horizontal tower.
			if(group.getTMXObjectGroupProperties().containsTMXProperty("tower", "true")){
		                   for(final TMXObject object : group.getTMXObjects()) {
		                       // The TMX object's x and y become the sprite's top-left corner, and
		                       // createBoxBody sizes the body from the sprite.
		                       final AnimatedSprite column = new AnimatedSprite(object.getX(), object.getY(), mBoxFaceTextureRegioncolumn);
		       				
		        			Body mBody  = PhysicsFactory.createBoxBody(super.getPhysicsWorld(), column, 
		        					BodyDef.BodyType.DynamicBody, TOWERFIXTUEDEF);
		        			// Passing true twice makes the connector copy both position and
		        			// rotation from body to sprite, so a tower can tip and fall.
		        			PhysicsConnector pConnector = new PhysicsConnector(column, mBody, true, true);
		        			super.getPhysicsWorld().registerPhysicsConnector(pConnector);

		        			column.setCullingEnabled(true);
		        			towerSprites.add(column);
		        			connectorList.add(pConnector);
		        			this.getScene().attachChild(column);
	            }
		
			}
		}

		// Horizontal towers
		for (final TMXObjectGroup group : map.getTMXObjectGroups()) {
		
			if(group.getTMXObjectGroupProperties().containsTMXProperty("Htower", "true")){
				 for(final TMXObject object : group.getTMXObjects()) {
					
			 			// Same steps as the vertical loop, using the horizontal region and the
			 			// Htower flag.
			 			final AnimatedSprite column = new AnimatedSprite(object.getX(), object.getY(), hBoxFaceTextureRegioncolumn);
			
			 			Body mBody  = PhysicsFactory.createBoxBody(super.getPhysicsWorld(), column, 
			                         	BodyDef.BodyType.DynamicBody, TOWERFIXTUEDEF);
			                            
			 			PhysicsConnector pConnector = new PhysicsConnector(column, mBody, true, true);
			 			super.getPhysicsWorld().registerPhysicsConnector(pConnector);
			                            
			 			column.setCullingEnabled(true);
			 			towerSprites.add(column);
			 			connectorList.add(pConnector);

						this.getScene().attachChild(column);
				  }
			}
		}	
	}

	ArrayList<AnimatedSprite> towerSprites = new ArrayList<AnimatedSprite>();

	@Override
	public void clearAllObjects() {

		// Frees each tracked sprite's vertex buffer through the active BufferObjectManager, then
		// empties both lists so a later initialiseObjects starts from none.
		for (final AnimatedSprite sprite : towerSprites) {
			BufferObjectManager.getActiveInstance().unloadBufferObject(sprite.getVertexBuffer());
		}
		
		connectorList.clear();
		towerSprites.clear();
	}

	@Override
	public void Update() {

	}

}
