// Stand-in for AndEngine GLES1's TMXObjectGroupProperty: one property of an object group in a TMX map.
package org.anddev.andengine.entity.layer.tiled.tmx;

public class TMXObjectGroupProperty extends TMXProperty {
	public TMXObjectGroupProperty(final String pName, final String pValue) {
		super(pName, pValue);
	}
}
