/*
 * Runs the shared equalizer jobs on EqualizerPresets with the large qualifier, where toSliders and
 * toPresets have nothing to switch.
 */
package com.renmetra.equalizer;

import android.app.Activity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tablet equalizer (layout-large): the shared jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "large")
public class EqualizerPresetsTest extends EqualizerJobs {

	@Override
	protected Class<? extends Activity> screen() {
		return EqualizerPresets.class;
	}
}
