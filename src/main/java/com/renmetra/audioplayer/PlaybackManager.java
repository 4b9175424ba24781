package com.renmetra.audioplayer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays songs in the order given by songsenqueue, whose entries are positions in
 * mSongDetailsQueue, and broadcasts the current title and pause state.
 */
public class PlaybackManager implements
		MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnPreparedListener {

	private Context mContext;
	/**
	 * Static, so creating another instance releases and replaces the player all instances use, and
	 * destroy() on any instance nulls it for all.
	 */
	private static MediaPlayer mMediaPlayer;
	public static final String SENDSONGTITLE = "com.hb.song.title";
	public static final String PLAYERSTATUS = "com.hb.song.status";
	private PlayerInterface p;

	private int index = 0;
	private int size = 0;
	private boolean isPlayingBforeSongChanged;
	private static int backupIndex;
	/**
	 * Shared by all instances. Mode 2 plays the next song on completion, 0 repeats the current
	 * song, any other value stops.
	 */
	private static int mode = 2;
	private static boolean shuffle;
	private boolean prepare = false;
	private static ArrayList<SongDetails> mSongDetailsListOriginal = new ArrayList<SongDetails>();
	private ArrayList<SongDetails> mSongDetailsQueue = new ArrayList<SongDetails>();
	/**
	 * index is a position in this list, so the current song is
	 * mSongDetailsQueue.get(songsenqueue.get(index)).
	 */
	private ArrayList<Integer> songsenqueue = new ArrayList<Integer>();
	private ArrayList<Integer> backupIndexArrayList = null;

	public PlaybackManager(Context context) {
		mContext = context;
		init();
	}

	/*
	 * This method is used for setting listeners and initialization
	 */
	private void init() {
		if (mMediaPlayer != null)
			mMediaPlayer.release();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnCompletionListener(this);
		mMediaPlayer.setOnErrorListener(this);
		mMediaPlayer.setOnPreparedListener(this);

	}

	public void pause() {
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			Intent i = new Intent(PLAYERSTATUS);
			i.putExtra("ispause", true);
			mContext.sendBroadcast(i);
		}
	}

	public void start() throws NullPointerException, IllegalStateException {
		if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
			mMediaPlayer.start();
			Intent i = new Intent(PLAYERSTATUS);
			i.putExtra("ispause", false);
			mContext.sendBroadcast(i);
			if (p != null)
				p.playerStarted(true);

		}
	}

	/*
	 * This method is used for setting listeners.
	 * */
	public void setMusicListener(PlayerInterface p) {
		this.p = p;
	}

	public void setSongsQueue(SongDetails list) {
		mSongDetailsQueue.add(list);
	}

	public void setSongsQueue(ArrayList<SongDetails> list) {
		mSongDetailsQueue = new ArrayList<SongDetails>(list);
	}

	/* Clears the song queue */
	public void SongsClear() {
		if (!mSongDetailsQueue.isEmpty()) {
			mSongDetailsQueue.clear();
		}
	}

	public void ReInitPlayer(ArrayList<Integer> list, int position) {
		if (list.size() > position) {
			stopPlayer();
			index = position;
			songsenqueue = new ArrayList<Integer>(list);
			// Reshuffling must come after songsenqueue and index are replaced, so the new order is
			// shuffled and index follows the same song.
			if (isShuffle())
				setShuffleModeOn(true);
			size = list.size();
			preparePlayBack();
		}
	}

	public void setSongsList(ArrayList<SongDetails> list) {
		/*
		 * Two lists are kept: the original song list and the queue used for
		 * playback.
		 */
		if (!mSongDetailsListOriginal.isEmpty())
			mSongDetailsListOriginal.clear();
		if (!mSongDetailsQueue.isEmpty())
			mSongDetailsQueue.clear();

		mSongDetailsListOriginal = new ArrayList<SongDetails>(list);
		mSongDetailsQueue = new ArrayList<SongDetails>(list);
		ArrayList<Integer> temp = new ArrayList<Integer>();
		// For lists from RetrieveSongsInfo these are 0..n-1 in row order, so the starting play
		// order matches the list.
		for (SongDetails i : list)
			temp.add(i.getSongIndex());
		setSongsEnqueue(temp);

		size = list.size();
		if (size > 0)
			index = 0;
		// As in ReInitPlayer, the new order is shuffled once index points into it.
		if (isShuffle() && size > 0)
			setShuffleModeOn(true);

	}

	public ArrayList<SongDetails> getSongsList() {
		return mSongDetailsListOriginal;
	}

	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}

	public SongDetails getSongQueueDetails() {
		// Only a negative index gives null; an index past the end throws.
		if (index < 0)
			return null;
		return mSongDetailsQueue.get(songsenqueue.get(index));
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public String getSongTitle() {
		return mSongDetailsQueue.get(songsenqueue.get(index)).getSongTitle();
	}

	public String getAlbumUrl() {
		return mSongDetailsQueue.get(songsenqueue.get(index)).getAlbumUrl();
	}

	public boolean isPrepare() {
		return prepare;
	}

	/* This method stops mediaplayer if needed */
	public void stopPlayer() {
		// Cleared first so isPrepare() stays false until onPrepared fires again.
		prepare = false;
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
		// returns mediaplayer in idle state
		mMediaPlayer.reset();
	}

	/* This method releases mediaplayer and clears the song lists */
	public void destroy() {
		if (mMediaPlayer != null) {
			stopPlayer();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}

		if (!mSongDetailsListOriginal.isEmpty())
			mSongDetailsListOriginal.clear();

		if (!mSongDetailsQueue.isEmpty())
			mSongDetailsQueue.clear();

	}

	/* Returns number of songs present in the queue */
	public int getSongsCount() {
		return mSongDetailsQueue.size();
	}

	/* This method is used to shuffle the playlist */
	public void setShuffleModeOn(boolean on) {
		shuffle = on;

		if (on) {
			// Keeps the unshuffled order so turning shuffle off can restore it.
			backupIndexArrayList = new ArrayList<Integer>(songsenqueue);
			backupIndex = index;
			Collections.shuffle(songsenqueue);
			// Keeps the same song current. Example: order [0,1,2,3] at index 2 shuffled to
			// [3,2,0,1] gives index 1.
			index=songsenqueue.indexOf(backupIndexArrayList.get(backupIndex));
			
		} else {
			// Needs shuffle to have been turned on earlier in this instance, because the backup
			// list starts null. The song playing now stays current in the restored order.
			int current = songsenqueue.get(index);
			songsenqueue = new ArrayList<Integer>(backupIndexArrayList);
			backupIndex = songsenqueue.indexOf(current);
			if (songsenqueue.size() > backupIndex)
				index = backupIndex;
			else
				index = 0;
		}
	}

	/* Returns shuffle value */
	public boolean isShuffle() {
		return shuffle;
	}

	/* Method for setting repeat mode */
	public void setRepeateMode(int repeatmode) {
		mode = repeatmode;
	}

	/* Method to get current playing mode in playlist */
	public int getPlayingMode() {
		return mode;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion after the error, so a failing song
		// moves on as the repeat mode says.
		return false;
	}

	/*
	 * It is called when media content reaches the end of it, it notifies the
	 * listener and continues according to the repeat mode
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {

		if (p != null)
			p.onSongCompleted();
		songCompletion();
	}

	/*
	 * It is called when playback object says that it is ready for playback
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
		prepare = true;
		if (p != null)
			p.readyToPlayback(prepare);

	}

	public void setPlayingBforeSongChanged(boolean isPlayingBforeSongChanged) {
		this.isPlayingBforeSongChanged = isPlayingBforeSongChanged;
	}

	public boolean isPlayingBforeSongChanged() {
		return isPlayingBforeSongChanged;
	}

	public void setSongsEnqueue(ArrayList<Integer> songsenqueue) {
		this.songsenqueue = new ArrayList<Integer>(songsenqueue);
	}

	public ArrayList<Integer> getSongsEnqueue() {

		return songsenqueue;
	}

	public void addSongsEnqueue(int element) {
		songsenqueue.add(element);
		size = songsenqueue.size();
	}

	/*
	 * This method is used for playing the next song, wrapping around to the
	 * first one at the end of the playlist
	 * */
	public void playNextSong(boolean isPlaying) {
		if (index < 0)

			return;
		try {
			// Wraps by size, not by queue length. With size 3, index 2 becomes 0.
			if (index < (size - 1)) {
				index++;
			} else {
				index = 0;
			}
		} catch (Exception e) {
			Log.v("Audio Player", e.getMessage());
		}
		if (p != null)
			p.setDataChangeListener();

		// preparePlayBack() starts the new song only if this is true.
		isPlayingBforeSongChanged = isPlaying;
		preparePlayBack();
	}

	/*
	 * This method is used for playing the previous song, wrapping around to
	 * the last one at the start of the playlist
	 */
	public void playPrevSong(boolean isPlaying) {
		if (index < 0)
			return;
		try {
			if (index > 0) {
				index--;
			} else if (index == 0) {
				// With size 3, index 0 becomes 2.
				index = (size - 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (p != null)
			p.setDataChangeListener();

		isPlayingBforeSongChanged = isPlaying;
		preparePlayBack();

	}

	/*
	 * It is called when media content reaches the end of it. Mode 0 repeats
	 * the current song, mode 2 plays the next song
	 */
	public void songCompletion() {

		// Nothing happens for an empty list. Modes 0 and 2 always resume playback.
		if (size > 0)
			switch (mode) {
			case 0:
				isPlayingBforeSongChanged = true;
				preparePlayBack();
				break;

			case 2:
				playNextSong(true);
				break;

			default:
				break;
			}
	}

	/*
	 * This method is used to prepare mediaplayer for playing
	 */
	public void preparePlayBack(String path) {
		// With no path, the current queue song is used and its title broadcast. This overload
		// never starts playback.
		if (path == null) {
			if (index > -1) {
				path = mSongDetailsQueue.get(songsenqueue.get(index))
						.getSongpathlist();

				Intent i = new Intent(SENDSONGTITLE);
				i.putExtra("title", mSongDetailsQueue.get(songsenqueue.get(index))
						.getSongTitle());
				mContext.sendBroadcast(i);
			}
		}

		if (mMediaPlayer.isPlaying())
			stopPlayer();

		mMediaPlayer.reset();
		try {
			mMediaPlayer.setDataSource(path);
			// prepare() is synchronous and blocks the calling thread. Failures are only printed,
			// leaving the player unprepared.
			mMediaPlayer.prepare();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/*
	 * This method prepares mediaplayer and starts the song if it was playing
	 * before the song changed
	 */
	public void preparePlayBack() {
		if (index > -1) {
			String path = mSongDetailsQueue.get(songsenqueue.get(index))
					.getSongpathlist();

			Intent i = new Intent(SENDSONGTITLE);
			i.putExtra("title", mSongDetailsQueue.get(songsenqueue.get(index))
					.getSongTitle());
			mContext.sendBroadcast(i);

			if (mMediaPlayer.isPlaying())
				stopPlayer();

			mMediaPlayer.reset();
			try {
				mMediaPlayer.setDataSource(path);
				mMediaPlayer.prepare();

				// Restarts only when the previous song was playing, so skipping while paused stays
				// paused.
				if (isPlayingBforeSongChanged)
					start();

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
