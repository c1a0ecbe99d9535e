// Stand-in for AndEngine GLES1's HUD: a camera scene shown over the game scene; gets touches first.
package org.anddev.andengine.engine.camera.hud;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.scene.CameraScene;

public class HUD extends CameraScene {
	public HUD() { setBackgroundEnabled(false); }

	public HUD(final Camera pCamera) {
		super(pCamera);
		setBackgroundEnabled(false);
	}
}
