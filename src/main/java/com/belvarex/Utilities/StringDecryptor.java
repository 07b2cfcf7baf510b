/*
 * Maps a string to another of the same length by XORing each char with 16 bits of a keystream, so
 * applying it again from the same caller restores the input. initTables fills the static tables
 * once: an AES-128 style S-box, four round tables, round constants, and a 44-word schedule from a
 * 16-byte key whose bytes 8 to 15 are fixed. decrypt starts four state words from the caller hash
 * and slot 6, then re-encrypts them every eight chars. Each labelled loop and pass flag runs its
 * body once on the normal path.
 */
package com.belvarex.Utilities;

/** Decodes obfuscated string constants with a key stream derived from the calling method. */
public class StringDecryptor {
  /**
   * The slot order is 0 for the S-box, 1 to 4 for the round tables, 5 for the round keys and 6 for
   * the four seed words. decrypt casts each slot by that index.
   */
  private static Object[] tables;

  private static final int rotateRight(int value, int distance) {
    int shifted = distance + value >> 24;
    // Java masks shift counts to five bits, so value << -distance equals value << (32 - distance).
    // Rotating 0x11223344 right by 8 gives 0x44112233.
    return value >>> distance | value << -distance;
  }

  private static final byte[] emptyBytes(long value) {
    return new byte[] {};
  }

  private static final long seedConstant() {
    return -7011199626011610522L;
  }

  static final String decrypt(String in) {
    if (tables == null) {
      initTables();
    }
    // the key depends on the class and method that asks for the string
    StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
    // Index 3 is a fixed depth above this method, so calling through an extra wrapper changes the
    // hash and the output. Class and method names are joined with no separator.
    int callerHash = (stackTrace[3].getClassName() + stackTrace[3].getMethodName()).hashCode();
    int[] seed = (int[]) tables[6];
    int w = callerHash ^ seed[0];
    int x = callerHash ^ seed[1];
    int y = callerHash ^ seed[2];
    int z = callerHash ^ seed[3];
    int[] k = (int[]) tables[5];
    int[] t0 = (int[]) tables[1];
    int[] t1 = (int[]) tables[2];
    int[] t2 = (int[]) tables[3];
    int[] t3 = (int[]) tables[4];
    byte[] u = (byte[]) tables[0];
    char[] chars = in.toCharArray();
    // The body runs once, because pass goes from 0 to 1 and the condition then fails. An empty
    // input leaves at the first pos check and comes back empty.
    outer: for (int pass = 0; pass == 0; pass = 1) {
      int length;
      int pos;
      try {
        length = chars.length;
        pos = 0;
      } catch (Exception caught) {
        continue;
      }
      while (true) {
        int next;
        try {
          if (pos >= length) {
            break outer;
          }
          // every eight characters the state is run through the block cipher again
          if (pos % 8 == 0) {
            // Each pass of the loop does two full rounds, k[4..7] into b and then k[8..11] back
            // into a. keyIndex takes 4, 12, 20 and 28, so eight rounds use k[4] to k[35].
            int a0 = w ^ k[0];
            int a1 = x ^ k[1];
            int a2 = y ^ k[2];
            int a3 = k[3] ^ z;
            int keyIndex;
            for (keyIndex = 4; keyIndex < 36; keyIndex += 4) {
              int b0 = t0[a0 & 0xff] ^ t1[a1 >> 8 & 0xff] ^ t2[a2 >> 16 & 0xff] ^ t3[a3 >>> 24]
                  ^ k[keyIndex];
              int b1 = t0[a1 & 0xff] ^ t1[a2 >> 8 & 0xff] ^ t2[a3 >> 16 & 0xff] ^ t3[a0 >>> 24]
                  ^ k[keyIndex + 1];
              int b2 = t0[a2 & 0xff] ^ t1[a3 >> 8 & 0xff] ^ t2[a0 >> 16 & 0xff] ^ t3[a1 >>> 24]
                  ^ k[keyIndex + 2];
              int b3 = t0[a3 & 0xff] ^ t1[a0 >> 8 & 0xff] ^ t2[a1 >> 16 & 0xff] ^ t3[a2 >>> 24]
                  ^ k[keyIndex + 3];
              keyIndex += 4;
              a0 = t0[b0 & 0xff] ^ t1[b1 >> 8 & 0xff] ^ t2[b2 >> 16 & 0xff] ^ t3[b3 >>> 24]
                  ^ k[keyIndex];
              int mixed = t0[b1 & 0xff] ^ t1[b2 >> 8 & 0xff] ^ t2[b3 >> 16 & 0xff] ^ t3[b0 >>> 24];
              a1 = k[keyIndex + 1] ^ mixed;
              a2 = t0[b2 & 0xff] ^ t1[b3 >> 8 & 0xff] ^ t2[b0 >> 16 & 0xff] ^ t3[b1 >>> 24]
                  ^ k[keyIndex + 2];
              a3 = t0[b3 & 0xff] ^ t1[b0 >> 8 & 0xff] ^ t2[b1 >> 16 & 0xff] ^ t3[b2 >>> 24]
                  ^ k[keyIndex + 3];
            }
            // A ninth full round uses k[36..39]. lastIndex then becomes 40, so the S-box-only
            // final round takes k[40] to k[43].
            int b0 = t0[a0 & 0xff] ^ t1[a1 >> 8 & 0xff] ^ t2[a2 >> 16 & 0xff] ^ t3[a3 >>> 24]
                ^ k[keyIndex];
            int b1 = t0[a1 & 0xff] ^ t1[a2 >> 8 & 0xff] ^ t2[a3 >> 16 & 0xff] ^ t3[a0 >>> 24]
                ^ k[keyIndex + 1];
            int b2 = t0[a2 & 0xff] ^ t1[a3 >> 8 & 0xff] ^ t2[a0 >> 16 & 0xff] ^ t3[a1 >>> 24]
                ^ k[keyIndex + 2];
            int b3 = t0[a3 & 0xff] ^ t1[a0 >> 8 & 0xff] ^ t2[a1 >> 16 & 0xff] ^ t3[a2 >>> 24]
                ^ k[keyIndex + 3];
            int lastIndex = keyIndex + 4;
            int s0 = u[b0 & 0xff] & 0xff ^ (u[b1 >> 8 & 0xff] & 0xff) << 8
                ^ (u[b2 >> 16 & 0xff] & 0xff) << 16 ^ u[b3 >>> 24] << 24;
            // The results overwrite w, x, y and z, so each block of eight chars encrypts the
            // previous block's output.
            w = k[lastIndex + 0] ^ s0;
            int s1 = u[b1 & 0xff] & 0xff ^ (u[b2 >> 8 & 0xff] & 0xff) << 8
                ^ (u[b3 >> 16 & 0xff] & 0xff) << 16 ^ u[b0 >>> 24] << 24;
            x = k[lastIndex + 1] ^ s1;
            int s2 = u[b2 & 0xff] & 0xff ^ (u[b3 >> 8 & 0xff] & 0xff) << 8
                ^ (u[b0 >> 16 & 0xff] & 0xff) << 16 ^ u[b1 >>> 24] << 24;
            y = k[lastIndex + 2] ^ s2;
            int s3 = u[b3 & 0xff] & 0xff ^ (u[b0 >> 8 & 0xff] & 0xff) << 8
                ^ (u[b1 >> 16 & 0xff] & 0xff) << 16 ^ u[b2 >>> 24] << 24;
            z = k[lastIndex + 3] ^ s3;
          }
          next = 0;
        } catch (Exception caught) {
          break;
        }
        // The next flag lets the XOR run once per position. Setting pos to pos + 1 and breaking
        // returns to the outer while, which checks the end and starts a new block at each multiple
        // of eight.
        while (true) {
          if (next == 0) {
            next = 3;
            try {
              switch (pos % 8) {
                case 0:
                  // Each state word covers two chars, high half first. With w = 0x12345678, char 0
                  // is XORed with 0x1234 and char 1 with 0x5678. The char cast drops the sign fill
                  // from >>.
                  chars[pos] = (char) (w >> 16 ^ chars[pos]);
                  break;
                case 1:
                  // The compound ^= narrows back to char on its own, keeping the low 16 bits just
                  // like the explicit casts.
                  chars[pos] ^= w;
                  break;
                case 2:
                  chars[pos] = (char) (x >> 16 ^ chars[pos]);
                  break;
                case 3:
                  chars[pos] ^= x;
                  break;
                case 4:
                  chars[pos] = (char) (y >> 16 ^ chars[pos]);
                  break;
                case 5:
                  chars[pos] ^= y;
                  break;
                case 6:
                  chars[pos] = (char) (z >> 16 ^ chars[pos]);
                  break;
                case 7:
                  chars[pos] ^= z;
                  break;
                default:
                  break;
              }
            } catch (Exception caught) {
              continue;
            }
          }
          try {
            next = pos + 1;
            pos = next;
            break;
          } catch (Exception caught) {
          }
        }
      }
    }
    return new String(chars);
  }

  private static final void initTables() {
    int[] powers = new int[256];
    byte[] sbox = new byte[256];
    int[] te0 = new int[256];
    int[] te1 = new int[256];
    int[] te2 = new int[256];
    int[] te3 = new int[256];
    int[] rcon = new int[30];
    int value = 1;
    for (int index = 0; index < 256; index++) {
      powers[index] = value;
      // value is multiplied by 3 in GF(2^8), as value ^ 2*value, with 283 (0x11b) removing any
      // overflow past bit 7. The first entries are 1, 3, 5, 15, 17.
      value ^= value << 1 ^ (value >>> 7) * 283;
    }
    sbox[0] = 99;
    int pass = 0;
    while (true) {
      if (pass == 0) {
        pass = 1;
        try {
          for (int index = 0; index < 255; index++) {
            // Since 3^255 is 1, powers[255 - index] is the inverse of powers[index]. The 255
            // indices visit every nonzero byte once, and byte 0, which has no inverse, keeps the
            // value set above.
            int inverse = powers[255 - index];
            // Copying the byte into bits 8 to 15 turns the right shifts into rotations of the low
            // byte, and the byte cast keeps just those eight bits.
            int spread = inverse | inverse << 8;
            sbox[powers[index]] = (byte) (spread ^ (spread >> 4 ^ spread >> 5 ^ spread >> 6 ^ spread >> 7) ^ 0x63);
          }
          for (int index = 0; index < 256; index++) {
            int s = sbox[index] & 0xff;
            int doubled = s << 1 ^ (s >>> 7) * 283;
            // doubled is s times 2 and s ^ doubled is s times 3, so from low byte to high the word
            // holds 2s, s, s and 3s.
            int word = (s << 8 ^ ((s ^ doubled) << 24 ^ s << 16) ^ doubled) & ~0;
            te0[index] = word;
            // word >>> -8 shifts by 24, so te1 to te3 are the word rotated left by 8, 16 and 24
            // bits.
            te1[index] = word << 8 | word >>> -8;
            te2[index] = word << 16 | word >>> -16;
            te3[index] = word >>> -24 | word << 24;
          }
          int round = 1;
          for (int index = 0; index < 30; index++) {
            rcon[index] = round;
            // round doubles in the field: 1, 2, 4 up to 128, then 0x1b and 0x36. Key expansion
            // reads only rcon[0] to rcon[9].
            round = (round >>> 7) * 283 ^ round << 1;
          }
        } catch (Exception e) {
          continue;
        }
      }
      byte[] key = new byte[16];
      int copied = 0;
      while (true) {
        if (copied == 0) {
          copied = 1;
          try {
            // If this copy throws, continue re-enters the loop with copied already 1, so the else
            // branch still sets bytes 8 to 15 to the same values.
            System.arraycopy(emptyBytes(mixSeed(seedConstant()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L), 0, key, 0,
                8);
          } catch (Exception e) {
            continue;
          } catch (Throwable e) {
            key[8] = -98;
            key[9] = -77;
            key[10] = 55;
            key[11] = 22;
            key[12] = 74;
            key[13] = 57;
            key[14] = -14;
            key[15] = 102;
            throw e;
          }
          key[8] = -98;
          key[9] = -77;
          key[10] = 55;
          key[11] = 22;
          key[12] = 74;
          key[13] = 57;
          key[14] = -14;
          key[15] = 102;
        } else {
          key[8] = -98;
          key[9] = -77;
          key[10] = 55;
          key[11] = 22;
          key[12] = 74;
          key[13] = 57;
          key[14] = -14;
          key[15] = 102;
        }
        int[] roundKeys = new int[44];
        int expanded = 0;
        expand: while (expanded == 0) {
          expanded++;
          int wordIndex = 0;
          int byteIndex = 0;
          load: while (true) {
            int step = 0;
            while (true) {
              if (step == 0) {
                step = 2;
                if (byteIndex < 16) {
                  // + binds tighter than &, so this is ((wordIndex >> 2) * 4 + wordIndex) & 3,
                  // which equals wordIndex for 0 to 3. Key bytes are packed little-endian.
                  int slot = (wordIndex >> 2) * 4 + wordIndex & 3;
                  try {
                    roundKeys[slot] = key[byteIndex] & 0xff | (key[byteIndex + 1] & 0xff) << 8
                        | (key[byteIndex + 2] & 0xff) << 16 | key[byteIndex + 3] << 24;
                    byteIndex += 4;
                    wordIndex++;
                    // The break leaves only the innermost loop. The load loop then resets step and
                    // reads the next four bytes until byteIndex reaches 16.
                    break;
                  } catch (Exception e) {
                    continue;
                  }
                }
              }
              int slot = 4;
              while (slot < 44) {
                // These shift-and-mask expressions equal plain indices. For slot 9, previous is (8
                // >> 2) * 4 + (8 & 3) = 8.
                int previous = (slot - 1 >> 2) * 4 + (slot - 1 & 3);
                try {
                  int temp = roundKeys[previous];
                  if (slot % 4 == 0) {
                    // Every fourth word is rotated, substituted and XORed with a round constant
                    // before it is XORed with the word four places back.
                    temp = subWord(sbox, rotateRight(temp, 8)) ^ rcon[slot / 4 - 1];
                  }
                  roundKeys[(slot >> 2) * 4 + (slot & 3)] = temp ^ roundKeys[(slot - 4 >> 2) * 4 + (slot - 4 & 3)];
                  slot++;
                } catch (Exception e) {
                  continue expand;
                }
              }
              break load;
            }
          }
          break;
        }
        tables = new Object[]{sbox, te0, te1, te2, te3, roundKeys, new int[]{1138299970, -309798030, -236558781, 329860071}};
        return;
      }
    }
  }

  private static final int subWord(byte[] sbox, int word) {
    int fallbackPass = 0;
    int result = sbox[14] << 16;
    int pass = 0;
    while (pass == 0) {
      pass = 3;
      int low = word & 0xff;
      try {
        int lower = sbox[low] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8 | (sbox[word >> 16 & 0xff] & 0xff) << 16;
        // The masks keep each lookup inside the table, and the unmasked top byte loses its sign
        // bits when shifted left by 24.
        result = sbox[word >> 24 & 0xff] << 24 | lower;
        return result;
      } catch (Exception e) {}
    }
    while (fallbackPass == 0) {
      fallbackPass = 2;
      int low = word & 0x7f;
      try {
        return sbox[low] >> 8;
      } catch (Exception e) {}
    }
    return result;
  }

  private static final long mixSeed(long seed) {
    long mixed = (-7616144558224541473L + seed >> 24) + (-7616144558224541473L + seed) >> 24;
    return -7616144558224541473L;
  }
}
