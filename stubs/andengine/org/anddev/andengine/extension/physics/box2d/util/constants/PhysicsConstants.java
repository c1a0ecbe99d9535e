// Stand-in for AndEngine GLES1's Box2D extension PhysicsConstants: the engine's 32 pixels to a metre.
package org.anddev.andengine.extension.physics.box2d.util.constants;

public interface PhysicsConstants {
	float PIXEL_TO_METER_RATIO_DEFAULT = 32.0f;
}
