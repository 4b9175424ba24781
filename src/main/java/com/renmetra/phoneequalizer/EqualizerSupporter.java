/*
 * Applies a preset level array to the five equalizer bands, one entry at a time.
 */
package com.renmetra.phoneequalizer;

import com.renmetra.audioplayer.AudioPlayer;

public class EqualizerSupporter {

	public static void setPresetsFromArray(int[] x) {
		try {
			int count = x.length;
			int bandrange;
			for (int i = 0; i < count; i++) {
				bandrange = x[i];
				// Indexes 0-1, 2-3, 4-5, 6-8 and 9 onward map to bands 0 to 4, so the last entry
				// of each group wins.
				if (i < 2)
					AudioPlayer.mEqualizer.setBandLevel((short) 0,
							(short) bandrange);
				else if (i < 4)
					AudioPlayer.mEqualizer.setBandLevel((short) 1,
							(short) bandrange);
				else if (i < 6)
					AudioPlayer.mEqualizer.setBandLevel((short) 2,
							(short) bandrange);
				else if (i < 9)
					AudioPlayer.mEqualizer.setBandLevel((short) 3,
							(short) bandrange);
				else
					AudioPlayer.mEqualizer.setBandLevel((short) 4,
							(short) bandrange);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
