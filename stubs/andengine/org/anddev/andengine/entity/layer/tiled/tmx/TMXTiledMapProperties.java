// Stand-in for AndEngine GLES1's TMXTiledMapProperties: the properties of the map in a TMX map.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXTiledMapProperties extends TMXProperties<TMXProperty> {
	private static final long serialVersionUID = 1L;
}
