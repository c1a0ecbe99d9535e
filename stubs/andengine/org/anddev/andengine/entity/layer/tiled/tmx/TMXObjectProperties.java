// Stand-in for AndEngine GLES1's TMXObjectProperties: the properties of an object in a TMX map.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXObjectProperties extends TMXProperties<TMXProperty> {
	private static final long serialVersionUID = 1L;
}
