package com.renmetra.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and touched upright, with progress 0 at the bottom. A touch calls the listener's
 * onStartTrackingTouch, then onProgressChanged with fromUser true, then onStopTrackingTouch.
 */
public class VerticalSeekBar extends SeekBar {

	private OnSeekBarChangeListener listener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The bar is laid out sideways, so width and height swap.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(Canvas c) {
		// Turns the horizontal bar upright with its start at the bottom.
		c.rotate(-90);
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		listener = l;
		super.setOnSeekBarChangeListener(l);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Moves the drawn thumb to the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null)
				listener.onStartTrackingTouch(this);
			setProgressFromUser(event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			setProgressFromUser(event.getY());
			break;
		case MotionEvent.ACTION_UP:
			setProgressFromUser(event.getY());
			if (listener != null)
				listener.onStopTrackingTouch(this);
			break;
		case MotionEvent.ACTION_CANCEL:
			if (listener != null)
				listener.onStopTrackingTouch(this);
			break;
		}
		return true;
	}

	/**
	 * Sets progress from a y position (top is max, bottom is 0) and reports it to the listener as
	 * a user change. SeekBar's own callback during setProgress says fromUser false, so it may come
	 * first with the same progress.
	 */
	private void setProgressFromUser(float y) {
		int max = getMax();
		int progress = max - (int) (max * y / getHeight());
		if (progress < 0)
			progress = 0;
		if (progress > max)
			progress = max;
		setProgress(progress);
		if (listener != null)
			listener.onProgressChanged(this, getProgress(), true);
	}
}
