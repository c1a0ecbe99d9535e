// Stand-in for AndEngine GLES1's TMXObjectProperty: one property of an object in a TMX map.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXObjectProperty extends TMXProperty {
	public TMXObjectProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
