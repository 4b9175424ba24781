package com.renmetra.audioplayer;

/**
 * Callbacks from PlaybackManager; each fires only when a listener is set.
 */
public interface PlayerInterface {

	public void readyToPlayback(boolean prepare);

	public void playerStarted(boolean start);

	public void onSongCompleted();
	
	public void setDataChangeListener();
}
