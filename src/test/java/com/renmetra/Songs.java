package com.renmetra;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Writes short tagged WAV files (8 kHz, 8-bit mono) for the tests' music folders. */
public final class Songs {

	private Songs() {
	}

	/** A WAV of the given length whose RIFF INFO tags hold title, artist, album and year (null leaves a tag out). */
	public static File write(File dir, String name, int millis, String title, String artist, String album, String year)
			throws IOException {
		dir.mkdirs();
		ByteArrayOutputStream info = new ByteArrayOutputStream();
		info.write("INFO".getBytes(StandardCharsets.US_ASCII));
		String[][] tags = { { "INAM", title }, { "IART", artist }, { "IPRD", album }, { "ICRD", year } };
		for (String[] tag : tags)
			if (tag[1] != null)
				chunk(info, tag[0], (tag[1] + "\0").getBytes(StandardCharsets.UTF_8));
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write("WAVE".getBytes(StandardCharsets.US_ASCII));
		chunk(body, "fmt ", new byte[] { 1, 0, 1, 0, 0x40, 0x1f, 0, 0, 0x40, 0x1f, 0, 0, 1, 0, 8, 0 });
		chunk(body, "LIST", info.toByteArray());
		byte[] samples = new byte[millis * 8];
		java.util.Arrays.fill(samples, (byte) 0x80);
		chunk(body, "data", samples);
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			chunk(out, "RIFF", body.toByteArray());
		}
		return file;
	}

	private static void chunk(java.io.OutputStream out, String id, byte[] data) throws IOException {
		out.write(id.getBytes(StandardCharsets.US_ASCII));
		int n = data.length;
		out.write(new byte[] { (byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24) });
		out.write(data);
		if (n % 2 == 1)
			out.write(0);
	}
}
