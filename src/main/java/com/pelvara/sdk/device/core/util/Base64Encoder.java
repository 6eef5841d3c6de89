/*
 * Base64 encoder whose 64-character alphabet is built in order from A–Z, a–z, 0–9, '+' and '/'.
 * Output is padded with '=' to a multiple of four characters.
 */
package com.pelvara.sdk.device.core.util;

public class Base64Encoder {
	private static char[] alphabet = new char[64];

	static {
		char c = 'A';
		int i = 0;
		while (c <= 'Z') {
			alphabet[i++] = c;
			++c;
		}
		c = 'a';
		while (c <= 'z') {
			alphabet[i++] = c;
			++c;
		}
		c = '0';
		while (c <= '9') {
			alphabet[i++] = c;
			++c;
		}
		alphabet[i++] = '+';
		alphabet[i++] = '/';
	}

	/**
	 * Reverse lookup from an ASCII code to its alphabet index, with -1 for every character outside
	 * the alphabet.
	 */
	private static byte[] decodeTable = new byte[128];

	static {
		for (int i = 0; i < decodeTable.length; ++i) {
			decodeTable[i] = -1;
		}
		for (int i = 0; i < 64; ++i) {
			decodeTable[alphabet[i]] = ((byte) i);
		}
	}

	public static char[] encode(byte[] data) {
		return encode(data, data.length);

	}

	public static char[] encode(byte[] data, int length) {

		// len counts the characters that carry data, and positions from len up to the padded size
		// become '='. One byte gives len 2 and 4 slots, so two '='. Two bytes give len 3 and one
		// '='. Three bytes give no padding.
		int len = (length * 4 + 2) / 3;
		char[] out = new char[((length + 2) / 3) * 4];

		int i = 0;
		int index = 0;
		while (i < length) {
			int c0 = data[i++] & 0xff;
			int c1 = i < length ? data[i++] & 0xff : 0;
			int c2 = i < length ? data[i++] & 0xff : 0;
			int c3 = c0 >>> 2;
			int c4 = (c0 & 3) << 4 | c1 >>> 4;
			int c5 = (c1 & 0xf) << 2 | c2 >>> 6;
			int c6 = c2 & 0x3f;
			out[index++] = alphabet[c3];
			out[index++] = alphabet[c4];
			// The array slot takes index before the increment, and the comparison sees that same
			// old value.
			out[index] = (index++ < len ? alphabet[c5] : '=');
			out[index] = (index++ < len ? alphabet[c6] : '=');
		}
		return out;
	}

}
