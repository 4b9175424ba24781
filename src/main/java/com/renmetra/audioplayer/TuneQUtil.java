package com.renmetra.audioplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @TuneQUtil class get the SongDetails Object, categeriosed the songetails
 *            object according to user selection(in case of song name,artist
 *            name and ablum names)
 */
public class TuneQUtil {
	// separator indexs are maintained to take the differeny in grouping of
	// header

	private static TuneQUtil instance;

	/**
	 * header, title, subtitle and songId are parallel lists. Every add appends to all four, so
	 * index i in each list describes the same row, and they must stay the same length.
	 */
	private ArrayList<String> header;
	private ArrayList<String> subtitle;
	private ArrayList<String> title;
	private ArrayList<Integer> songId;

	private ArrayList<SongDetails> unknownTempObj;

	public static final String UNKNOWN = "Others";

	public static final int SONGNAME = 1;

	public static final int ARTIST = 2;

	public static final int ALBUM = 3;

	public static final int PLAYLIST = 4;

	// Sorting mode 1:SongName,2:ArtistName,3:AlbumName
	private static int SORTING_MODE = SONGNAME;

	/**
	 * Row indexes of separator rows. For example, a separator, three songs and then another
	 * separator give 0 and 4.
	 */
	private ArrayList<Integer> mSeparatorsSet;

	public TuneQUtil() {
		header = new ArrayList<String>();
		title = new ArrayList<String>();
		subtitle = new ArrayList<String>();
		songId = new ArrayList<Integer>();
		unknownTempObj = new ArrayList<SongDetails>();
		mSeparatorsSet = new ArrayList<Integer>();
	}

	// Shared singleton instance.
	public static synchronized TuneQUtil getInstance() {
		if (instance == null)
			instance = new TuneQUtil();
		return instance;
	}

	/**
	 * @desc First sort the object for separation of object according to
	 *       different category for ascending order
	 * 
	 * @param songInfo
	 */

	public void setSongDetails(ArrayList<SongDetails> songInfo) {

		// The sort key follows SORTING_MODE and ignores case. Any other mode makes every compare
		// return 0, so the order is kept. The chosen field must be non-null for every item.
		Collections.sort(songInfo, new Comparator<SongDetails>() {
			@Override
			public int compare(SongDetails o1, SongDetails o2) {
				int index = 0;
				switch (SORTING_MODE) {
				case SONGNAME:
					index = o1.getSongTitle().compareToIgnoreCase(
							o2.getSongTitle());
					break;
				case ARTIST:
					index = o1.getArtist().compareToIgnoreCase(o2.getArtist());
					break;
				case ALBUM:
					index = o1.getAlbumName().compareToIgnoreCase(
							o2.getAlbumName());
					break;
				}
				return index;
			}
		});
		// The caller's list object itself is sorted and kept, so clearAll empties that same list.
		mSortedList = songInfo;
		setDataObject(mSortedList);

	}

	private static ArrayList<SongDetails> mSortedList = new ArrayList<SongDetails>();

	/**
	 * @desc It separate the object according to first letter. All objects with
	 *       same first letter are grouped into single header.
	 * @param items
	 */
	public void setDataObject(ArrayList<SongDetails> items) {

		// LinkedHashMap keeps insertion order, so groups come out in sorted order, and "Others"
		// sits where its first item appeared.
		Map<String, ArrayList<SongDetails>> results = new LinkedHashMap<String, ArrayList<SongDetails>>();
		ArrayList<SongDetails> contacts = null;
		String currletter = null; // letter of the current header, so that the
									// same header is not added again for
									// consecutive items

		if (!unknownTempObj.isEmpty())
			unknownTempObj.clear();

		for (SongDetails object : items) {

			String c = null;
			switch (SORTING_MODE) {
			case SONGNAME:
				c = object.getSongTitle();
				break;
			case ARTIST:
				c = object.getArtist();
				break;
			case ALBUM:
				c = object.getAlbumName();
				break;
			}

			// Only the first character picks the group, so the key field must be non-empty.
			String s = Character.toString(c.charAt(0));

			// here regx used for checking Alphabet
			String expr = "^[a-zA-Z]$";
			Pattern p = Pattern.compile(expr);
			Matcher m = p.matcher(s);
			// Anything but a single ASCII letter, such as a digit, punctuation or an accented
			// letter, goes to "Others".
			if (!m.find()) {
				s = "Others";
			}

			if (s.equals("Others")) {
				// All non-letter items share one list, so they form a single group even when they
				// are not adjacent.
				unknownTempObj.add(object);

				results.put("Others", unknownTempObj);
			} else {
				// A new group starts only when the first letter changes, so items must arrive
				// sorted by the current mode's field.
				if (!s.equalsIgnoreCase(currletter)) {
					contacts = new ArrayList<SongDetails>();
					currletter = s.toUpperCase();
					results.put(currletter, contacts);
				}
				contacts.add(object);
			}

		}

		// The list takes the rows' order, as "Others" may gather items from both ends of the sort.
		items.clear();
		for (ArrayList<SongDetails> group : results.values())
			items.addAll(group);
		printData(results);
	}

	/**
	 * @desc Fills the header, title and subtitle rows from the grouped map,
	 *       adding a separator row before each non-empty group.
	 * 
	 * @param map
	 */
	public void printData(Map<String, ArrayList<SongDetails>> map) {

		Iterator<String> it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			ArrayList<SongDetails> temp = map.get(key);
			// Empty groups get no separator row.
			if (temp.size() > 0) {
				addSeparatorItem(key);
			}
			for (SongDetails entry : temp) {

				switch (SORTING_MODE) {
				case SONGNAME:
					addItem(entry.getSongTitle(),
							entry.getAlbumName(), entry.getArtist(), entry
									.getSongId());
					break;
				case ARTIST:
					addItem(entry.getArtist(), entry.getSongTitle(),
							entry.getAlbumName(), entry.getSongId());
					break;
				case ALBUM:
					addItem(entry.getAlbumName(), entry.getSongTitle(),
							entry.getArtist(), entry.getSongId());
					break;

				}

			}

		}
	}

	/**
	 * @desc Add the seprator into rows
	 * @param item
	 */
	public void addSeparatorItem(String item) {

		
		header.add(item);
		title.add(item);
		subtitle.add(item);
		// Separator rows carry songId 0 to keep the four lists aligned.
		songId.add(0);
		mSeparatorsSet.add(header.size() - 1);
	}

	/**
	 * @desc add the item in the rows
	 * @param headerItem
	 * @param titleItem
	 * @param subTitleItem
	 */
	public void addItem(String headerItem, String titleItem,
			String subTitleItem, int _id) {

		
		header.add(headerItem);
		title.add(titleItem);
		subtitle.add(subTitleItem);
		songId.add(_id);

	}

	/**
	 * Rows accumulate across setDataObject calls until this runs, so call it before regrouping.
	 */
	public void clearAll() {
		if (!header.isEmpty())
			header.clear();
		if (!title.isEmpty())
			title.clear();
		if (!subtitle.isEmpty())
			subtitle.clear();
		if (!mSeparatorsSet.isEmpty())
			mSeparatorsSet.clear();
		if (!mSortedList.isEmpty())
			mSortedList.clear();
		if(!songId.isEmpty())
			songId.clear();

	}

	public ArrayList<String> getHeaderItems() {
		return header;
	}

	public ArrayList<String> getTitleItems() {
		return title;
	}

	public ArrayList<String> getSubTitleItems() {
		return subtitle;
	}

	public ArrayList<Integer> getSepartedList() {
		return mSeparatorsSet;
	}

	public void setSortingMode(int mode) {
		SORTING_MODE = mode;
	}

	public int getSortingMode() {
		return SORTING_MODE;
	}

	public ArrayList<SongDetails> getSortedList() {
		return mSortedList;
	}

	public ArrayList<Integer> getSongIds() {
		return songId;
	}

}
