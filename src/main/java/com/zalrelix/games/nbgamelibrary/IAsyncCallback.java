/*
 * Callback interface with two no-argument hooks, workToDo and onComplete, for implementers to
 * supply.
 */
package com.zalrelix.games.nbgamelibrary;

public interface IAsyncCallback
{
   public void workToDo();
   public void onComplete();
}
