// Stands in for the tag and length reading a device's media scanner does: reads a WAV file's
// RIFF chunks (fmt, data, LIST/INFO) for its length and its title, artist, album and year tags.
package com.renmetra.stubs;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class WavInfo {

	public long durationMs;
	public String title;
	public String artist;
	public String album;
	/** Leading digits of the ICRD tag, or null. */
	public Integer year;

	/** Reads the header of a RIFF/WAVE file; throws IOException when it is not one. */
	public static WavInfo read(File file) throws IOException {
		WavInfo info = new WavInfo();
		long byteRate = 0;
		long dataSize = -1;
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			if (!tag(in).equals("RIFF"))
				throw new IOException("not a RIFF file: " + file);
			readInt(in);
			if (!tag(in).equals("WAVE"))
				throw new IOException("not a WAVE file: " + file);
			while (in.available() >= 8) {
				String id = tag(in);
				long size = Math.min(readInt(in), in.available());
				if (id.equals("fmt ")) {
					if (size < 16)
						throw new IOException("short fmt chunk: " + file);
					byte[] fmt = new byte[(int) size];
					in.readFully(fmt);
					byteRate = littleEndian(fmt, 8);
				} else if (id.equals("LIST") && size >= 4) {
					byte[] list = new byte[(int) size];
					in.readFully(list);
					if (new String(list, 0, 4, StandardCharsets.US_ASCII).equals("INFO"))
						info.readInfo(list);
				} else {
					if (id.equals("data"))
						dataSize = size;
					in.skipBytes((int) size);
				}
				if (size % 2 == 1)
					in.skipBytes(1);
			}
		}
		if (byteRate <= 0 || dataSize < 0)
			throw new IOException("no fmt or data chunk: " + file);
		info.durationMs = dataSize * 1000 / byteRate;
		return info;
	}

	private void readInfo(byte[] list) {
		int at = 4;
		while (at + 8 <= list.length) {
			String id = new String(list, at, 4, StandardCharsets.US_ASCII);
			long size = littleEndian(list, at + 4);
			at += 8;
			if (at + size > list.length)
				break;
			int end = (int) (at + size);
			while (end > at && list[end - 1] == 0)
				end--;
			String text = new String(list, at, end - at, StandardCharsets.UTF_8).trim();
			if (!text.isEmpty()) {
				switch (id) {
				case "INAM": title = text; break;
				case "IART": artist = text; break;
				case "IPRD": album = text; break;
				case "ICRD": year = leadingNumber(text); break;
				default: break;
				}
			}
			at += (int) (size + size % 2);
		}
	}

	private static Integer leadingNumber(String text) {
		int n = 0;
		while (n < text.length() && n < 9 && Character.isDigit(text.charAt(n)))
			n++;
		return n == 0 ? null : Integer.valueOf(text.substring(0, n));
	}

	/** The unsigned 32-bit little-endian number at b[at..at+3]. */
	private static long littleEndian(byte[] b, int at) {
		return (b[at] & 0xffL) | (b[at + 1] & 0xffL) << 8 | (b[at + 2] & 0xffL) << 16 | (b[at + 3] & 0xffL) << 24;
	}

	private static String tag(DataInputStream in) throws IOException {
		byte[] b = new byte[4];
		in.readFully(b);
		return new String(b, StandardCharsets.US_ASCII);
	}

	private static long readInt(DataInputStream in) throws IOException {
		return Integer.toUnsignedLong(Integer.reverseBytes(in.readInt()));
	}
}
