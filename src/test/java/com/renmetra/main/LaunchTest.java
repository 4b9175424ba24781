package com.renmetra.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.renmetra.R;
import com.renmetra.Songs;
import com.renmetra.Start;
import com.renmetra.audioplayer.AudioPlayer;
import com.renmetra.stubs.Host;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void launcherLeadsToPlayerShowingFirstSong() throws Exception {
		Songs.write(tmp.getRoot(), "a.wav", 1500, "Alpha Song", "Ann", "First", "2001");
		Songs.write(tmp.getRoot(), "b.wav", 1500, "Beta Song", "Ben", "Second", "2002");
		Host.setUp(tmp.getRoot());
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();

		AudioPlayer player = Start.launchPlayer();

		assertEquals("Alpha Song", ((TextView) player.findViewById(R.id.selectedfile)).getText().toString());
	}
}
