/*
 * Loads a tiled map from assets, attaches each of its layers to the scene, and fences each layer
 * with four invisible static walls in the physics world. The map is returned so the caller can
 * keep using it after its layers are in the scene.
 */
package com.zalrelix.games.nbgamelibrary.andengine;

import android.content.Context;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.zalrelix.games.nbgamelibrary.configuration.LevelConfig;

import java.util.ArrayList;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLayer;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXLoader;
import org.anddev.andengine.entity.layer.tiled.tmx.TMXTiledMap;
import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.extension.physics.box2d.PhysicsFactory;
import org.anddev.andengine.extension.physics.box2d.PhysicsWorld;
import org.anddev.andengine.opengl.texture.TextureOptions;
import org.anddev.andengine.util.Debug;

/**
 * Used to load in a TMX file as the layer for the level
 */

public class TMXLevelLoader {


    public TMXTiledMap LoadLevel(Context screen, Engine mEngine, Scene mScene, PhysicsWorld mPhysicsWorld, LevelConfig levelconfig) {

        TMXTiledMap mTMXTiledMap = null;

        try {
            final TMXLoader tmxLoader = new TMXLoader(screen, mEngine.getTextureManager(), TextureOptions.DEFAULT);
            // The path is joined directly to the file name, so Path must end with a separator. For
            // example, a Path of tmx/ and a FileName of level1.tmx give tmx/level1.tmx.
            mTMXTiledMap = tmxLoader.loadFromAsset(screen, levelconfig.Path + levelconfig.FileName);
        } catch (TMXLoadException tmxle) {
            // A failed load is logged and rethrown unchecked, so the caller never gets a null map
            // back.
            Debug.e(tmxle);
            throw new RuntimeException(tmxle);
        }

        //The TMX Tiled map itself is not attached to the scene; its layers are:
        ArrayList<TMXLayer> tmxlayers = mTMXTiledMap.getTMXLayers();

        // Walls are built per layer, so a map with several layers gets several overlapping sets of
        // walls.
        for (int i = 0; i < tmxlayers.size(); i++) {


            TMXLayer tmxLayer = tmxlayers.get(i);
            mScene.attachChild(tmxLayer);



            /* Make the edges collide. */
            final float width = tmxLayer.getWidth();
            final float height = tmxLayer.getHeight();
            // Each wall is a 2 pixel strip inside the layer bounds. For a 480 high layer, the
            // bottom wall spans y 478 to 480.
            Shape bottom = new Rectangle(0, height - 2, width, 2);
            bottom.setVisible(false);
            Shape top = new Rectangle(0, 0, width, 2);
            top.setVisible(false);
            Shape left = new Rectangle(0, 0, 2, height);
            left.setVisible(false);
            Shape right = new Rectangle(width - 2, 0, 2, height);
            right.setVisible(false);

            // Density 0, elasticity 0 and friction 1. The walls are static bodies, so they never
            // move whatever their density.
            final FixtureDef wallFixtureDef = PhysicsFactory.createFixtureDef(0, 0, 1);
            PhysicsFactory.createBoxBody(mPhysicsWorld, bottom, BodyDef.BodyType.StaticBody, wallFixtureDef);
            PhysicsFactory.createBoxBody(mPhysicsWorld, top, BodyDef.BodyType.StaticBody, wallFixtureDef);
            PhysicsFactory.createBoxBody(mPhysicsWorld, left, BodyDef.BodyType.StaticBody, wallFixtureDef);
            PhysicsFactory.createBoxBody(mPhysicsWorld, right, BodyDef.BodyType.StaticBody, wallFixtureDef);


            // The wall rectangles are attached as hidden children alongside the layers.
            mScene.attachChild(bottom);
            mScene.attachChild(top);
            mScene.attachChild(left);
            mScene.attachChild(right);
        }

        return mTMXTiledMap;
    }



}
