/*
 * A pair of hooks for attaching and removing a manager's HUD elements.
 */
package com.zalrelix.games.nbgamelibrary.objectmanagement;

public interface IHUDControlsManager
{
    public void attachControls();
    
    public void removeControls();
}
