package com.renmetra.visualizer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.renmetra.R;
import com.renmetra.audioplayer.AudioPlayer;

/**
 * A class that draws visualizations of audio data. The data passed to updateVisualizer() or updateVisualizerWithFft()
 * replaces the current data and the view invalidates itself.
 */

public class VisualizerView extends View {

	Paint mForePaint = new Paint();
	private byte[] mBytes;
	private float[] mPoints;
	private Paint mPaint;

	private float changeFromLeft;
	private float changeFromTop;

	/** image drawn starting point for all bitmaps */
	private int images_drawn_starting_point;

	int wTilesize;
	int hTilesize;
	int no_of_colomuns;

	/** peak row of each column */
	int max[] = new int[34];
	int temp[] = new int[32];

	/**stores array of all images that are used for drawing visualizer. One row of 19 tiles for each theme color.
	 */
	private final int[][] images = {

			{ R.drawable.blue_fade_1, R.drawable.blue_fade_2, R.drawable.blue_fade_3, R.drawable.blue_fade_4,
					R.drawable.blue_fade_5, R.drawable.blue_fade_6, R.drawable.blue_fade_7, R.drawable.blue_fade_8,
					R.drawable.blue_fade_9, R.drawable.blue_fade_10, R.drawable.blue_fade_11, R.drawable.blue_fade_12,
					R.drawable.blue_fade_13, R.drawable.blue_fade_14, R.drawable.blue_fade_15, R.drawable.blue_fade_16,
					R.drawable.blue_fade_17, R.drawable.blue_fade_18, R.drawable.blue_fade_19 },

			{ R.drawable.green_fade_1, R.drawable.green_fade_2, R.drawable.green_fade_3, R.drawable.green_fade_4,
					R.drawable.green_fade_5, R.drawable.green_fade_6, R.drawable.green_fade_7, R.drawable.green_fade_8,
					R.drawable.green_fade_9, R.drawable.green_fade_10, R.drawable.green_fade_11,
					R.drawable.green_fade_12, R.drawable.green_fade_13, R.drawable.green_fade_14,
					R.drawable.green_fade_15, R.drawable.green_fade_16, R.drawable.green_fade_17,
					R.drawable.green_fade_18, R.drawable.green_fade_19 },

			{ R.drawable.grey_purple_1, R.drawable.grey_purple_2, R.drawable.grey_purple_3, R.drawable.grey_purple_4,
					R.drawable.grey_purple_5, R.drawable.grey_purple_6, R.drawable.grey_purple_7,
					R.drawable.grey_purple_8, R.drawable.grey_purple_9, R.drawable.grey_purple_10,
					R.drawable.grey_purple_11, R.drawable.grey_purple_12, R.drawable.grey_purple_13,
					R.drawable.grey_purple_14, R.drawable.grey_purple_15, R.drawable.grey_purple_16,
					R.drawable.grey_purple_17, R.drawable.grey_purple_18, R.drawable.grey_purple_19 },

			{ R.drawable.pink_white_1, R.drawable.pink_white_2, R.drawable.pink_white_3, R.drawable.pink_white_4,
					R.drawable.pink_white_5, R.drawable.pink_white_6, R.drawable.pink_white_7, R.drawable.pink_white_8,
					R.drawable.pink_white_9, R.drawable.pink_white_10, R.drawable.pink_white_11,
					R.drawable.pink_white_12, R.drawable.pink_white_13, R.drawable.pink_white_14,
					R.drawable.pink_white_15, R.drawable.pink_white_16, R.drawable.pink_white_17,
					R.drawable.pink_white_18, R.drawable.pink_white_19 },

			{ R.drawable.bm1, R.drawable.bm2, R.drawable.bm3, R.drawable.bm4, R.drawable.bm5, R.drawable.bm6,
					R.drawable.bm7, R.drawable.bm8, R.drawable.bm9, R.drawable.bm10, R.drawable.bm11, R.drawable.bm12,
					R.drawable.bm13, R.drawable.bm14, R.drawable.bm15, R.drawable.bm16, R.drawable.bm17,
					R.drawable.bm18, R.drawable.bm19 } };

	/** stores number of tiles for each theme color */
	private final int IMAGES_LENTH = 19;
	/** holds Bitmaps for drawables */
	Bitmap mBmpArray[] = new Bitmap[20];

	/**Peak image*/
	private Bitmap peakBitmap;
	
	/**stores one peak image for each theme color.*/
	private final int[] PEAK_IMAGES = { R.drawable.blue_peak, R.drawable.green_peak, R.drawable.grey_peak,
			R.drawable.pink_peak, R.drawable.classic_peak };

	/** stores magnitude of each column. */
	int[] magnitudePoints;

	public VisualizerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public VisualizerView(Context context) {
		super(context);
		init();
	}

	/**
	 * Invalidates the current data and updates the current data with what is passed through the bytes parameter.
	 * 
	 * @param bytes
	 *            new data to draw
	 */
	public void updateVisualizer(byte[] bytes) {
		mBytes = bytes;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The view must be at least 34 px wide: a narrower width makes wTilesize 0, and no tile
		// bitmap can be made. For example, w = 680 and h = 398 give 20 × 20 px tiles.
		wTilesize = w / 34;
		hTilesize = (h - 18) / 19;
		// Rows are drawn from the bottom edge upward, so the first row starts one tile above it.
		images_drawn_starting_point = h - hTilesize;
		// As many columns as fit the width, fewer than 34 (the size of max).
		no_of_colomuns = w / (wTilesize + 3);
		magnitudePoints = new int[no_of_colomuns];
		// Each column steps one tile plus 3 px, and each row one tile plus 1 px, so the 19 rows
		// and their 18 gaps fit the height.
		changeFromLeft = wTilesize + 3;
		changeFromTop = hTilesize + 1;
	}

	public void init() {
		mPaint = new Paint();
		mPaint.setColor(Color.BLACK);
		mPaint.setStrokeWidth(5);

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		float mRectHeight = canvas.getHeight();
		float mRectWidth = canvas.getWidth();

		// The black fill clears the previous frame under the tiles.
		Rect rect = new Rect(0, 0, (int) mRectWidth, (int) mRectHeight);
		canvas.drawRect(rect, mPaint);

		if (mBytes != null) {
			if (mPoints == null || mPoints.length < mBytes.length * 4) {
				mPoints = new float[mBytes.length * 4];
			}
			// Tiles are redrawn every frame at the current tile size from the THEME_COLOR row, so
			// a theme change shows on the next frame. Only slots 0–18 of mBmpArray are filled.
			for (int i = 0; i < IMAGES_LENTH; i++) {
				loadTile(i, getResources().getDrawable(images[VisualizerActivity.THEME_COLOR][i]));
			}
			peakBitmap = loadPeakImage(getResources().getDrawable(PEAK_IMAGES[VisualizerActivity.THEME_COLOR]));
			// k follows i, so column i is drawn from magnitudePoints[i].
			int x = 0;
			int k = 0;
			// each column uses a real/imaginary byte pair; bytes 0 and 1 are the DC and half
			// sampling rate parts, so column i uses the pair of bin i + 1
			for (int i = 0; i < no_of_colomuns; ++i) {

				// mBytes must hold at least 2 × no_of_colomuns + 2 bytes.
				byte rfk = mBytes[2 * i + 2];
				byte ifk = mBytes[2 * i + 3];
				// r = i = 10 gives 200, then 23 dB, then 184. The pair -128, -128 gives 32768,
				// then 45 dB, then 360. A zero pair gives log10(0) = -Infinity; the int cast
				// yields Integer.MIN_VALUE, and × 8 wraps that to 0.
				double magnitude = rfk * rfk + ifk * ifk;
				int dbValue = (int) (10 * Math.log10(magnitude));
				try {
					magnitudePoints[i] = Math.round(dbValue * 8);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Any exception inside these loops ends this frame's drawing where it occurred, and
			// the rows and columns after that point stay black.
			try {
				if (VisualizerActivity.THEME_STYLE == 0) {
					int y1;
					int count1;
					for (int i = 0; i < no_of_colomuns; i++) {
						y1 = images_drawn_starting_point;
						// count1 walks the lit tiles from index 18 downward as the rows rise;
						// unlit rows always use tile 0.
						count1 = 18;
						for (int j = 0; j < IMAGES_LENTH; j++) {
							// Rows above magnitude / 19 are unlit: 184 / 19 = 9 lights rows 0–9,
							// and 360 / 19 = 18 lights all 19.
							if (j > magnitudePoints[k] / IMAGES_LENTH) {
								canvas.drawBitmap(mBmpArray[0], x, y1, mPaint);
								count1++;
							} else {
								canvas.drawBitmap(mBmpArray[count1], x, y1, mPaint);
								count1--;
							}
							y1 -= changeFromTop;

						}
						k++;
						x += changeFromLeft;
					}
				} else if (VisualizerActivity.THEME_STYLE == 1) {
					int y1;
					int count2;
					for (int i = 0; i < no_of_colomuns; i++) {
						y1 = images_drawn_starting_point;
						count2 = 18;
						for (int j = 0; j < IMAGES_LENTH; j++) {
							if (j > magnitudePoints[k] / IMAGES_LENTH) {
								// Peak hold: max[i] keeps the highest lit row seen. Once the level
								// drops below it, the peak tile is drawn there and the mark falls
								// one row per frame.
								if (max[i] == j) {
									canvas.drawBitmap(peakBitmap, x, y1, mPaint);

									max[i]--;
								} else {
									canvas.drawBitmap(mBmpArray[0], x, y1, mPaint);
								}
								count2++;
							} else {
								if (j >= max[i]) {
									max[i] = j;
									if (j == magnitudePoints[k] / IMAGES_LENTH) {
										canvas.drawBitmap(peakBitmap, x, y1, mPaint);

									} else {
										canvas.drawBitmap(mBmpArray[count2], x, y1, mPaint);
										count2--;
									}
								} else {
									canvas.drawBitmap(mBmpArray[count2], x, y1, mPaint);
									count2--;
								}
							}
							y1 -= changeFromTop;
						}
						k++;
						x += changeFromLeft;
					}
				} else {
					// This style uses the same peak hold as style 1, but every body tile, lit or
					// not, is tile 0; only the peak image marks the level.
					for (int i = 0; i < no_of_colomuns; i++) {
						int y1 = images_drawn_starting_point;
						int count1 = 18;
						for (int j = 0; j < IMAGES_LENTH; j++) {
							if (j > magnitudePoints[k] / IMAGES_LENTH) {
								if (max[i] == j) {
									canvas.drawBitmap(peakBitmap, x, y1, mPaint);

									max[i]--;
								} else {
									canvas.drawBitmap(mBmpArray[0], x, y1, mPaint);
								}
								count1++;
							} else {

								if (j >= max[i]) {
									max[i] = j;
									if (j == magnitudePoints[k] / IMAGES_LENTH) {
										canvas.drawBitmap(peakBitmap, x, y1, mPaint);

									} else {
										canvas.drawBitmap(mBmpArray[0], x, y1, mPaint);

									}
								} else {
									canvas.drawBitmap(mBmpArray[0], x, y1, mPaint);
								}
							}
							y1 -= changeFromTop;
						}
						k++;
						x += changeFromLeft;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void loadTile(int index, Drawable tile) {
		// A zero tile size makes createBitmap throw; the slot then keeps its earlier bitmap, or
		// null on the first frame.
		try {
			Bitmap mTileBmp = Bitmap.createBitmap(wTilesize, hTilesize, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(mTileBmp);
			tile.setBounds(0, 0, wTilesize, hTilesize);
			tile.draw(canvas);
			mBmpArray[index] = mTileBmp;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Bitmap loadPeakImage(Drawable tile) {
		// Unlike loadTile, any failure here propagates out of draw.
		Bitmap mTileBmp = Bitmap.createBitmap(wTilesize, hTilesize, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mTileBmp);
		tile.setBounds(0, 0, wTilesize, hTilesize);
		tile.draw(canvas);
		return mTileBmp;
	}

	/**
	 * Invalidates the current data and, while the player is playing, updates the current data with what is passed
	 * through the bytes parameter. Bytes parameter will have Fast Fourier Transformed data.
	 * 
	 * @param bytes
	 *            Fast Fourier Transformed data
	 */
	public void updateVisualizerWithFft(byte[] bytes) {
		// Data is replaced only while the player is playing; otherwise the last captured frame is
		// redrawn, so the bars hold still.
		if (AudioPlayer.player != null) {
			if (AudioPlayer.player.isPlaying()) {
				mBytes = bytes;
			}
		}
		invalidate();
	}
}
