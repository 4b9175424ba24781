/*
 * Backs a single-choice list of string resources, inflating or reusing one CheckedTextView row per
 * entry and marking one position as checked. The checked position is fixed when the adapter is
 * built.
 */
package com.renmetra.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.renmetra.R;

/**
 * One checkable row per string id; only the row at checkedPosition is checked.
 */
public class CheckableListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int[] stringIds;
	private int checkedPosition;

	public CheckableListAdapter(Context context, int[] stringIds,
			int checkedPosition) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.stringIds = stringIds;
		this.checkedPosition = checkedPosition;
	}

	@Override
	public int getCount() {
		return stringIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the string resource id as a boxed Integer, not the text.
		return stringIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row layout's root is the CheckedTextView itself.
		CheckedTextView row = (CheckedTextView) convertView;
		if (row == null) {
			// Passing parent gives the row its layout params, while false keeps it unattached so
			// the list can add it itself.
			row = (CheckedTextView) mInflater.inflate(R.layout.checkable_linear,
					parent, false);
		}
		row.setText(stringIds[position]);
		// Set on every call, including for reused rows, so a recycled view that was checked at
		// another position is cleared.
		row.setChecked(position == checkedPosition);
		return row;
	}
}
