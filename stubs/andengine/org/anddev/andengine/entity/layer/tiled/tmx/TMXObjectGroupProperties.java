// Stand-in for AndEngine GLES1's TMXObjectGroupProperties: the properties of an object group in a TMX map.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXObjectGroupProperties extends TMXProperties<TMXProperty> {
	private static final long serialVersionUID = 1L;
}
