/*
 * Builds cipher tables once, then turns a string into another by XOR with a keystream, so calling
 * decrypt again on its output from the same calling method gives back the input. initCipherTables
 * fills the S-box, four lookup tables, round constants and a 44-word expanded key, and stores them
 * in cipherTables. decrypt runs lazily: it seeds a four-int block from the calling method's class
 * and method names, encrypts it with the tables, and uses each result for eight characters.
 */
package com.belvarex.fourpicsonenumberarabic;

public class StringCipher {
   /**
    * Layout: index 0 S-box, 1 to 4 lookup tables, 5 the 44 round-key words, 6 the four starting
    * seed ints; null until the first decrypt call.
    */
   private static Object[] cipherTables;

   /**
    * Rotates right by distance bits; Java uses only the low five bits of an int shift count, so
    * shifting left by -8 acts as a left shift by 24.
    */
   private static final int rotateRight(int value, int distance) {
      int mixed = distance + value >> 24;
      return value >>> distance | value << -distance;
   }

   private static final long seedConstant() {
      return 8286335895073512767L;
   }

   // Builds the S-box, the four round tables, the round constants and the expanded key,
   // starting a stage again when it fails
   private static final void initCipherTables() {
      int[] powers = new int[256];
      byte[] sbox = new byte[256];
      int[] table0 = new int[256];
      int[] table1 = new int[256];
      int[] table2 = new int[256];
      int[] table3 = new int[256];
      int[] roundConstants = new int[30];
      // Each step multiplies by 3 in the byte field: power ^ (power shifted left once, reduced by
      // 283 when bit 7 was set). Example: 1, 3, 5, 15.
      int power = 1;
      for (int k = 0; k < 256; k++) {
         powers[k] = power;
         power ^= power << 1 ^ (power >>> 7) * 283;
      }
      // Zero has no inverse, so its entry is set here; the loop below covers every other byte
      // once, as the powers of 3 run through all 255 nonzero values.
      sbox[0] = 99;
      int tablesStarted = 0;
      while (true) {
         if (tablesStarted == 0) {
            tablesStarted = 1;
            try {
               for (int k = 0; k < 255; k++) {
                  // powers[255 - k] is the inverse of powers[k], because 3 to the power 255 is 1.
                  int inverse = powers[255 - k];
                  // Holding the byte twice lets right shifts by 4 to 7 act as left rotations of
                  // the low byte; the cast then keeps only those 8 bits.
                  int doubled = inverse | inverse << 8;
                  sbox[powers[k]] = (byte) (doubled ^ (doubled >> 4 ^ doubled >> 5 ^ doubled >> 6 ^ doubled >> 7) ^ 0x63);
               }
               for (int k = 0; k < 256; k++) {
                  int sub = sbox[k] & 0xff;
                  // twice is sub doubled in the field, and sub ^ twice is sub tripled.
                  int twice = sub << 1 ^ (sub >>> 7) * 283;
                  // Packs a column with bytes (2s, s, s, 3s) from low to high; tables 1 to 3 are
                  // this word rotated left by 8, 16 and 24 bits, matching the byte each one reads.
                  int column = (sub << 8 ^ ((sub ^ twice) << 24 ^ sub << 16) ^ twice) & ~0;
                  table0[k] = column;
                  table1[k] = column << 8 | column >>> -8;
                  table2[k] = column << 16 | column >>> -16;
                  table3[k] = column >>> -24 | column << 24;
               }
               // Successive doublings: 1, 2, 4 up to 128, then 128 doubled becomes 256 ^ 283 = 27.
               // Only the first ten are read by the key expansion.
               int rcon = 1;
               for (int k = 0; k < 30; k++) {
                  roundConstants[k] = rcon;
                  rcon = (rcon >>> 7) * 283 ^ rcon << 1;
               }
            } catch (Exception exception) {
               continue;
            }
         }
         byte[] key = new byte[16];
         int keyStarted = 0;
         while (true) {
            if (keyStarted == 0) {
               keyStarted = 1;
               try {
                  // If the copy throws an Exception, the loop restarts with keyStarted already 1,
                  // so the else branch fills bytes 8 to 15 instead; any other Throwable fills them
                  // and is rethrown.
                  System.arraycopy(emptyBytes(mixLong(seedConstant()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L), 0, key, 0,
                        8);
               } catch (Exception exception) {
                  continue;
               } catch (Throwable throwable) {
                  key[8] = 114;
                  key[9] = -2;
                  key[10] = -6;
                  key[11] = -105;
                  key[12] = -5;
                  key[13] = 108;
                  key[14] = -35;
                  key[15] = 63;
                  throw throwable;
               }
               key[8] = 114;
               key[9] = -2;
               key[10] = -6;
               key[11] = -105;
               key[12] = -5;
               key[13] = 108;
               key[14] = -35;
               key[15] = 63;
            } else {
               key[8] = 114;
               key[9] = -2;
               key[10] = -6;
               key[11] = -105;
               key[12] = -5;
               key[13] = 108;
               key[14] = -35;
               key[15] = 63;
            }
            // 44 words give 11 round keys of four words: one before the rounds and one for each of
            // ten rounds.
            int[] roundKeys = new int[44];
            int expansionStarted = 0;
            expansion: while (expansionStarted == 0) {
               expansionStarted++;
               int wordIndex = 0;
               int byteOffset = 0;
               loading: while (true) {
                  int step = 0;
                  while (true) {
                     if (step == 0) {
                        step = 2;
                        if (byteOffset < 16) {
                           // Evaluates as ((wordIndex >> 2) * 4 + wordIndex) & 3, which for word
                           // indexes 0 to 3 is the index itself, so the four key words land in
                           // order.
                           int slot = (wordIndex >> 2) * 4 + wordIndex & 3;
                           try {
                              // Bytes are packed low byte first; the top byte needs no mask, as
                              // shifting by 24 drops its sign bits.
                              roundKeys[slot] = key[byteOffset] & 0xff | (key[byteOffset + 1] & 0xff) << 8
                                    | (key[byteOffset + 2] & 0xff) << 16 | key[byteOffset + 3] << 24;
                              byteOffset += 4;
                              wordIndex++;
                              break;
                           } catch (Exception exception) {
                              continue;
                           }
                        }
                     }
                     // Each new word is the previous one XORed with the word four back; every
                     // fourth word is first rotated, passed through the S-box and XORed with a
                     // round constant (word 4 uses the first, 1).
                     int word = 4;
                     while (word < 44) {
                        int previousSlot = (word - 1 >> 2) * 4 + (word - 1 & 3);
                        try {
                           int temp = roundKeys[previousSlot];
                           if (word % 4 == 0) {
                              temp = subWord(sbox, rotateRight(temp, 8)) ^ roundConstants[word / 4 - 1];
                           }
                           roundKeys[(word >> 2) * 4 + (word & 3)] = temp ^ roundKeys[(word - 4 >> 2) * 4 + (word - 4 & 3)];
                           word++;
                        } catch (Exception exception) {
                           continue expansion;
                        }
                     }
                     break loading;
                  }
               }
               break;
            }
            // Index 6 is the fixed seed that decrypt XORs with the caller hash.
            cipherTables = new Object[]{sbox, table0, table1, table2, table3, roundKeys,
                  new int[]{-719688496, 1335007565, -1937621724, -1890252942}};
            return;
         }
      }
   }

   private static final byte[] emptyBytes(long l) {
      return new byte[]{};
   }

   private static final long mixLong(long l) {
      long mixed = (3331433482956244014L + l >> 24) + (3331433482956244014L + l) >> 24;
      return 3331433482956244014L;
   }

   /**
    * Replaces each byte of the word with its S-box entry; the masked fallback runs only if that
    * lookup throws.
    */
   private static final int subWord(byte[] sbox, int word) {
      int fallbackDone = 0;
      int result = sbox[14] << 16;
      int primaryDone = 0;
      while (primaryDone == 0) {
         primaryDone = 3;
         int lowIndex = word & 0xff;
         try {
            int lowBytes = sbox[lowIndex] & 0xff | (sbox[word >> 8 & 0xff] & 0xff) << 8 | (sbox[word >> 16 & 0xff] & 0xff) << 16;
            result = sbox[word >> 24 & 0xff] << 24 | lowBytes;
            return result;
         } catch (Exception exception) {
         }
      }
      while (fallbackDone == 0) {
         fallbackDone = 2;
         int maskedIndex = word & 0x7f;
         try {
            return sbox[maskedIndex] >> 8;
         } catch (Exception exception) {
         }
      }
      return result;
   }

   // XORs the string with a keystream; the state is seeded from the calling class and method name
   // and encrypted again before every eight characters
   static final String decrypt(String string) {
      // Tables are built on the first call and reused for every later one.
      if (StringCipher.cipherTables == null) {
         StringCipher.initCipherTables();
      }
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      // Frame 3 names the method that asked for this string; the same text decrypted from another
      // method yields a different result.
      int hashCode = (stackTrace[3].getClassName() + stackTrace[3].getMethodName()).hashCode();
      int[] seed = (int[]) StringCipher.cipherTables[6];
      int block0 = hashCode ^ seed[0];
      int block1 = hashCode ^ seed[1];
      int block2 = hashCode ^ seed[2];
      int block3 = hashCode ^ seed[3];
      int[] roundKeys = (int[]) StringCipher.cipherTables[5];
      int[] table0 = (int[]) StringCipher.cipherTables[1];
      int[] table1 = (int[]) StringCipher.cipherTables[2];
      int[] table2 = (int[]) StringCipher.cipherTables[3];
      int[] table3 = (int[]) StringCipher.cipherTables[4];
      byte[] sbox = (byte[]) StringCipher.cipherTables[0];
      // A null string throws here; an empty one leaves the loop at once and comes back empty.
      char[] chars = string.toCharArray();
      decoding: for (int pass = 0; pass == 0; pass = 1) {
         int length;
         int position;
         try {
            length = chars.length;
            position = 0;
         } catch (Exception exception) {
            continue;
         }
         while (true) {
            int step;
            try {
               if (position >= length) {
                  break decoding;
               }
               // A new keystream block is made every eight characters by encrypting the current
               // block, and the result replaces it, so characters 0 to 7 use E(seed) and 8 to 15
               // use E(E(seed)).
               if (position % 8 == 0) {
                  int s0 = block0 ^ roundKeys[0];
                  int s1 = block1 ^ roundKeys[1];
                  int s2 = block2 ^ roundKeys[2];
                  int s3 = roundKeys[3] ^ block3;
                  int round;
                  // Each pass runs two rounds, at round keys 4, 12, 20 and 28, so eight rounds use
                  // words 4 to 35.
                  for (round = 4; round < 36; round += 4) {
                     // Taking byte 0 of s0, byte 1 of s1, byte 2 of s2 and byte 3 of s3 carries
                     // out the row shift through table lookups.
                     int t0 = table0[s0 & 0xff] ^ table1[s1 >> 8 & 0xff] ^ table2[s2 >> 16 & 0xff] ^ table3[s3 >>> 24]
                           ^ roundKeys[round];
                     int t1 = table0[s1 & 0xff] ^ table1[s2 >> 8 & 0xff] ^ table2[s3 >> 16 & 0xff] ^ table3[s0 >>> 24]
                           ^ roundKeys[round + 1];
                     int t2 = table0[s2 & 0xff] ^ table1[s3 >> 8 & 0xff] ^ table2[s0 >> 16 & 0xff] ^ table3[s1 >>> 24]
                           ^ roundKeys[round + 2];
                     int t3 = table0[s3 & 0xff] ^ table1[s0 >> 8 & 0xff] ^ table2[s1 >> 16 & 0xff] ^ table3[s2 >>> 24]
                           ^ roundKeys[round + 3];
                     round += 4;
                     s0 = table0[t0 & 0xff] ^ table1[t1 >> 8 & 0xff] ^ table2[t2 >> 16 & 0xff] ^ table3[t3 >>> 24]
                           ^ roundKeys[round];
                     int mixed1 = table0[t1 & 0xff] ^ table1[t2 >> 8 & 0xff] ^ table2[t3 >> 16 & 0xff] ^ table3[t0 >>> 24];
                     s1 = roundKeys[round + 1] ^ mixed1;
                     s2 = table0[t2 & 0xff] ^ table1[t3 >> 8 & 0xff] ^ table2[t0 >> 16 & 0xff] ^ table3[t1 >>> 24]
                           ^ roundKeys[round + 2];
                     s3 = table0[t3 & 0xff] ^ table1[t0 >> 8 & 0xff] ^ table2[t1 >> 16 & 0xff] ^ table3[t2 >>> 24]
                           ^ roundKeys[round + 3];
                  }
                  // Ninth round uses words 36 to 39; the last round below uses only the S-box and
                  // words 40 to 43, with no column mixing.
                  int t0 = table0[s0 & 0xff] ^ table1[s1 >> 8 & 0xff] ^ table2[s2 >> 16 & 0xff] ^ table3[s3 >>> 24]
                        ^ roundKeys[round];
                  int t1 = table0[s1 & 0xff] ^ table1[s2 >> 8 & 0xff] ^ table2[s3 >> 16 & 0xff] ^ table3[s0 >>> 24]
                        ^ roundKeys[round + 1];
                  int t2 = table0[s2 & 0xff] ^ table1[s3 >> 8 & 0xff] ^ table2[s0 >> 16 & 0xff] ^ table3[s1 >>> 24]
                        ^ roundKeys[round + 2];
                  int t3 = table0[s3 & 0xff] ^ table1[s0 >> 8 & 0xff] ^ table2[s1 >> 16 & 0xff] ^ table3[s2 >>> 24]
                        ^ roundKeys[round + 3];
                  int last = round + 4;
                  int out0 = sbox[t0 & 0xff] & 0xff ^ (sbox[t1 >> 8 & 0xff] & 0xff) << 8
                        ^ (sbox[t2 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t3 >>> 24] << 24;
                  block0 = roundKeys[last + 0] ^ out0;
                  int out1 = sbox[t1 & 0xff] & 0xff ^ (sbox[t2 >> 8 & 0xff] & 0xff) << 8
                        ^ (sbox[t3 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t0 >>> 24] << 24;
                  block1 = roundKeys[last + 1] ^ out1;
                  int out2 = sbox[t2 & 0xff] & 0xff ^ (sbox[t3 >> 8 & 0xff] & 0xff) << 8
                        ^ (sbox[t0 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t1 >>> 24] << 24;
                  block2 = roundKeys[last + 2] ^ out2;
                  int out3 = sbox[t3 & 0xff] & 0xff ^ (sbox[t0 >> 8 & 0xff] & 0xff) << 8
                        ^ (sbox[t1 >> 16 & 0xff] & 0xff) << 16 ^ sbox[t2 >>> 24] << 24;
                  block3 = roundKeys[last + 3] ^ out3;
               }
               step = 0;
            } catch (Exception exception) {
               break;
            }
            while (true) {
               if (step == 0) {
                  step = 3;
                  try {
                     // Even positions XOR with the high 16 bits of a block word, since the char
                     // cast keeps bits 16 to 31 of the shifted value; odd positions XOR with the
                     // low 16 bits. Example: position 9 gives 1, the low half of block0.
                     switch (position % 8) {
                        case 0:
                           chars[position] = (char) (block0 >> 16 ^ chars[position]);
                           break;
                        case 1:
                           chars[position] ^= block0;
                           break;
                        case 2:
                           chars[position] = (char) (block1 >> 16 ^ chars[position]);
                           break;
                        case 3:
                           chars[position] ^= block1;
                           break;
                        case 4:
                           chars[position] = (char) (block2 >> 16 ^ chars[position]);
                           break;
                        case 5:
                           chars[position] ^= block2;
                           break;
                        case 6:
                           chars[position] = (char) (block3 >> 16 ^ chars[position]);
                           break;
                        case 7:
                           chars[position] ^= block3;
                           break;
                        default:
                           break;
                     }
                  } catch (Exception exception) {
                     continue;
                  }
               }
               try {
                  // Advancing here lets the next outer pass check the end and refresh the block at
                  // multiples of eight.
                  step = position + 1;
                  position = step;
                  break;
               } catch (Exception exception) {
               }
            }
         }
      }
      return new String(chars);
   }
}
