/*
 * Writes a preset's level array straight to AudioPlayer.mEqualizer, folding the entries onto five
 * bands; entries that share a band overwrite one another, so the last one wins. Any exception is
 * printed and the remaining entries are skipped.
 */
package com.renmetra.equalizer;

import com.renmetra.audioplayer.AudioPlayer;

public class EqualizerSupporter {
	public static void setPresetsFromArray(int[] x) {
		try {
			int count = x.length;
			for (int i = 0; i < count; i++) {

				/**
				 * Map each preset value onto one of the five equalizer bands
				 */
				int bandrange = x[i];
				// Indices 0 and 1 go to band 0, 2 and 3 to band 1, 4 and 5 to band 2, 6 to 8 to
				// band 3, and the rest to band 4.
				if (i < 2) {
					AudioPlayer.mEqualizer.setBandLevel((short) 0,
							(short) (bandrange));

				} else if (i < 4) {
					AudioPlayer.mEqualizer.setBandLevel((short) 1,
							(short) (bandrange));

				} else if (i < 6) {
					AudioPlayer.mEqualizer.setBandLevel((short) 2,
							(short) (bandrange));

				} else if (i < 9) {
					AudioPlayer.mEqualizer.setBandLevel((short) 3,
							(short) (bandrange));

				} else {
					AudioPlayer.mEqualizer.setBandLevel((short) 4,
							(short) (bandrange));
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
