package com.longtailvideo.jwplayer.listeners;

public interface StatusListener {
   /**
    * Receives the new state as a plain string, not an event object.
    */
   void onStatus(String newState);
}
