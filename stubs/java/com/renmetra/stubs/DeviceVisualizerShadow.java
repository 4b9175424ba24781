// Stands in for a device's visualizer effect: Robolectric's ShadowVisualizer (capture listener,
// setSource, triggerDataCapture) with the capture sizes (128..1024) and the maximum capture rate
// (20000 mHz) a device reports, instead of null and 0.
package com.renmetra.stubs;

import android.media.audiofx.Visualizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVisualizer;

@Implements(Visualizer.class)
public class DeviceVisualizerShadow extends ShadowVisualizer {

	@Implementation
	protected static int[] getCaptureSizeRange() {
		return new int[] { 128, 1024 };
	}

	@Implementation
	protected static int getMaxCaptureRate() {
		return 20000;
	}
}
