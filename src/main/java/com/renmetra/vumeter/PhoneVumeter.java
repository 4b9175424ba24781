/*
 * Draws two identical white needles that share one angle, like a pair of analog VU meters. Each
 * call to updateDirection stores its value and invalidates the view, and onDraw turns that value
 * into an angle and recomputes both needle tips from the current size on every frame. Values up to
 * 180 swing the needles from 51 degrees left of vertical to about 1 degree right, and values above
 * 180 swing them from vertical toward the right, reaching 52 degrees at 360.
 */
package com.renmetra.vumeter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class PhoneVumeter extends View {

	Bitmap image;
	Rect srcRect, dstRect;

	private float direction = 0;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * onDraw overwrites all four tip coordinates before drawing, so these start values never reach
	 * the screen.
	 */
	float needle1EndX = 10, needle1EndY = 100, needle2EndX, needle2EndY;

	// ---------------------------------------------------------------------------

	public PhoneVumeter(Context context) {
		super(context);
		init();
	}

	public PhoneVumeter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PhoneVumeter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	// ---------------------------------------------------------------------------

	private void init() {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3.0f);
		paint.setColor(Color.WHITE);
		paint.setTextSize(30);
	}

	// ---------------------------------------------------------------------------

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the size straight from each spec and ignores its mode, so the view fills whatever
		// the parent offers.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	// ---------------------------------------------------------------------------

	@Override
	protected void onDraw(Canvas canvas) {

		int width = getWidth();
		int height = getHeight();
		int cxCompass1 = (width / 4) + 3;
		int cyCompass1 = height - 20;
		int cxCompass2 = (3 * width / 4) + 5;
		int cyCompass2 = height - 20;

		float radiusCompass;

		// The needle length is 1.05 times the smaller of the left pivot's x and y; a 400 × 220
		// view puts that pivot at (103, 200) and gives a radius of 108.15.
		if (cxCompass1 > cyCompass1)
			radiusCompass = (float) (cyCompass1 * 1.05);
		else
			radiusCompass = (float) (cxCompass1 * 1.05);

		float turn = direction;

		float temp;

		// Multiplying by 3.14 / 180 turns degrees into radians, and sin gives the sideways offset
		// while cos gives the upward one. In the 400 × 220 view with direction 0, turn is 51 and
		// the left tip lands near (19, 132).
		if (turn <= 180) {
			temp = 0.2888889f * turn;
			turn = 51 - temp;
			needle1EndX = (float) (cxCompass1 + radiusCompass * Math.sin((-turn) * 3.14 / 180));
			needle1EndY = (float) (cyCompass1 - radiusCompass * Math.cos((-turn) * 3.14 / 180));
			needle2EndX = (float) (cxCompass2 + radiusCompass * Math.sin((-turn) * 3.14 / 180));
			needle2EndY = (float) (cyCompass2 - radiusCompass * Math.cos((-turn) * 3.14 / 180));
			canvas.drawLine(cxCompass1, cyCompass1, needle1EndX, needle1EndY, paint);
			canvas.drawLine(cxCompass2, cyCompass2, needle2EndX, needle2EndY, paint);

		} else {
			temp = 0.2888889f * (turn - 180);
			turn = -temp;

			needle1EndX = (float) (cxCompass1 + radiusCompass * Math.sin((-turn) * 3.14 / 180));
			needle1EndY = (float) (cyCompass1 - radiusCompass * Math.cos((-turn) * 3.14 / 180));
			needle2EndX = (float) (cxCompass2 + radiusCompass * Math.sin((-turn) * 3.14 / 180));
			needle2EndY = (float) (cyCompass2 - radiusCompass * Math.cos((-turn) * 3.14 / 180));
			canvas.drawLine(cxCompass1, cyCompass1, needle1EndX, needle1EndY, paint);
			canvas.drawLine(cxCompass2, cyCompass2, needle2EndX, needle2EndY, paint);

		}

	}

	// ---------------------------------------------------------------------------

	public void updateDirection(float dir) {
		direction = dir;
		invalidate();
	}

}
