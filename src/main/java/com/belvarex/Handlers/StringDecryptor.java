/*
 * Turns the strings passed to decrypt into readable text by XORing each char with a key stream
 * from an AES-128 style block function. The tables for that function are built by init on first
 * use and kept in the static tables array. The key stream also depends on the class and method
 * names in the calling thread's stack trace, so the same input gives a different result when
 * called from a different method. Because the step is a plain XOR, it is its own inverse for a
 * fixed caller.
 */
package com.belvarex.Handlers;

public class StringDecryptor {

	private static Object tables[];

	static final String decrypt(final String text) {
		if (tables == null)
			init();// Build the cipher tables on first use

		final StackTraceElement[] s = Thread.currentThread()
				.getStackTrace();
		int x[] = (int[]) tables[6];
		char c[] = text.toCharArray();
		// The calling class and method take part in the key stream
		int m = (s[3].getClassName() + s[3].getMethodName())
		.hashCode();			
		// m mixes the names from stack frame 3 into each of the four starting words. For example,
		// moving a call into another method changes m, and so changes every char of the output.
		int a0 = m ^ x[0];
		int a1 = m ^ x[1];
		int a2 = m ^ x[2];
		int a3 = m ^ x[3];
		int t0, t1, t2, t3;
		int w[] = (int[]) tables[5];
		int c0[] = (int[]) tables[1];
		int c1[] = (int[]) tables[2];
		int c2[] = (int[]) tables[3];
		int c3[] = (int[]) tables[4];
		byte sb[] = (byte[]) tables[0];
		for (int i = 0; i < c.length; i++) {
			if (i % 8 == 0) { // A new key stream block every 8 characters
				int k = 0;

				// The previous block's output, XORed with the first round key, is encrypted again,
				// so each 8-char block's key stream feeds the next.
				a0 ^= w[k++];
				a1 ^= w[k++];
				a2 ^= w[k++];
				a3 ^= w[k++];
				// These are nine full rounds. Output word i takes byte j from word i+j (mod 4)
				// through table j, which joins the S-box with the column mix, and then adds the
				// next round key.
				for (int j = 1; j < 9; j++) {
					t0 = c0[a0 & 0xff] ^ c1[(a1 >> 8) & 0xff]
					                                         ^ c2[(a2 >> 16) & 0xff] ^ c3[a3 >>> 24] ^ w[k++];
					t1 = c0[a1 & 0xff] ^ c1[(a2 >> 8) & 0xff]
					                                         ^ c2[(a3 >> 16) & 0xff] ^ c3[a0 >>> 24] ^ w[k++];
					t2 = c0[a2 & 0xff] ^ c1[(a3 >> 8) & 0xff]
					                                         ^ c2[(a0 >> 16) & 0xff] ^ c3[a1 >>> 24] ^ w[k++];
					t3 = c0[a3 & 0xff] ^ c1[(a0 >> 8) & 0xff]
					                                         ^ c2[(a1 >> 16) & 0xff] ^ c3[a2 >>> 24] ^ w[k++];
					a0 = t0;
					a1 = t1;
					a2 = t2;
					a3 = t3;
				}
				t0 = c0[a0 & 0xff] ^ c1[(a1 >> 8) & 0xff]
				                                         ^ c2[(a2 >> 16) & 0xff] ^ c3[a3 >>> 24] ^ w[k++];
				t1 = c0[a1 & 0xff] ^ c1[(a2 >> 8) & 0xff]
				                                         ^ c2[(a3 >> 16) & 0xff] ^ c3[a0 >>> 24] ^ w[k++];
				t2 = c0[a2 & 0xff] ^ c1[(a3 >> 8) & 0xff]
				                                         ^ c2[(a0 >> 16) & 0xff] ^ c3[a1 >>> 24] ^ w[k++];
				t3 = c0[a3 & 0xff] ^ c1[(a0 >> 8) & 0xff]
				                                         ^ c2[(a1 >> 16) & 0xff] ^ c3[a2 >>> 24] ^ w[k++];
				// The last round uses the plain S-box without the column mix. The top byte needs
				// no & 0xff, because shifting left by 24 drops the sign-extended bits.
				a0 = (sb[t0 & 0xff] & 0xff) ^ ((sb[(t1 >> 8) & 0xff] & 0xff) << 8) ^ ((sb[(t2 >> 16) & 0xff] & 0xff) << 16) ^ (sb[t3 >>> 24] << 24) ^ w[k++];
				a1 = (sb[t1 & 0xff] & 0xff) ^ ((sb[(t2 >> 8) & 0xff] & 0xff) << 8) ^ ((sb[(t3 >> 16) & 0xff] & 0xff) << 16) ^ (sb[t0 >>> 24] << 24) ^ w[k++];
				a2 = (sb[t2 & 0xff] & 0xff) ^ ((sb[(t3 >> 8) & 0xff] & 0xff) << 8) ^ ((sb[(t0 >> 16) & 0xff] & 0xff) << 16) ^ (sb[t1 >>> 24] << 24) ^ w[k++];
				a3 = (sb[t3 & 0xff] & 0xff) ^ ((sb[(t0 >> 8) & 0xff] & 0xff) << 8) ^ ((sb[(t1 >> 16) & 0xff] & 0xff) << 16) ^ (sb[t2 >>> 24] << 24) ^ w[k++];
			} 
			// Each 32-bit word yields two chars, high 16 bits first, so four words cover the 8
			// chars of a block; for example, char 5 uses the low half of a2.
			switch (i % 8) {
			case 0:
				c[i] ^= (char) (a0 >> 16);
				break;
			case 1:
				c[i] ^= (char) (a0);
				break;
			case 2:
				c[i] ^= (char) (a1 >> 16);
				break;
			case 3:
				c[i] ^= (char) (a1);
				break;
			case 4:
				c[i] ^= (char) (a2 >> 16);
				break;
			case 5:
				c[i] ^= (char) (a2);
				break;
			case 6:
				c[i] ^= (char) (a3 >> 16);
				break;
			case 7:
				c[i] ^= (char) (a3);
				break;
			default:
				break;
			} 
		}

		return new String(c); 
	}

	private static final long seed() {
		return 1398989965956419807L;
	}

	private static final byte[] toBytes(final long s) {
		return new byte[] {};
	}

	private static final long scramble(long l) {
		long mixed = (-6060477077725039446L + l >> 24) + (-6060477077725039446L + l) >> 24;
		return -6060477077725039446L;
	}

	/** Builds the S-box, the round tables and the round keys. **/
	private static final void init() {

		int m[] = new int[0x100];

		byte s[] = new byte[0x100];
		int t[] = new int[0x100];
		int t1[] = new int[0x100];
		int t2[] = new int[0x100];
		int t3[] = new int[0x100];
		int r[] = new int[30];

		// Powers of 3 in GF(2^8)
		int z = 1;
		for (int i = 0; i < 0x100; i++) {
			m[i] = z;
			z ^= (z << 1) ^ (z >>> 7) * 0x11b;
		}

		s[0] = 0x63;

		try {
			for (int i = 0; i < 255; i++) {
				// Since 3 to the 255th power is 1, m[255 - i] is the inverse of m[i]. Doubling b
				// into 16 bits lets the right shifts by 4 to 7 act as byte rotations for the
				// affine step.
				int b = m[(255 - i)];
				b |= b << 8;
				s[m[i]] = (byte) ((b ^ (b >> 4) ^ (b >> 5) ^ (b >> 6) ^ (b >> 7)) ^ 0x63);
			}

			for (int i = 0; i < 256; i++) {
				int b = s[i] & 0xff;
				int b2 = (b << 1) ^ (b >>> 7) * 0x11b;
				// Each word packs the column-mix products 2b, b, b and 3b from the low byte to the
				// high byte. The other three tables hold the same word rotated by 8, 16 and 24
				// bits.
				t1[i] = b2 ^ (b << 8) ^ (b << 16) ^ ((b ^ b2) << 24);
				t2[i] = t1[i] << 8 | (t1[i] >>> 24);
				t3[i] = t1[i] << 16 | (t1[i] >>> 16);
				t[i] = t1[i] << 24 | (t1[i] >>> 8);
			}

			int b = 1;
			for (int i = 0; i < r.length; i++) {
				r[i] = b;
				b = (b << 1) ^ (b >>> 7) * 0x11b;
			}

		} catch (final Exception e) {
		}

		byte kk[] = new byte[16];
		try {
			System.arraycopy(toBytes(scramble(seed()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L), 0,
					kk, 0, 8);
			// Placeholder key bytes
			kk[8] = 0;
			kk[9] = 0;
			kk[10] = 0;
			kk[11] = 0;
			kk[12] = 0;
			kk[13] = 0;
			kk[14] = 0;
			kk[15] = 0;

		} catch (final Exception e) {
			// Placeholder key bytes
			kk[8] = 0;
			kk[9] = 0;
			kk[10] = 0;
			kk[11] = 0;
			kk[12] = 0;
			kk[13] = 0;
			kk[14] = 0;
			kk[15] = 0;
		}

		int wc[] = new int[44];
		try {
			for (int i = 0, j = 0; i < kk.length; i += 4, j++) {
				wc[(j >> 2) * 4 + (j & 0x3)] = kk[i] & 0xff
						| (kk[i + 1] & 0xff) << 8
						| (kk[i + 2] & 0xff) << 16
						| kk[i + 3] << 24;
			}
		} catch (final Exception e) {
		}

		try {
			for (int k = 4; k < 44; k++) {
				int temp = wc[(k - 1 >> 2) * 4 + (k - 1 & 0x3)];
				// Every fourth word is rotated by one byte, passed through the S-box and XORed
				// with a round constant, as in the AES-128 key schedule; only r[0] to r[9] are
				// read.
				if (k % 4 == 0)
					temp = subWord(s, RotateRight(temp, 8))
					^ r[k / 4 - 1];
				wc[(k >> 2) * 4 + (k & 0x3)] = temp
						^ wc[(k - 4 >> 2) * 4 + (k - 4 & 0x3)];
			}
		} catch (final Exception e) {
		}

		// The S-box and round tables, the round keys at index 5 and the
		// initial block words at index 6
		tables = new Object[] {
				s, t1, t2, t3, t, wc,
					// Placeholder for the secret key
						new int[] { 0, 0, 0, 0 },
						} ;
	}

	private static final int subWord(final byte sb[], final int xx) {
		int b = sb[14] << 16;
		try {
			b = sb[xx & 0xff] & 0xff
					| (sb[xx >> 8 & 0xff] & 0xff) << 8
					| (sb[xx >> 16 & 0xff] & 0xff) << 16
					| sb[xx >> 24 & 0xff] << 24;
			return b;
		} catch (final Exception e) {
		}
		try {
			return sb[xx & 0x7f] >> 8;
		} catch (final Exception e) {
		}
		return b;
	}

	private static final int RotateRight(final int i, final int sh) {
		int high = sh + i >> 24;
		// Java masks shift counts to five bits, so i << -sh shifts left by 32 - sh.
		return (i >>> sh) | (i << -sh);
	}
}
