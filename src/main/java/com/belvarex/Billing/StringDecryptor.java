/*
 * Recovers text from encoded strings by XORing each char with a keystream built from AES-128 round
 * functions. The first decrypt call runs initKeyTables, which computes the S-box, four combined
 * round tables, round constants and a key schedule. It stores them in keyTables in a fixed slot
 * order that decrypt reads by index. decrypt starts from a block derived from a hash of a caller
 * stack frame and encrypts it repeatedly, each block taking the previous output as input, and
 * spends each 128-bit block on eight chars.
 */
package com.belvarex.Billing;

public class StringDecryptor {
    private static Object[] keyTables;

    /**
     * Rotates n right by r bits; Java keeps only the low five bits of a shift count, so n << -r
     * acts as n << (32 - r), and with r = 8 the value 0xAABBCCDD becomes 0xDDAABBCC.
     */
    private static final int rotateRight(int n, int r) {
        int mixed = n + r >> 24;
        return n >>> r | n << -r;
    }

    private static final long getKeyConstant() {
        return 980918888606446703L;
    }

    private static final long mixSeed(long seed) {
        long mixed = (7767976079052097811L + seed >> 24) + (7767976079052097811L + seed) >> 24;
        return 7767976079052097811L;
    }

    private static final void initKeyTables() {
        int[] exp = new int[256];
        byte[] sbox = new byte[256];
        int[] te0 = new int[256];
        int[] te1 = new int[256];
        int[] te2 = new int[256];
        int[] te3 = new int[256];
        int[] rcon = new int[30];
        // Fills exp with successive powers of 3 in GF(2^8): x ^ (x << 1) multiplies by 3, and msb
        // * 0x11B reduces by the AES polynomial when bit 8 appears, giving 1, 3, 5, 15, 17 and so
        // on.
        for (int i = 0, x = 1; i < 256; i++) {
            exp[i] = x;
            int msb = x >>> 7;
            x ^= (x << 1) ^ (msb * 0x11B);
        }
        // Zero has no inverse, so its entry is set directly to the affine constant.
        sbox[0] = (byte) 0x63;
        try {
            int b = 255;
            int i=0,x=0;
            for ( i = 0; i < 255; i++) {
                // Because 3 has order 255, exp[255 - i] is the inverse of exp[i]; the byte is
                // doubled into 16 bits so that each right shift yields a byte rotation in the low
                // eight bits, producing the AES affine transform when cast.
                int inv = exp[b - i];
                inv |= inv << 8;

                inv ^= (inv >> 4) ^ (inv >> 5) ^ (inv >> 6) ^ (inv >> 7) ^ 0x63;
                sbox[x = exp[i]] = (byte) inv;
            }

            for (i = 0; i < 256; i++) {

                int u = sbox[i] & 0xFF;
                // du is u times 2 in GF(2^8), and qu packs 2u, u, u, 3u from the low byte up, the
                // MixColumns factors for one S-box output; te1 to te3 are that word rotated left
                // by 8, 16 and 24 bits.
                int du = u << 1 ^ (u >>> 7) * 0x11B;
                int qu = (u << 8 ^ ((u ^ du) << 24 ^ u << 16) ^ du) & 0xFFFFFFFF;

                te0[i] = qu ;
                te1[i] = qu << 8 | qu >>> -8;
                te2[i] = qu << 16 | qu >>> -16;
                te3[i] = qu >>> -24 | qu << 24;
            }

            x = 1;
            // Each round constant doubles the previous one in GF(2^8), starting from 1; the key
            // schedule reads only the first ten.
            for ( i = 0; i < 30; i++) {
                rcon[i] = x;
                int msb = x >>> 7;

                x = x << 1 ^ msb * 0x11B;
            }
        } catch (Exception e) {
            // continue with the tables built so far
        }
        byte[] keyBytes = new byte[16];


        try {
            System.arraycopy(toKeyBytes(mixSeed(getKeyConstant()) ^ Long.MAX_VALUE - System.currentTimeMillis() >> 63 & 1L), 0, keyBytes, 0, 8);


        } catch (Exception e) {
            // the first half of the key stays zero when no seed bytes are available
        } finally {

            keyBytes[8] = ((byte) 0);
            keyBytes[9] = ((byte) 0);
            keyBytes[10] = ((byte) 0);
            keyBytes[11] = ((byte) 0);
            keyBytes[12] = ((byte) 0);
            keyBytes[13] = ((byte) 0);
            keyBytes[14] = ((byte) 0);
            keyBytes[15] = ((byte) 0);

        }

        int[] roundKeys = new int[44];
        try {
            for (int i = 0, j = 0; j < 16; i++) {
                // Packs the key bytes little-endian into the first four schedule words, four bytes
                // per word.
                roundKeys[(i >> 2) * 4 + (i & 0x3)] = ((keyBytes[j] & 0xFF) | (keyBytes[j + 1] & 0xFF) << 8 | (keyBytes[j + 2] & 0xFF) << 16 | keyBytes[j + 3] << 24);
                j += 4;
            }
        } catch (Exception e) {
            // continue with the key expansion
        }

        // AES-128 expansion to 44 words: every fourth word takes the previous word rotated by one
        // byte, run through the S-box and XORed with a round constant, and each word then XORs the
        // word four places back; the index (i >> 2) * 4 + (i & 3) equals i.
        for (int i = 4; i < 44; i++) {
            int x = roundKeys[(i - 1 >> 2) * 4 + (i - 1 & 0x3)];

            try {
                if (i % 4 == 0) {
                    x = substituteWord(sbox, rotateRight(x, 8)) ^ rcon[i / 4 - 1];
                }
                roundKeys[(i >> 2) * 4 + (i & 0x3)] = x ^ roundKeys[(i - 4 >> 2) * 4 + (i - 4 & 0x3)];
            } catch (Exception e) {
                break;
            }
        }


        // decrypt reads these slots by position (S-box at 0, round tables at 1 to 4, schedule at
        // 5, the four words XORed with the caller hash at 6), so reordering them breaks decrypt.
        keyTables = new Object[]{
                sbox,
                te0,
                te1,
                te2,
                te3,
                roundKeys,
                new int[]{0, 0, 0, 0}

        };
    }

    /**
     * Applies the S-box to each byte of w and keeps the bytes in place.
     */
    private static final int substituteWord(byte[] rs, int w) {
        try {
            return rs[w & 0xFF] & 0xFF | (rs[w >> 8 & 0xFF] & 0xFF) << 8 | (rs[w >> 16 & 0xFF] & 0xFF) << 16 | rs[w >> 24 & 0xFF] << 24;
        } catch (Exception e) {
        }
        try {
            return rs[w & 0x7F] >> 8;
        } catch (Exception e) {
        }
        return rs[14] << 16;
    }

    /**
     * An empty input returns an empty string without computing any block, and a null input throws
     * at toCharArray.
     */
    static final String decrypt(String encoded) {
        if (keyTables == null) {
            initKeyTables();
        }
        // the calling class and method select the counter block
        StackTraceElement stackTrace[] = Thread.currentThread().getStackTrace();
        // Which frame sits at index 3 depends on how the runtime fills the trace; the same encoded
        // text gives different output from a different class or method, so moving a call to
        // another method changes what it decodes to.
        int callerHash = (stackTrace[3].getClassName() + stackTrace[3].getMethodName()).hashCode();
        int[] keyx = (int[]) keyTables[6];
        int s0 = (callerHash ^ keyx[(0)]);
        int s1 = (callerHash ^ keyx[(1)]);
        int s2 = (callerHash ^ keyx[(2)]);
        int s3 = (callerHash ^ keyx[(3)]);
        int[] roundKeys = (int[]) keyTables[5];
        int[] te0 = (int[]) keyTables[1];
        int[] te1 = (int[]) keyTables[2];
        int[] te2 = (int[]) keyTables[3];
        int[] te3 = (int[]) keyTables[4];
        byte[] rs = (byte[]) keyTables[0];
        char[] chars = encoded.toCharArray();

        int len = chars.length;
        for (int i = 0; i < len; i++) {

            try {
                // a new keystream block every 8 chars
                if (i % 8 == 0) {
                    // The loop runs eight table rounds, two per pass, with j going 4, 12, 20, 28;
                    // a ninth table round and a final S-box round follow, ending on schedule words
                    // 40 to 43, for AES-128's ten rounds.
                    int t0 = s0 ^ roundKeys[(0)];
                    int t1 = s1 ^ roundKeys[(1)];
                    int t2 = s2 ^ roundKeys[(2)];
                    int t3 = s3 ^ roundKeys[(3)];
                    int j;
                    for (j = 4; j < 36; ) {
                        int nt0 = te0[t0 & 0xFF] ^ te1[t1 >> 8 & 0xFF] ^ te2[t2 >> 16 & 0xFF] ^ te3[t3 >>> 24] ^ roundKeys[(j)];
                        int nt1 = te0[t1 & 0xFF] ^ te1[t2 >> 8 & 0xFF] ^ te2[t3 >> 16 & 0xFF] ^ te3[t0 >>> 24] ^ roundKeys[(j + 1)];
                        int nt2 = te0[t2 & 0xFF] ^ te1[t3 >> 8 & 0xFF] ^ te2[t0 >> 16 & 0xFF] ^ te3[t1 >>> 24] ^ roundKeys[(j + 2)];
                        int nt3 = te0[t3 & 0xFF] ^ te1[t0 >> 8 & 0xFF] ^ te2[t1 >> 16 & 0xFF] ^ te3[t2 >>> 24] ^ roundKeys[(j + 3)];

                        t0 = te0[nt0 & 0xFF] ^ te1[nt1 >> 8 & 0xFF] ^ te2[nt2 >> 16 & 0xFF] ^ te3[nt3 >>> 24] ^ roundKeys[(j + 4)];
                        t1 = te0[nt1 & 0xFF] ^ te1[nt2 >> 8 & 0xFF] ^ te2[nt3 >> 16 & 0xFF] ^ te3[nt0 >>> 24] ^ roundKeys[(j + 5)];
                        t2 = te0[nt2 & 0xFF] ^ te1[nt3 >> 8 & 0xFF] ^ te2[nt0 >> 16 & 0xFF] ^ te3[nt1 >>> 24] ^ roundKeys[(j + 6)];
                        t3 = te0[nt3 & 0xFF] ^ te1[nt0 >> 8 & 0xFF] ^ te2[nt1 >> 16 & 0xFF] ^ te3[nt2 >>> 24] ^ roundKeys[(j + 7)];
                        j += 8;
                    }

                    int nt0 = te0[t0 & 0xFF] ^ te1[t1 >> 8 & 0xFF] ^ te2[t2 >> 16 & 0xFF] ^ te3[t3 >>> 24] ^ roundKeys[(j)];
                    int nt1 = te0[t1 & 0xFF] ^ te1[t2 >> 8 & 0xFF] ^ te2[t3 >> 16 & 0xFF] ^ te3[t0 >>> 24] ^ roundKeys[(j + 1)];
                    int nt2 = te0[t2 & 0xFF] ^ te1[t3 >> 8 & 0xFF] ^ te2[t0 >> 16 & 0xFF] ^ te3[t1 >>> 24] ^ roundKeys[(j + 2)];
                    int nt3 = te0[t3 & 0xFF] ^ te1[t0 >> 8 & 0xFF] ^ te2[t1 >> 16 & 0xFF] ^ te3[t2 >>> 24] ^ roundKeys[(j + 3)];

                    // The last round has no MixColumns, so it uses the plain S-box; its result
                    // replaces s0 to s3 and becomes the next block's input.
                    s0 = (rs[nt0 & 0xFF] & 0xFF | (rs[nt1 >> 8 & 0xFF] & 0xFF) << 8 | (rs[nt2 >> 16 & 0xFF] & 0xFF) << 16 | rs[nt3 >>> 24] << 24) ^ roundKeys[(j + 4)];
                    s1 = (rs[nt1 & 0xFF] & 0xFF | (rs[nt2 >> 8 & 0xFF] & 0xFF) << 8 | (rs[nt3 >> 16 & 0xFF] & 0xFF) << 16 | rs[nt0 >>> 24] << 24) ^ roundKeys[(j + 5)];
                    s2 = (rs[nt2 & 0xFF] & 0xFF | (rs[nt3 >> 8 & 0xFF] & 0xFF) << 8 | (rs[nt0 >> 16 & 0xFF] & 0xFF) << 16 | rs[nt1 >>> 24] << 24) ^ roundKeys[(j + 6)];
                    s3 = (rs[nt3 & 0xFF] & 0xFF | (rs[nt0 >> 8 & 0xFF] & 0xFF) << 8 | (rs[nt1 >> 16 & 0xFF] & 0xFF) << 16 | rs[nt2 >>> 24] << 24) ^ roundKeys[(j + 7)];
                }

            } catch (Exception e) {
                break;
            }
            try {
                // Each 32-bit word covers two chars, its high half on the even slot and its low
                // half on the odd slot, because the compound ^= narrows to char; for example, s0 =
                // 0x12345678 XORs char 0 with 0x1234 and char 1 with 0x5678.
                int slot = i % 8;
                if (slot == 0) {
                    chars[i] = (char) (s0 >> 16 ^ chars[i]);
                } else if (slot == 1) {
                    chars[i] ^= s0;
                } else if (slot == 2) {
                    chars[i] = (char) (s1 >> 16 ^ chars[i]);
                } else if (slot == 3) {
                    chars[i] ^= s1;
                } else if (slot == 4) {
                    chars[i] = (char) (s2 >> 16 ^ chars[i]);
                } else if (slot == 5) {
                    chars[i] ^= s2;
                } else if (slot == 6) {
                    chars[i] = (char) (s3 >> 16 ^ chars[i]);
                } else if (slot == 7) {
                    chars[i] ^= s3;
                }
            } catch (Exception e) {
            }
        }

        // Within one process, decoding this output again from the same caller restores the input,
        // because XOR with the same keystream undoes itself.
        return new String(chars);
    }

    private static final byte[] toKeyBytes(long v) {

        return new byte[]{
        };
    }
}
