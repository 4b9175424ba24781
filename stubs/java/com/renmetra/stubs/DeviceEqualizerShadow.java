// Stands in for a device's equalizer effect: Robolectric's ShadowEqualizer (5 bands keeping their
// levels) with the band level range a device reports, -1500..1500 mB, instead of {0, 0}, and
// bands starting at level 0 (Robolectric answers an unset band with an int that its short can't hold).
package com.renmetra.stubs;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

@Implements(Equalizer.class)
public class DeviceEqualizerShadow extends ShadowEqualizer {

	@Implementation
	protected short[] getBandLevelRange() {
		return new short[] { -1500, 1500 };
	}

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
		ByteBuffer key = parameter.duplicate().order(ByteOrder.nativeOrder());
		if (key.capacity() == 8 && key.getInt(0) == Equalizer.PARAM_BAND_LEVEL)
			return Optional.of(ByteBuffer.allocate(2).order(ByteOrder.nativeOrder()).putShort(0, (short) 0));
		return super.getDefaultParameter(parameter);
	}
}
