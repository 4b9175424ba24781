/*
 * Supplies the rows of a list view from parallel lists of header, title and subtitle strings.
 * Positions in a separator list render as gray section headers, and all other positions render as
 * song rows. Both constructors fill the same four fields. getCount and getItem read only the
 * header list, so the title and subtitle lists must be at least as long. getView inflates one
 * layout per new view, caches its three text views in a ViewHolder tag, then restyles and fills
 * them for the row's type.
 */
package com.renmetra.musiclibrary;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmetra.R;
import com.renmetra.audioplayer.TuneQUtil;
import com.renmetra.main.MainActivity;

import java.util.ArrayList;
import java.util.Collections;

public class SongsAdapter extends BaseAdapter {

	/**
	 * Holds row positions, not row values; for example [0, 5] makes rows 0 and 5 separators.
	 * contains() searches it linearly on every lookup.
	 */
	private ArrayList<Integer> mSeparatorsSet = new ArrayList<Integer>();
	private static final int TYPE_MAX_COUNT = 1;
	public static final int TYPE_ITEM = 1;
	public static final int TYPE_SEPARATOR = 0;
	private LayoutInflater mInflater;

	private ArrayList<String> headerItems;

	private ArrayList<String> subTitleItems;
	private ArrayList<String> titleItems;

	/**
	 * The lists are taken from the helper by reference, so later changes to them appear after the
	 * adapter is refreshed.
	 */
	public SongsAdapter(Context context, TuneQUtil tuneUtil) {
		mSeparatorsSet = tuneUtil.getSepartedList();
		headerItems = tuneUtil.getHeaderItems();
		subTitleItems = tuneUtil.getSubTitleItems();
		titleItems = tuneUtil.getTitleItems();

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public SongsAdapter(Context context, ArrayList<String> songslist,ArrayList<Integer> headerlist){
		mSeparatorsSet = headerlist;
		headerItems = songslist;
		// Rows carry only a name, so their title and subtitle are blank.
		subTitleItems = new ArrayList<String>(Collections.nCopies(songslist.size(), ""));
		// Both fields point at one shared blank list.
		titleItems = subTitleItems;
		mInflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		
	}

	@Override
	public int getCount() {

		return headerItems.size();
	}

	// Separator rows cannot be selected.
	@Override
	public boolean isEnabled(int position) {
		return getItemViewType(position) != TYPE_SEPARATOR;

	}

	@Override
	public String getItem(int position) {
		return headerItems.get(position);

	}

	@Override
	public int getItemViewType(int position) {
		// The position is boxed to Integer, so contains compares values rather than list indexes.
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public long getItemId(int position) {
		// The row's position doubles as its id, so an id changes whenever the lists are reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);

		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent ignores the layout params of the layout's root view.
			convertView = mInflater.inflate(R.layout.newlistitem, null);
			holder.textView1 = ((TextView) convertView.findViewById(R.id.header));

			holder.textView2 = (TextView) convertView.findViewById(R.id.title);

			holder.textView3 = (TextView) convertView
					.findViewById(R.id.subtitle);
			// Marquee scrolling runs only on selected views, which is why each view is also set
			// selected.
			holder.textView1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.textView1.setSelected(true);

			holder.textView2.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.textView2.setSelected(true);

			holder.textView3.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			holder.textView3.setSelected(true);

			// The header text size is chosen once at inflation and kept whenever the view is
			// reused.
			if (MainActivity.isPhone) {
				holder.textView1.setTextSize(14.0f);
			} else {
				holder.textView1.setTextSize(16.0f);
			}

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Views are shared between both row types, so every row resets its look.
		switch (type) {
		case TYPE_ITEM:
			holder.textView1.setTextColor(Color.WHITE);

			holder.textView1.setBackgroundColor(Color.TRANSPARENT);

			// Clears the 10-pixel left indent that a separator may have left on this reused view.
			holder.textView1.setPadding(0, 0, 0, 0);

			holder.textView2.setVisibility(View.VISIBLE);

			holder.textView3.setVisibility(View.VISIBLE);

			holder.textView2.setTextColor(Color.WHITE);

			holder.textView3.setTextColor(Color.WHITE);

			break;

		case TYPE_SEPARATOR:

			holder.textView1.setTextColor(Color.WHITE);

			holder.textView1.setBackgroundColor(Color.GRAY);

			holder.textView1.setPadding(10, 0, 0, 0);

			holder.textView2.setVisibility(View.GONE);

			holder.textView3.setVisibility(View.GONE);

			break;

		default:
			break;
		}
		// Separators also get title and subtitle text, even though those views are hidden.
		holder.textView1.setText(headerItems.get(position));
		holder.textView2.setText(titleItems.get(position));
		holder.textView3.setText(subTitleItems.get(position));

		return convertView;
	}

	/**
	 * Caches the three text views so that reused rows skip findViewById.
	 */
	public static class ViewHolder {
		public TextView textView1, textView2, textView3;

	}

}
