/*
 * Plain mutable holder for one track's metadata: display name, title, album name and URL, artist,
 * duration, playlist name and id, a path string, a song id and an index. Each private field has
 * its own setter and getter, which store and return the value with no checks, so reference fields
 * stay null and int fields stay zero until set.
 */
package com.renmetra.audioplayer;

public class SongDetails {

	private String songName;
	private String songTitle;
	private String AlbumName, AlbumUrl, Artist;
	/**
	 * Boxed Double, so getDuration returns null until setDuration is called, and unboxing that
	 * null would throw.
	 */
	private Double duration;
	private String playlist;
	private int playlistid;
	private String songpathlist;
	private int songId;
	private int songIndex;

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public String getSongName() {
		return songName;
	}

	public void setSongTitle(String songTitle) {
		this.songTitle = songTitle;
	}

	public String getSongTitle() {
		return songTitle;
	}

	public void setAlbumName(String albumName) {
		AlbumName = albumName;
	}

	public String getAlbumName() {
		return AlbumName;
	}

	public void setAlbumUrl(String albumUrl) {
		AlbumUrl = albumUrl;
	}

	public String getAlbumUrl() {
		return AlbumUrl;
	}

	public void setArtist(String artist) {
		Artist = artist;
	}

	public String getArtist() {
		return Artist;
	}

	public void setDuration(Double duration) {
		this.duration = duration;
	}

	public Double getDuration() {
		return duration;
	}

	public void setPlaylist(String playlist) {
		this.playlist = playlist;
	}

	public String getPlaylist() {
		return playlist;
	}

	public void setPlaylistid(int playlistid) {
		this.playlistid = playlistid;
	}

	public int getPlaylistid() {
		return playlistid;
	}

	public void setSongpathlist(String songpathlist) {
		this.songpathlist = songpathlist;
	}

	public String getSongpathlist() {
		return songpathlist;
	}

	public void setSongId(int songId) {
		this.songId = songId;
	}

	public int getSongId() {
		return songId;
	}
	
	public void setSongIndex(int songIndex){
		this.songIndex = songIndex;
	}
	
	public int getSongIndex(){
		return this.songIndex;
	}

}
