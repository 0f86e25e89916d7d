package com.vellafen.galagase;

public class Shared
{
	private static final int[] CRC_TABLE = new int[256];

	static {
		for (int n = 0; n < 256; n++) {
			int c = n;
			for (int k = 0; k < 8; k++) {
				c = ((c & 1) != 0) ? (0xEDB88320 ^ (c >>> 1)) : (c >>> 1);
			}
			CRC_TABLE[n] = c;
		}
	}

	/**
	 * CRC-32 of data, continuing from crc: crc(b, crc(a, 0)) equals the CRC of a followed by b.
	 */
	public static int crc(byte[] data, int crc)
	{
		int c = ~crc;
		for (int i = 0; i < data.length; i++) {
			c = CRC_TABLE[(c ^ data[i]) & 0xff] ^ (c >>> 8);
		}
		return ~c;
	}
}
