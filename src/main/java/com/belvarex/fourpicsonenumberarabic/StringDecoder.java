/*
 * Turns a string into another of the same length by XORing each char with a keystream from a block
 * cipher laid out like AES-128. initTables builds the cipher tables and the key schedule once,
 * while the static tables field is still null. decode then starts from a fixed block mixed with a
 * hash of the caller's class and method names and encrypts it again for every eight chars. Because
 * the step is a plain XOR, feeding the output back in from the same caller returns the input.
 */
package com.belvarex.fourpicsonenumberarabic;

/**
 * @Description : String decoder
 */
public class StringDecoder {

	private static final long constantSeed()
	{
		return 8481235530025073119L;
	}

	// yields no bytes, so copying from it fails and the key prefix stays zero
	private static final byte[] bytesFromLong(long value) {
		return new byte[] {};
	}
	
	private static final long scrambleLong(long value) {
	    return -2085651970909961842L;
	}

	/**
	 * Java uses only the low five bits of an int shift count, so a left shift by -distance acts
	 * like a shift by 32 - distance: a distance of 8 gives a left shift of 24.
	 */
	private static final int rotateRight(int value, int distance) {
	    return (value >>> distance) | (value << -distance);
	  }

	  private static final int substituteWord(byte[] sbox, int word) {
	    int result = sbox[14] << 16;
	    try {
	      // Each of the four bytes of word is replaced through the S-box in its own byte position.
	      // For example, a word of 0 maps to four copies of sbox[0], which is 0x63.
	      result = (sbox[word & 0xff] & 0xff)
	          | ((sbox[word >> 8 & 0xff] & 0xff) << 8)
	          | ((sbox[word >> 16 & 0xff] & 0xff) << 16)
	          | (sbox[word >> 24 & 0xff] << 24);
	      return result;
	    } catch (Exception e) {
	      // fall through to the second attempt
	    }
	    try {
	      return sbox[word & 0x7f] >> 8;
	    } catch (Exception e) {
	      // keep the initial value
	    }
	    return result;
	  }

	
	private static Object[] tables;

	private static final void initTables() {
		int[] pow = new int[256];
		byte[] sbox = new byte[256];
		int[] te0 = new int[256];
		int[] te1 = new int[256];
		int[] te2 = new int[256];
		int[] te3 = new int[256];
		int[] rcon = new int[30];
		// generate pow table
		int value = 1;
		for (int i = 0; i < 256; ++i) {
			pow[i] = value;
			// Multiplies value by 3 in the field reduced by 0x11b, so pow holds the powers of 3:
			// 1, 3, 5, 15 and so on, since 3 ^ (3 << 1) = 5.
			value = value ^ (value << 1) ^ (((value >>> 7) & 1) * 0x11b);
		}
		// generate sbox
		sbox[0] = 0x63;
		try {
			for (int i = 0; i < 255; ++i) {
				// pow[255 - i] is the inverse of pow[i] because the powers of 3 repeat after 255
				// steps. The shifts of the doubled term are the affine step, and entry 0 is set
				// above because 0 never appears in pow.
				int term = pow[255 - i];
				term |= term << 8;
				sbox[pow[i]] = (byte) ((term ^ (term >> 4) ^ (term >> 5) ^ (term >> 6) ^ (term >> 7)) ^ 0x63);
			}
			// generate round tables
			for (int i = 0; i < 256; ++i) {
				int entry = sbox[i] & 0xff;
				// doubled is entry times 2 in the field; for example, 0x80 gives 0x100 ^ 0x11b =
				// 0x1b. The word packs the multiples 2, 1, 1, 3 from the low byte up, and te1 to
				// te3 are that word rotated left by 8, 16 and 24 bits.
				int doubled = (entry << 1) ^ (((entry >>> 7) & 1) * 0x11b);
				int word = doubled ^ (entry << 8) ^ (entry << 16) ^ ((entry ^ doubled) << 24);
				te0[i] = word;
				te1[i] = (word << 8) | (word >>> 24);
				te2[i] = (word << 16) | (word >>> 16);
				te3[i] = (word << 24) | (word >>> 8);
			}
			// generate rcon
			value = 1;
			for (int i = 0; i < 30; ++i) {
				rcon[i] = value;
				// Gives 1, 2, 4 up to 0x80, then 0x1b and 0x36. The key schedule reads only
				// indices 0 to 9.
				value = (value << 1) ^ (((value >>> 7) & 1) * 0x11b);
			}
		} catch (Exception e) {
			// keep the tables as far as they were filled
		}
		byte[] keyBytes = new byte[16];
		try {
			long seed = scrambleLong(constantSeed()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L;
			System.arraycopy(bytesFromLong(seed), 0, keyBytes, 0, 8);
		} catch (Exception e) {
			// the first half of the key stays zero
		}
		keyBytes[8] = 117;
		keyBytes[9] = -77;
		keyBytes[10] = 102;
		keyBytes[11] = -57;
		keyBytes[12] = 111;
		keyBytes[13] = -112;
		keyBytes[14] = -7;
		keyBytes[15] = -33;
		int[] roundKeys = new int[44];
		try {
			for (int j = 0, k = 0; j < 16; j += 4, ++k) {
				// For k below 4 the index expression equals k, so the 16 key bytes fill words 0 to
				// 3, little-endian.
				roundKeys[((k >> 2) * 4 + k) & 3] = (keyBytes[j] & 0xff)
						| ((keyBytes[j + 1] & 0xff) << 8)
						| ((keyBytes[j + 2] & 0xff) << 16) | (keyBytes[j + 3] << 24);
			}
			for (int k = 4; k < 44; ++k) {
				// The index expressions reduce to k - 1 here and to k and k - 4 below. Every
				// fourth word is rotated, substituted and mixed with a round constant: k = 4 takes
				// rcon[0] = 1, and k = 40 takes rcon[9] = 0x36.
				int word = roundKeys[((k - 1) >> 2) * 4 + ((k - 1) & 3)];
				if (k % 4 == 0) {
					word = substituteWord(sbox, rotateRight(word, 8)) ^ rcon[k / 4 - 1];
				}
				roundKeys[(k >> 2) * 4 + (k & 3)] = word ^ roundKeys[((k - 4) >> 2) * 4 + ((k - 4) & 3)];
			}
		} catch (Exception e) {
			// keep the words expanded so far
		}
		// decode reads these entries by position (0 S-box, 1 to 4 round tables, 5 key words, 6
		// initial block), so their order must stay as it is.
		tables = new Object[] {
				sbox, // sbox
				te0, te1, te2, te3, // te
				roundKeys, // key
				new int[] {-607920990, -1933103830, 1559524255, 1637747448} // initial block
		};
	}

	static final String decode(String str) {
		if (tables == null)
			initTables();
		StackTraceElement[] st = Thread.currentThread().getStackTrace();
		// The keystream depends on the class and method name in the stack frame at index 3, so
		// adding a wrapper or moving a call changes which names are hashed and therefore the
		// output.
		int callerHash = (st[3].getClassName() + st[3].getMethodName()).hashCode();
		int[] iv = (int[]) tables[6];
		int block0 = iv[0] ^ callerHash;
		int block1 = iv[1] ^ callerHash;
		int block2 = iv[2] ^ callerHash;
		int block3 = iv[3] ^ callerHash;
		int[] key;
		int[] te0;
		int[] te1;
		int[] te2;
		int[] te3;
		byte[] sbox;
		key = (int[]) tables[5];
		te0 = (int[]) tables[1];
		te1 = (int[]) tables[2];
		te2 = (int[]) tables[3];
		te3 = (int[]) tables[4];
		sbox = (byte[]) tables[0];
		char[] chars = str.toCharArray();
		try {
			for (int i = 0, len = chars.length; i < len; ++i) {
				// The block is re-encrypted in place every eight chars, so chars 0 to 7 use
				// E(start), chars 8 to 15 use E(E(start)), and so on.
				if (i % 8 == 0) {
					int s0 = block0 ^ key[0];
					int s1 = block1 ^ key[1];
					int s2 = block2 ^ key[2];
					int s3 = block3 ^ key[3];
					int n = 4;
					// Each pass does two rounds with eight key words, so n goes from 4 to 36 in
					// four passes. Words 36 to 39 serve a ninth round, and 40 to 43 the final
					// round without column mixing, which ends at n = 44, the schedule's length.
					while(n<36) {
						// two rounds
						int t0 = te0[s0 & 0xff] ^ te1[s1 >> 8 & 0xff]
								^ te2[s2 >> 16 & 0xff] ^ te3[s3 >>> 24] ^ key[n++];
						int t1 = te0[s1 & 0xff] ^ te1[s2 >> 8 & 0xff]
								^ te2[s3 >> 16 & 0xff] ^ te3[s0 >>> 24] ^ key[n++];
						int t2 = te0[s2 & 0xff] ^ te1[s3 >> 8 & 0xff]
								^ te2[s0 >> 16 & 0xff] ^ te3[s1 >>> 24] ^ key[n++];
						int t3 = te0[s3 & 0xff] ^ te1[s0 >> 8 & 0xff]
								^ te2[s1 >> 16 & 0xff] ^ te3[s2 >>> 24] ^ key[n++];
						s0 = te0[t0 & 0xff] ^ te1[t1 >> 8 & 0xff]
								^ te2[t2 >> 16 & 0xff] ^ te3[t3 >>> 24] ^ key[n++];
						s1 = te0[t1 & 0xff] ^ te1[t2 >> 8 & 0xff]
								^ te2[t3 >> 16 & 0xff] ^ te3[t0 >>> 24] ^ key[n++];
						s2 = te0[t2 & 0xff] ^ te1[t3 >> 8 & 0xff]
								^ te2[t0 >> 16 & 0xff] ^ te3[t1 >>> 24] ^ key[n++];
						s3 = te0[t3 & 0xff] ^ te1[t0 >> 8 & 0xff]
								^ te2[t1 >> 16 & 0xff] ^ te3[t2 >>> 24] ^ key[n++];
					}
					// last full round
					int t0 = te0[s0 & 0xff] ^ te1[s1 >> 8 & 0xff]
							^ te2[s2 >> 16 & 0xff] ^ te3[s3 >>> 24] ^ key[n++];
					int t1 = te0[s1 & 0xff] ^ te1[s2 >> 8 & 0xff]
							^ te2[s3 >> 16 & 0xff] ^ te3[s0 >>> 24] ^ key[n++];
					int t2 = te0[s2 & 0xff] ^ te1[s3 >> 8 & 0xff]
							^ te2[s0 >> 16 & 0xff] ^ te3[s1 >>> 24] ^ key[n++];
					int t3 = te0[s3 & 0xff] ^ te1[s0 >> 8 & 0xff]
							^ te2[s1 >> 16 & 0xff] ^ te3[s2 >>> 24] ^ key[n++];
					// final round
					block0 = key[n++] ^ ((sbox[t0 & 0xff] & 0xff) | ((sbox[t1 >> 8 & 0xff] & 0xff) << 8) | ((sbox[t2 >> 16 & 0xff] & 0xff) << 16) | (sbox[t3 >>> 24] << 24));
					block1 = key[n++] ^ ((sbox[t1 & 0xff] & 0xff) | ((sbox[t2 >> 8 & 0xff] & 0xff) << 8) | ((sbox[t3 >> 16 & 0xff] & 0xff) << 16) | (sbox[t0 >>> 24] << 24));
					block2 = key[n++] ^ ((sbox[t2 & 0xff] & 0xff) | ((sbox[t3 >> 8 & 0xff] & 0xff) << 8) | ((sbox[t0 >> 16 & 0xff] & 0xff) << 16) | (sbox[t1 >>> 24] << 24));
					block3 = key[n++] ^ ((sbox[t3 & 0xff] & 0xff) | ((sbox[t0 >> 8 & 0xff] & 0xff) << 8) | ((sbox[t1 >> 16 & 0xff] & 0xff) << 16) | (sbox[t2 >>> 24] << 24));
				}
				// Even positions take the high 16 bits of a block word, and odd positions take the
				// low 16 through the char cast. For example, i = 12 uses the high half of block2
				// from the second keystream block.
				switch (i%8) {
				case 0:
					chars[i] = (char) (chars[i] ^ (block0 >> 16));
					break;
				case 1:
					chars[i] = (char) (chars[i] ^ block0);
					break;
				case 2:
					chars[i] = (char) (chars[i] ^ (block1 >> 16));
					break;
				case 3:
					chars[i] = (char) (chars[i] ^ block1);
					break;
				case 4:
					chars[i] = (char) (chars[i] ^ (block2 >> 16));
					break;
				case 5:
					chars[i] = (char) (chars[i] ^ block2);
					break;
				case 6:
					chars[i] = (char) (chars[i] ^ (block3 >> 16));
					break;
				case 7:
					chars[i] = (char) (chars[i] ^ block3);
					break;
				}
			}
		} catch (Exception e) {
			// return what has been decoded so far
		}
		// If an exception stops the loop, the chars already processed stay changed and the rest
		// come back unchanged.
		return new String(chars);
	}
}
