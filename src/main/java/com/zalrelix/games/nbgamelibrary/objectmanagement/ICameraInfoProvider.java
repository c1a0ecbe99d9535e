/*
 * Supplies camera bounds for each camera index, the number of cameras, and the bound and smooth
 * cameras to object managers that reach it through getCameraInfoProvider.
 */
package com.zalrelix.games.nbgamelibrary.objectmanagement;

import org.anddev.andengine.engine.camera.BoundCamera;
import org.anddev.andengine.engine.camera.SmoothCamera;

public interface ICameraInfoProvider
{
    public float getCameraMinX(int cameraIndex);
    public float getCameraMinY(int cameraIndex);
    public float getCameraMaxX(int cameraIndex);
    public float getCameraMaxY(int cameraIndex);
    public int getNumberOfCameras();
    public BoundCamera getBoundCamera();
    public SmoothCamera getSmoothCamera();
}
