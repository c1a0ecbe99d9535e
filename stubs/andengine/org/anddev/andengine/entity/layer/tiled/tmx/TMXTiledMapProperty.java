// Stand-in for AndEngine GLES1's TMXTiledMapProperty: one property of the map in a TMX map.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXTiledMapProperty extends TMXProperty {
	public TMXTiledMapProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
