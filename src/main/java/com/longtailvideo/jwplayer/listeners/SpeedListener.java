package com.longtailvideo.jwplayer.listeners;

public interface SpeedListener {
   /**
    * Receives the new rate as a float, not an event object.
    */
   void onSpeed(float newRate);
}
