/*
 * Launches the app on a folder holding two songs and checks that the player it ends on shows the
 * first song's title, Alpha Song from a.wav.
 */
package com.renmetra.main;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.renmetra.R;
import com.renmetra.Songs;
import com.renmetra.Start;
import com.renmetra.audioplayer.AudioPlayer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void launcherLeadsToPlayerShowingFirstSong() throws Exception {
		Songs.write(tmp.getRoot(), "a.wav", 1500, "Alpha Song", "Ann", "First", "2001");
		Songs.write(tmp.getRoot(), "b.wav", 1500, "Beta Song", "Ben", "Second", "2002");
		AudioPlayer player = Start.launch(tmp.getRoot()).get();

		assertEquals("Alpha Song", ((TextView) player.findViewById(R.id.selectedfile)).getText().toString());
	}
}
