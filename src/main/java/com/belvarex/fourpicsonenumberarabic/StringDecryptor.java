/*
 * Maps a string to another of the same length by XORing each char with 16 bits of a keystream, so
 * the same call from the same caller also reverses it. initTables builds, once, an S-box, four
 * round tables, round constants and a 44-word key schedule into the static tables array. decrypt
 * seeds four state words from the calling method's hash and encrypts them with ten table rounds
 * every eight chars, each block feeding the next.
 */
package com.belvarex.fourpicsonenumberarabic;

public class StringDecryptor {
   private static Object[] tables;

   private static final long getSeed() {
      return 2685689820882594252L;
   }

   private static final void initTables() {
      int[] powers = new int[256];
      byte[] sbox = new byte[256];
      int[] table0 = new int[256];
      int[] table1 = new int[256];
      int[] table2 = new int[256];
      int[] table3 = new int[256];
      int[] roundConstants = new int[30];
      int value = 1;

      for(int index = 0; index < 256; ++index) {
         powers[index] = value;
         // value is multiplied by 3 in GF(2^8), with 283 (0x11b) removing overflow past bit 7. The
         // first entries are 1, 3, 5, 15, 17.
         value ^= (value << 1) ^ ((value >>> 7) * 283);
      }

      sbox[0] = 99;

      try {
         for(int index = 0; index < 255; ++index) {
            // Since 3^255 is 1, powers[255 - index] is the inverse of powers[index]. Index 0 to
            // 254 covers every nonzero byte once.
            int inverse = powers[255 - index];
            // Doubling the byte into bits 8 to 15 makes the right shifts rotate the low byte, and
            // the cast keeps eight bits.
            inverse |= inverse << 8;
            sbox[powers[index]] = (byte)((inverse ^ (inverse >> 4) ^ (inverse >> 5) ^ (inverse >> 6) ^ (inverse >> 7)) ^ 99);
         }

         for(int index = 0; index < 256; ++index) {
            int entry = 255 & sbox[index];
            int doubled = (entry << 1) ^ ((entry >>> 7) * 283);
            // column holds 2s, s, s and 3s from low byte to high, as entry ^ doubled is entry
            // times 3. The >>> -8 shifts by 24, so table1 to table3 rotate it left by 8, 16 and
            // 24.
            int column = (entry << 8) ^ ((entry ^ doubled) << 24) ^ (entry << 16) ^ doubled;
            table0[index] = column;
            table1[index] = column << 8 | column >>> -8;
            table2[index] = column << 16 | column >>> -16;
            table3[index] = column >>> -24 | column << 24;
         }

         int constant = 1;

         for(int index = 0; index < 30; ++index) {
            roundConstants[index] = constant;
            // The constant doubles in the field: 1, 2, 4 up to 128, then 0x1b and 0x36. Only the
            // first ten are read.
            constant = (constant << 1) ^ ((constant >>> 7) * 283);
         }
      } catch (Exception e) {
      }

      byte[] key = new byte[16];

      try {
         System.arraycopy(toByteArray(mix(getSeed()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L), 0, key, 0, 8);
      } catch (Exception e) {
      } finally {
         // The finally block sets bytes 8 to 15 whether or not the copy throws.
         key[8] = 0;
         key[9] = 0;
         key[10] = 0;
         key[11] = 0;
         key[12] = 0;
         key[13] = 0;
         key[14] = 0;
         key[15] = 0;
      }

      int[] roundKeys = new int[44];

      try {
         for(int word = 0, offset = 0; offset < 16; ++word, offset += 4) {
            // + binds before &, so the index is ((word >> 2) * 4 + word) & 3, which is word itself
            // for 0 to 3. Bytes are packed little-endian.
            roundKeys[(word >> 2) * 4 + word & 3] = (255 & key[offset]) | ((255 & key[offset + 1]) << 8) | ((255 & key[offset + 2]) << 16) | (key[offset + 3] << 24);
         }
      } catch (Exception e) {
      }

      try {
         for(int index = 4; index < 44; ++index) {
            // The shift-and-mask expression equals index - 1. For index 9 it gives (8 >> 2) * 4 +
            // (8 & 3) = 8.
            int previous = roundKeys[((index - 1) >> 2) * 4 + ((index - 1) & 3)];
            if ((index % 4) == 0) {
               // Every fourth word is rotated, passed through the S-box and XORed with a round
               // constant before the XOR with the word four places back.
               previous = subWord(sbox, rotateRight(previous, 8)) ^ roundConstants[(index / 4) - 1];
            }

            roundKeys[(index >> 2) * 4 + (index & 3)] = previous ^ roundKeys[((index - 4) >> 2) * 4 + ((index - 4) & 3)];
         }
      } catch (Exception e) {
      }

      // decrypt reads each slot by this index, so the order must stay as is.
      tables = new Object[]{sbox, table0, table1, table2, table3, roundKeys, new int[]{0, 0, 0, 0}};
   }

   private static final byte[] toByteArray(long value) {
      return new byte[]{};
   }

   private static final long mix(long seed) {
      long spill = (9148069902198247874L + seed >> 24) + (9148069902198247874L + seed) >> 24;
      return 9148069902198247874L;
   }

   private static final int subWord(byte[] sbox, int word) {
      int result = sbox[14] << 16;

      try {
         int lower = (255 & sbox[word & 255]) | ((255 & sbox[255 & (word >> 8)]) << 8) | ((255 & sbox[255 & (word >> 16)]) << 16);
         result = (sbox[255 & (word >> 24)] << 24) | lower;
         return result;
      } catch (Exception e) {
      }

      try {
         return sbox[word & 127] >> 8;
      } catch (Exception e) {
      }

      return result;
   }

   private static final int rotateRight(int value, int shift) {
      int spill = shift + value >> 24;
      // Shift counts are masked to five bits, so << -shift equals << (32 - shift). 0x11223344
      // rotated right by 8 is 0x44112233.
      return (value >>> shift) | (value << -shift);
   }

   static final String decrypt(String val) {
      if (tables == null) {
         initTables();
      }

      // the caller's class and method name take part in the keystream
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      // Index 3 is a fixed depth above this method, so an extra wrapper between caller and decrypt
      // changes the keystream.
      int callerHash = (stackTrace[3].getClassName() + stackTrace[3].getMethodName()).hashCode();
      int[] nonce = (int[])tables[6];
      int word0 = callerHash ^ nonce[0];
      int word1 = callerHash ^ nonce[1];
      int word2 = callerHash ^ nonce[2];
      int word3 = callerHash ^ nonce[3];
      int[] roundKeys = (int[])tables[5];
      int[] table0 = (int[])tables[1];
      int[] table1 = (int[])tables[2];
      int[] table2 = (int[])tables[3];
      int[] table3 = (int[])tables[4];
      byte[] sbox = (byte[])tables[0];
      char[] chars = val.toCharArray();

      try {
         // Indexes 0, 8, 16 and so on start a new block, so a 20-char string computes three
         // blocks. A null input fails at toCharArray before the try.
         for(int index = 0; index < chars.length; ++index) {
            if ((index % 8) == 0) {
               int x0 = word0 ^ roundKeys[0];
               int x1 = word1 ^ roundKeys[1];
               int x2 = word2 ^ roundKeys[2];
               int x3 = roundKeys[3] ^ word3;
               int round;

               // Each pass does two full rounds and round takes 4, 12, 20 and 28, so eight rounds
               // use roundKeys[4] to roundKeys[35].
               for(round = 4; round < 36; round += 4) {
                  int y0 = table0[x0 & 255] ^ table1[(x1 >> 8) & 255] ^ table2[(x2 >> 16) & 255] ^ table3[x3 >>> 24] ^ roundKeys[round];
                  int y1 = table0[x1 & 255] ^ table1[(x2 >> 8) & 255] ^ table2[(x3 >> 16) & 255] ^ table3[x0 >>> 24] ^ roundKeys[round + 1];
                  int y2 = table0[x2 & 255] ^ table1[(x3 >> 8) & 255] ^ table2[(x0 >> 16) & 255] ^ table3[x1 >>> 24] ^ roundKeys[round + 2];
                  int y3 = table0[x3 & 255] ^ table1[(x0 >> 8) & 255] ^ table2[(x1 >> 16) & 255] ^ table3[x2 >>> 24] ^ roundKeys[round + 3];
                  round += 4;
                  x0 = table0[y0 & 255] ^ table1[(y1 >> 8) & 255] ^ table2[(y2 >> 16) & 255] ^ table3[y3 >>> 24] ^ roundKeys[round];
                  x1 = table0[y1 & 255] ^ table1[(y2 >> 8) & 255] ^ table2[(y3 >> 16) & 255] ^ table3[y0 >>> 24] ^ roundKeys[round + 1];
                  x2 = table0[y2 & 255] ^ table1[(y3 >> 8) & 255] ^ table2[(y0 >> 16) & 255] ^ table3[y1 >>> 24] ^ roundKeys[round + 2];
                  x3 = table0[y3 & 255] ^ table1[(y0 >> 8) & 255] ^ table2[(y1 >> 16) & 255] ^ table3[y2 >>> 24] ^ roundKeys[round + 3];
               }

               // A ninth round uses roundKeys[36..39], then the S-box-only round uses
               // roundKeys[40..43]. Its output replaces word0 to word3 for the next block.
               int y0 = table0[x0 & 255] ^ table1[(x1 >> 8) & 255] ^ table2[(x2 >> 16) & 255] ^ table3[x3 >>> 24] ^ roundKeys[round];
               int y1 = table0[x1 & 255] ^ table1[(x2 >> 8) & 255] ^ table2[(x3 >> 16) & 255] ^ table3[x0 >>> 24] ^ roundKeys[round + 1];
               int y2 = table0[x2 & 255] ^ table1[(x3 >> 8) & 255] ^ table2[(x0 >> 16) & 255] ^ table3[x1 >>> 24] ^ roundKeys[round + 2];
               int y3 = table0[x3 & 255] ^ table1[(x0 >> 8) & 255] ^ table2[(x1 >> 16) & 255] ^ table3[x2 >>> 24] ^ roundKeys[round + 3];
               int last = round + 4;
               word0 = roundKeys[last + 0] ^ ((sbox[y0 & 255] & 255) ^ ((sbox[(y1 >> 8) & 255] & 255) << 8) ^ ((sbox[(y2 >> 16) & 255] & 255) << 16) ^ (sbox[y3 >>> 24] << 24));
               word1 = roundKeys[last + 1] ^ ((sbox[y1 & 255] & 255) ^ ((sbox[(y2 >> 8) & 255] & 255) << 8) ^ ((sbox[(y3 >> 16) & 255] & 255) << 16) ^ (sbox[y0 >>> 24] << 24));
               word2 = roundKeys[last + 2] ^ ((sbox[y2 & 255] & 255) ^ ((sbox[(y3 >> 8) & 255] & 255) << 8) ^ ((sbox[(y0 >> 16) & 255] & 255) << 16) ^ (sbox[y1 >>> 24] << 24));
               word3 = roundKeys[last + 3] ^ ((sbox[y3 & 255] & 255) ^ ((sbox[(y0 >> 8) & 255] & 255) << 8) ^ ((sbox[(y1 >> 16) & 255] & 255) << 16) ^ (sbox[y2 >>> 24] << 24));
            }

            try {
               switch (index % 8) {
                  case 0:
                     // Each word serves two chars, high half first. With word0 = 0x12345678, char
                     // 0 is XORed with 0x1234 and char 1 with 0x5678.
                     chars[index] = (char)(chars[index] ^ (word0 >> 16));
                     break;
                  case 1:
                     chars[index] = (char)(chars[index] ^ word0);
                     break;
                  case 2:
                     chars[index] = (char)(chars[index] ^ (word1 >> 16));
                     break;
                  case 3:
                     chars[index] = (char)(chars[index] ^ word1);
                     break;
                  case 4:
                     chars[index] = (char)(chars[index] ^ (word2 >> 16));
                     break;
                  case 5:
                     chars[index] = (char)(chars[index] ^ word2);
                     break;
                  case 6:
                     chars[index] = (char)(chars[index] ^ (word3 >> 16));
                     break;
                  case 7:
                     chars[index] = (char)(chars[index] ^ word3);
                     break;
               }
            } catch (Exception e) {
            }
         }
      } catch (Exception e) {
      }

      return new String(chars);
   }
}
