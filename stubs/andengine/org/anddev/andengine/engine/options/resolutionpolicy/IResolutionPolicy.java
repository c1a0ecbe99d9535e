// Stand-in for AndEngine GLES1's IResolutionPolicy: how the surface is sized (kept, not applied).
package org.anddev.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
