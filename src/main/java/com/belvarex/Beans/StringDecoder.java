/*
 * Decodes a string by XORing each char with a keystream from an AES-style block cipher (ten rounds
 * over a 44-word key schedule), starting from a block seeded with the hash of one stack frame's
 * class and method name. initTables builds the field power table, substitution box, four round
 * lookup tables, round constants and expanded key on the first decode and stores them in the
 * shared tables array, which decode reads by fixed index. The keystream depends only on the tables
 * and that frame, so decoding the output again from the same method gives back the input.
 */
package com.belvarex.Beans;

public class StringDecoder {

	/**
	 * Layout read by decode: 0 substitution box, 1 to 4 round lookup tables, 5 the 44 round-key
	 * words, 6 four words XORed into the starting state; null until the first decode.
	 */
	private static Object[] tables;

	private static final byte[] emptyBytes(final long x) {
		return new byte[]{};
	}

	private static final long seedValue() {
		return 7928350777819268245L;
	}

	/**
	 * Java uses only the low five bits of a shift count, so int_ << -how shifts left by 32 - how;
	 * with how 8 the low byte moves to the top.
	 */
	private final static int rotateRight(final int int_, int how) {
		int ignored = how + int_ >> 24;
		return int_ >>> how | int_ << -how;
	}

	final static String decode(String text) {
		if (tables == null) {
			initTables();
		}

		// the starting state depends on the calling class and method
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		// The frame at index 3 depends on how the runtime lays out getStackTrace, so the same text
		// gives different output when decoded from different methods.
		int callerHash = (stackTrace[3].getClassName() + stackTrace[3].getMethodName()).hashCode();

		int[] seeds = (int[]) tables[6];
		int s0 = callerHash ^ seeds[0];
		int s1 = callerHash ^ seeds[1];
		int s2 = callerHash ^ seeds[2];
		int s3 = callerHash ^ seeds[3];

		int[] rk = (int[]) tables[5];
		int[] ft0 = (int[]) tables[1];
		int[] ft1 = (int[]) tables[2];
		int[] ft2 = (int[]) tables[3];
		int[] ft3 = (int[]) tables[4];
		byte[] sb = (byte[]) tables[0];
		char[] ret = text.toCharArray();
		// The body runs once; an exception jumps to the update step, which ends the loop and
		// returns the chars changed so far.
		for (boolean done = false; !done; done = true) {
			try {
				final int mx = ret.length;
				for (int i = 0; i < mx; i++) {
					// A new block starts at i = 0, 8, 16 and so on; each one encrypts the previous
					// block's output, so the keystream is chained.
					if (i % 8 == 0) {
						// encrypt the running state once every eight characters
						int t0 = s0 ^ rk[0];
						int t1 = s1 ^ rk[1];
						int t2 = s2 ^ rk[2];
						int t3 = rk[3] ^ s3;
						int kb;
						// kb takes 4, 12, 20, 28 because it also advances inside the body, giving
						// eight rounds; the ninth uses kb 36 and the last round uses words 40 to
						// 43.
						for (kb = 4; kb < 36; kb += 4) {
							int u0 = ft0[t0 & 0xff] ^ ft1[t1 >> 8 & 0xff] ^ ft2[t2 >> 16 & 0xff] ^ ft3[t3 >>> 24]
									^ rk[kb];
							int u1 = ft0[t1 & 0xff] ^ ft1[t2 >> 8 & 0xff] ^ ft2[t3 >> 16 & 0xff] ^ ft3[t0 >>> 24]
									^ rk[kb + 1];
							int u2 = ft0[t2 & 0xff] ^ ft1[t3 >> 8 & 0xff] ^ ft2[t0 >> 16 & 0xff] ^ ft3[t1 >>> 24]
									^ rk[kb + 2];
							int u3 = ft0[t3 & 0xff] ^ ft1[t0 >> 8 & 0xff] ^ ft2[t1 >> 16 & 0xff] ^ ft3[t2 >>> 24]
									^ rk[kb + 3];
							kb += 4;
							t0 = ft0[u0 & 0xff] ^ ft1[u1 >> 8 & 0xff] ^ ft2[u2 >> 16 & 0xff] ^ ft3[u3 >>> 24]
									^ rk[kb];
							t1 = ft0[u1 & 0xff] ^ ft1[u2 >> 8 & 0xff] ^ ft2[u3 >> 16 & 0xff] ^ ft3[u0 >>> 24]
									^ rk[kb + 1];
							t2 = ft0[u2 & 0xff] ^ ft1[u3 >> 8 & 0xff] ^ ft2[u0 >> 16 & 0xff] ^ ft3[u1 >>> 24]
									^ rk[kb + 2];
							t3 = ft0[u3 & 0xff] ^ ft1[u0 >> 8 & 0xff] ^ ft2[u1 >> 16 & 0xff] ^ ft3[u2 >>> 24]
									^ rk[kb + 3];
						}

						int u0 = ft0[t0 & 0xff] ^ ft1[t1 >> 8 & 0xff] ^ ft2[t2 >> 16 & 0xff] ^ ft3[t3 >>> 24]
								^ rk[kb];
						int u1 = ft0[t1 & 0xff] ^ ft1[t2 >> 8 & 0xff] ^ ft2[t3 >> 16 & 0xff] ^ ft3[t0 >>> 24]
								^ rk[kb + 1];
						int u2 = ft0[t2 & 0xff] ^ ft1[t3 >> 8 & 0xff] ^ ft2[t0 >> 16 & 0xff] ^ ft3[t1 >>> 24]
								^ rk[kb + 2];
						int u3 = ft0[t3 & 0xff] ^ ft1[t0 >> 8 & 0xff] ^ ft2[t1 >> 16 & 0xff] ^ ft3[t2 >>> 24]
								^ rk[kb + 3];
						int last = kb + 4;

						// final round uses the plain substitution box
						s0 = rk[last] ^ (sb[u0 & 0xff] & 0xff ^ (sb[u1 >> 8 & 0xff] & 0xff) << 8
								^ (sb[u2 >> 16 & 0xff] & 0xff) << 16 ^ sb[u3 >>> 24] << 24);
						s1 = rk[last + 1] ^ (sb[u1 & 0xff] & 0xff ^ (sb[u2 >> 8 & 0xff] & 0xff) << 8
								^ (sb[u3 >> 16 & 0xff] & 0xff) << 16 ^ sb[u0 >>> 24] << 24);
						s2 = rk[last + 2] ^ (sb[u2 & 0xff] & 0xff ^ (sb[u3 >> 8 & 0xff] & 0xff) << 8
								^ (sb[u0 >> 16 & 0xff] & 0xff) << 16 ^ sb[u1 >>> 24] << 24);
						s3 = rk[last + 3] ^ (sb[u3 & 0xff] & 0xff ^ (sb[u0 >> 8 & 0xff] & 0xff) << 8
								^ (sb[u1 >> 16 & 0xff] & 0xff) << 16 ^ sb[u2 >>> 24] << 24);
					}

					// Each block word covers two chars, high half first; the compound XOR keeps
					// the low 16 bits, so i = 10 gets the top half of s1 from the second block.
					switch (i % 8) {
					case 0:
						ret[i] ^= s0 >> 16;
						break;
					case 1:
						ret[i] ^= s0;
						break;
					case 2:
						ret[i] ^= s1 >> 16;
						break;
					case 3:
						ret[i] ^= s1;
						break;
					case 4:
						ret[i] ^= s2 >> 16;
						break;
					case 5:
						ret[i] ^= s2;
						break;
					case 6:
						ret[i] ^= s3 >> 16;
						break;
					case 7:
						ret[i] ^= s3;
						break;
					default:
						break;
					}
				}
			} catch (Exception e) {
				continue;
			}
		}

		return new String(ret);
	}

	private final static void initTables() {
		// powers[n] holds 3 to the power n in the 256-element field.
		int[] powers = new int[256];
		byte[] sb = new byte[256];
		int[] t_ft0 = new int[256];
		int[] t_ft1 = new int[256];
		int[] t_ft2 = new int[256];
		int[] t_ft3 = new int[256];
		int[] rcon = new int[30];

		int value = 1;
		for (int n = 0; n < 256; n++) {
			powers[n] = value;
			// Multiplies by 3 (value ^ 2·value), reducing by 283 when bit 7 carries out, so the
			// sequence starts 1, 3, 5.
			value ^= value << 1 ^ (value >>> 7) * 283;
		}
		// Zero has no inverse and is never reached by the loop below, so its entry is set here.
		sb[0] = 99;
		try {
			// substitution box
			for (int n = 0; n < 255; n++) {
				// 3 has order 255, so powers[255 - n] is the inverse of powers[n]; n = 0 gives 1.
				int inverse = powers[255 - n];
				// Duplicating the byte into bits 8 to 15 makes the right shifts by 4 to 7 act as
				// left rotations of the low byte by 4 down to 1.
				int spread = inverse | inverse << 8;
				sb[powers[n]] = (byte) (spread ^ (spread >> 4 ^ spread >> 5 ^ spread >> 6 ^ spread >> 7) ^ 0x63);
			}
			// round tables
			for (int n = 0; n < 256; n++) {
				int entry = sb[n] & 0xff;
				int doubled = entry << 1 ^ (entry >>> 7) * 283;
				// Packs entry times 2, 1, 1 and 3 into bytes 0 to 3 of one word.
				int word = (entry << 8 ^ ((entry ^ doubled) << 24 ^ entry << 16) ^ doubled) & ~0;
				t_ft0[n] = word;
				// The other three tables are the same word rotated left by 8, 16 and 24 bits, one
				// for each input byte position.
				t_ft1[n] = word << 8 | word >>> -8;
				t_ft2[n] = word << 16 | word >>> -16;
				t_ft3[n] = word >>> -24 | word << 24;
			}
			int round = 1;
			for (int n = 0; n < 30; n++) {
				rcon[n] = round;
				// Doubles in the field: 0x80 becomes 0x11B ^ 0x100 = 0x1B.
				round = (round >>> 7) * 283 ^ round << 1;
			}
		} catch (Exception e) {
		}

		byte[] byteArr = new byte[16];
		try {
			System.arraycopy(emptyBytes(adjustSeed(seedValue()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L), 0,
					byteArr, 0, 8);
		} catch (Exception e) {
		} finally {
			byteArr[8] = 0;
			byteArr[9] = 0;
			byteArr[10] = 0;
			byteArr[11] = 0;
			byteArr[12] = 0;
			byteArr[13] = 0;
			byteArr[14] = 0;
			byteArr[15] = 0;
		}

		// key expansion
		int[] ma = new int[44];
		for (int offset = 0, word = 0; offset < 16; offset += 4, word++) {
			try {
				// Bytes pack little-endian; for word 0 to 3 the index expression reduces to word
				// itself.
				ma[(word >> 2) * 4 + word & 3] = byteArr[offset] & 0xff | (byteArr[offset + 1] & 0xff) << 8
						| (byteArr[offset + 2] & 0xff) << 16 | byteArr[offset + 3] << 24;
			} catch (Exception e) {
				break;
			}
		}
		for (int n = 4; n < 44; n++) {
			try {
				// The index expression equals n, for example n = 5 gives 4 + 1.
				int previous = ma[(n - 1 >> 2) * 4 + (n - 1 & 3)];
				if (n % 4 == 0) {
					// Every fourth word is rotated, passed through the box and XORed with rcon[n /
					// 4 - 1]; n runs to 40, so only rcon[0] to rcon[9] are read.
					previous = substituteWord(sb, rotateRight(previous, 8)) ^ rcon[n / 4 - 1];
				}
				ma[(n >> 2) * 4 + (n & 3)] = previous ^ ma[(n - 4 >> 2) * 4 + (n - 4 & 3)];
			} catch (Exception e) {
				break;
			}
		}
		// Assigned only after every table is built, because decode treats a non-null tables as
		// ready.
		tables = new Object[] { sb, t_ft0, t_ft1, t_ft2, t_ft3, ma, new int[] { 0, 0, 0, 0 } };
	}

	private static final long adjustSeed(final long seed) {
		long ignored = (-4240299753853288546L + seed >> 24) + (-4240299753853288546L + seed) >> 24;
		return -4240299753853288546L;
	}

	/**
	 * Replaces each of the four bytes of int_ with its box entry, keeping byte order.
	 */
	private final static int substituteWord(final byte[] byte_,
			final int int_) {
		int fallback = byte_[14] << 16;
		try {
			return byte_[int_ & 0xff] & 0xff | (byte_[int_ >> 8 & 0xff] & 0xff) << 8
					| (byte_[int_ >> 16 & 0xff] & 0xff) << 16 | byte_[int_ >> 24 & 0xff] << 24;
		} catch (Exception e) {
		}
		try {
			return byte_[int_ & 0x7f] >> 8;
		} catch (Exception e) {
		}
		return fallback;
	}
}
