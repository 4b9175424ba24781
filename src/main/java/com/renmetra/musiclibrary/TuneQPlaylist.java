/*
 * Holds one playlist's name, id, song count, creation date and an int named dataAdded. The song
 * count and creation date are kept as text. The setters and getters do no checks, so unset strings
 * stay null and unset ints stay zero.
 */
package com.renmetra.musiclibrary;

public class TuneQPlaylist {
	private String playlistName;
	private int dataAdded,playlistId;
	private String numOfSongs;
	private String dateOfCreation;
	public void setPlaylistName(String playlistname){
		this.playlistName = playlistname;
	}
	public String getPlaylistName(){
		return this.playlistName;
	}
	public void setDataAdded(int adddata){
		this.dataAdded = adddata;
	}
	public int getDataAdded(){
		return this.dataAdded;
	}
	public void setPlaylistId(int playlistid){
		this.playlistId = playlistid;
	}
	public int getPlaylistId(){
		return this.playlistId;
	}
	/**
	 * The value is stored as given, without parsing it into a number.
	 */
	public void setNumOfSongs(String urisongs){
		this.numOfSongs = urisongs;
	}
	public String getNumOfSongs(){
		return this.numOfSongs;
	}
	public void setDateOfCreation(String dateofcreation){
		this.dateOfCreation = dateofcreation;
	}
	public String getDateOfCreation(){
		return this.dateOfCreation;
	}
}
