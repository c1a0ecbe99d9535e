package com.zalrelix.games.nbgamelibrary.social;

/** A listener for basic social events **/
public interface SocialListener {
  
  /** 
    Triggered once a social connection is made.
   **/
  public void onSocialConnectionSuccess();

  /** 
    Triggered once a social connection failure has happened.
    @param aMessage The error message as a string
   **/
  public void onSocialConnectionFailed(String aMessage);

  /** 
    Triggered once disconnection from the service is successful **/
  public void onSocialDisconnectionSuccess();

  /** 
    Triggered if disconnection from the service has failed.
    
    @param aMessage The error message as a string **/
  public void onSocialDisconnectionFailed(String aMessage);

}
