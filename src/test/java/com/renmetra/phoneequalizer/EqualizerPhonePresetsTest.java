/*
 * Runs the shared EqualizerJobs tests against EqualizerPhonePresets, reaching the sliders through
 * the manual button and the presets through the preset button, and adds one test that these two
 * buttons swap which screen and which button are visible.
 */
package com.renmetra.phoneequalizer;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.renmetra.R;
import com.renmetra.equalizer.EqualizerJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phone equalizer: the shared jobs, and Manual / Presets. */
@RunWith(RobolectricTestRunner.class)
public class EqualizerPhonePresetsTest extends EqualizerJobs {

	@Override
	protected Class<? extends Activity> screen() {
		return EqualizerPhonePresets.class;
	}

	@Override
	protected void toSliders() {
		click(R.id.btn_manual);
	}

	@Override
	protected void toPresets() {
		click(R.id.btn_preset);
	}

	/**
	 * Expects exactly the two given views VISIBLE and the other two of the four GONE; it reads
	 * only ids[0] and ids[1], so it needs at least two ids.
	 */
	private void assertShown(int... ids) {
		int[] all = { R.id.screen1, R.id.btn_manual, R.id.screen2, R.id.btn_preset };
		for (int id : all)
			assertEquals(id == ids[0] || id == ids[1] ? View.VISIBLE : View.GONE, a.findViewById(id).getVisibility());
	}

	@Test
	public void manualShowsSlidersAndPresetsShowsButtons() {
		assertShown(R.id.screen1, R.id.btn_manual);
		click(R.id.btn_manual);
		assertShown(R.id.screen2, R.id.btn_preset);
		click(R.id.btn_preset);
		assertShown(R.id.screen1, R.id.btn_manual);
	}
}
