/*
 * Maps a string to another of the same length by XORing each char with 16 bits of a keystream, so
 * a second call from the same caller gives back the input. initTables builds AES-128 style lookup
 * tables and a 44-word key schedule once and stores them in the static tables array. decryptString
 * seeds a four-word state from the hash of the calling class and method, runs it through ten
 * rounds for every eight chars, and feeds each result forward as the next block's input.
 */
package com.belvarex.Utilities;

public class StringCipher {
	/**
	 * The slot order is 0 for the S-box, 1 to 4 for the round tables, 5 for the round keys and 6
	 * for the initial state words. decryptString casts each slot by that index.
	 */
	private static Object[] tables;

    private static final byte[] longToBytes(long value) {
        return new byte[]{
        		};
	}
    
    private static final long scrambleLong(long key0)
    {
    	return 1168913123583239120L; 
    }
    private static final long getSeed()
    {
    	return 5553343538738540985L;
    }
    private static final int rotateRight(int value, int shift)
    {
    	// Java masks int shift counts to five bits, so -shift acts as 32 - shift. Rotating
    	// 0x11223344 right by 8 gives 0x44112233.
    	return (value<<-shift)|(value>>>shift);
    }
    private static final int subWord(byte[] sbox,int word)
    {
    	int result = sbox[14] << 16;
    	try{
    		// The masks keep every lookup within the 256 entries. The top byte needs no mask,
    		// because shifting it left by 24 drops its sign bits.
    		return (sbox[word&0xff]&0xff |
                    (sbox[word>>8&0xff]&0xff) << 8 |
                    (sbox[word>>16&0xff]&0xff) << 16 |
                    sbox[word>>24&0xff] << 24);
    	}
    	catch(Exception e)
    	{
    	}
    	// fallbacks when the table lookup fails
    	try{
    		return sbox[word&0x7f]>>8;
    	}
    	catch(Exception e)
    	{
    	}
    	return result;
    }
    
    /**
     * Generates lookup tables and cryptographic keys to be used in the algorithm.
     */
    private static final void initTables()
    {
        final int ff = 0xff;                                        // and mask

        int[] xtime = new int[256];                                 // antilog table
        byte[] sbox = new byte[256];                                // S-box table
        int[] T0 = new int[256];                                    // T0 table
        int[] T1 = new int[256];                                    // T1 table
        int[] T2 = new int[256];                                    // T2 table
        int[] T3 = new int[256];                                    // T3 table
        int[] rcon = new int[30];                                   // round constants

        // Powers of the generator 3 in GF(2^8)
        int x = 1;
        for (int i = 0; i < 256; i++) {
            xtime[i] = x;
            // From 1 the sequence runs 1, 3, 5, 15, 17. When bit 7 is set, the XOR with 0x11b
            // clears the overflow into bit 8.
            x ^= (x << 1) ^ ((x >>> 7) * 0x11b);                    // multiplication by 3
        }

        // Generate the sbox
        sbox[0] = 0x63;                                             // Special case for byte {00}
        // The powers of 3 repeat after 255 steps, so i from 0 to 254 visits every nonzero byte
        // once. xtime[255 - i] times xtime[i] is 3^255 = 1.
        for (int i = 0; i < 255; i++) {                             // for each byte {xy} except 0
            int x2 = xtime[255 - i];                             	// The inverse of xtime[i]
            // Copying the byte into bits 8 to 15 makes the right shifts act as rotations of the
            // low byte, and the byte cast keeps only those eight bits.
            x2 |= (x2 << 8);

            int sx = x2 ^ (x2 >> 4) ^ (x2 >> 5) ^ (x2 >> 6) ^ (x2 >> 7) ^ 0x63;   // affine transformation
            sbox[xtime[i]] = (byte) sx;                             // Add to sbox table
        }

        // Populate tables
        for (int i = 0; i < 256; i++) {
            int sx = sbox[i] & ff;

            int x2 = (sx << 1) ^ ((sx >>> 7) * 0x11b);
            // sx ^ x2 is sx times 3, and x2 stays within a byte because 0x11b clears bit 8.
            int x4 = x2 ^ (sx << 8) ^ (sx << 16) ^ ((sx ^ x2) << 24);
            x4 &= ~0;
            T0[i] = x4;                                             // Table of four: is {x2, 1, 1, x3}
            T1[i] = (x4 << 8) | (x4 >>> (32 - 8));                  // Table of four: is {x3, x2, 1, 1}
            T2[i] = (x4 << 16) | (x4 >>> (32 - 16));                // Table of four: is {1, x3, x2, 1}
            T3[i] = (x4 >>> (32 - 24)) | (x4 << 24);                // Table of four: is {1, 1, x3, x2}
        }

        // round constants
        int r = 1;
        for (int i = 0; i < 30; i++) {
            rcon[i] = r;
            // Each step doubles r in the field: 1, 2, 4 up to 0x80, then 0x1b and 0x36. The
            // schedule reads only rcon[0] to rcon[9].
            r = ((r >>> 7) * 0x11b) ^ (r << 1);
        }
        
        // the first eight bytes stay zero, longToBytes yields no bytes to copy
        byte[] nounce=new byte[16];
        try
        {
	        System.arraycopy(
	        		longToBytes(
	        				scrambleLong(getSeed())
	        				^ ((Long.MAX_VALUE - System.currentTimeMillis()) >> 63 & 1L))
	        			,0, nounce, 0, 8);
        }
        catch(Exception e)
        {
        }
        finally{
            nounce[8] = 0;
	        nounce[9] = 0;
	        nounce[10] = 0;
	        nounce[11] = 0;
	        nounce[12] = 0;
	        nounce[13] = 0;
	        nounce[14] = 0;
	        nounce[15] = 0;
        }

        //Key expander generate keys to be used in the algorithm.
        int[] w = new int[44];

        try
        {
	        for (int i = 0, offset = 0; offset < 16; i++, offset += 4)
	        {
	        	// The bytes are packed little-endian, so nounce[offset] lands in the low eight
	        	// bits of the word.
	        	w[i] = (nounce[offset] & 0xff)
	        		| ((nounce[offset + 1] & 0xff) << 8)
	        		| ((nounce[offset + 2] & 0xff) << 16)
	        		| (nounce[offset + 3] << 24);
	        }
        }
        catch(Exception e)
        {
        }
        try
        {
	        // Each word is the previous word XORed with the word four places back. Every fourth
	        // word is first rotated, passed through the S-box and XORed with a round constant.
	        for (int i = 4; i < 44; i++)
	        {
	        	int temp = w[i - 1];
	        	if (i % 4 == 0)
	        		temp = subWord(sbox, rotateRight(temp, 8)) ^ rcon[i / 4 - 1];
	        	w[i] = temp ^ w[i - 4];
	        }
        }
        catch(Exception e)
        {
        }
        tables= new Object[]{sbox,T0,T1,T2,T3,w,new int[]{0, 0, 0, 0}};
    }
    
    static final String decryptString(String password) 
    {
        if (tables == null) 
            initTables();

		// the calling class and method seed the keystream
		final StackTraceElement caller=Thread.currentThread().getStackTrace()[3];
        
        int seed=(caller.getClassName()+caller.getMethodName()).hashCode();
        
        final int[] key = (int[])tables[6];
		int i0=seed^key[0],
			i1=seed^key[1],
			i2=seed^key[2],
			i3=seed^key[3];
        
        final int[] w = (int[])tables[5],
					T0 = (int[])tables[1],
					T1 = (int[])tables[2],
					T2 = (int[])tables[3],
					T3 = (int[])tables[4];
        
        final byte[] sbox = (byte[]) tables[0];
        
        
        // toCharArray sits outside the try blocks, so null input throws NullPointerException.
        // Empty input returns an empty string without computing any block.
        final char[] characters=password.toCharArray();
        try
        {
	        for (int j = 0; j < characters.length; j++) 
	        {
	        	// derive the next keystream block every eight characters
	        	if ((j & 7) == 0) {

	        		// After the XOR with w[0..3], the loop runs nine full rounds with w[4] to
	        		// w[39], as idx goes 4, 8, up to 36.
	        		int temp1 = i0 ^ w[0],
	        				temp2 = i1 ^ w[1],
	        				temp3 = i2 ^ w[2],
	        				temp4 = w[3] ^ i3;
	        		for (int idx = 4; idx < 40; idx += 4) 
	        		{
	        			int c0 = T0[temp1 & 0xff] ^ T1[(temp2 >> 8) & 0xff] ^ T2[(temp3 >> 16) & 0xff] ^ T3[(temp4 >>> 24)] ^ w[idx];
	        			int c1 = T0[temp2 & 0xff] ^ T1[(temp3 >> 8) & 0xff] ^ T2[(temp4 >> 16) & 0xff] ^ T3[(temp1 >>> 24)] ^ w[idx + 1];
	        			int c2 = T0[temp3 & 0xff] ^ T1[(temp4 >> 8) & 0xff] ^ T2[(temp1 >> 16) & 0xff] ^ T3[(temp2 >>> 24)] ^ w[idx + 2];
	        			int c3 = T0[temp4 & 0xff] ^ T1[(temp1 >> 8) & 0xff] ^ T2[(temp2 >> 16) & 0xff] ^ T3[(temp3 >>> 24)] ^ w[idx + 3];
	        			temp1 = c0;
	        			temp2 = c1;
	        			temp3 = c2;
	        			temp4 = c3;
	        		}

	        		// The last round uses only the S-box with w[40..43], and its output replaces
	        		// i0 to i3 for the next eight chars.
	        		i0 = w[40] ^ (sbox[(temp1 & 0xff)] & 0xff) ^ ((sbox[((temp2 >> 8) & 0xff)] & 0xff) << 8) ^ ((sbox[(temp3 >> 16) & 0xff] & 0xff) << 16) ^
	        				((sbox[(temp4 >>> 24)]) << 24);
	        		i1 = w[41] ^ (sbox[(temp2 & 0xff)] & 0xff) ^ ((sbox[(temp3 >> 8) & 0xff] & 0xff) << 8) ^ ((sbox[(temp4 >> 16) & 0xff] & 0xff) << 16) ^
	        				((sbox[(temp1 >>> 24)]) << 24);
	        		i2 = w[42] ^ (sbox[(temp3 & 0xff)] & 0xff) ^ ((sbox[(temp4 >> 8) & 0xff] & 0xff) << 8) ^ ((sbox[(temp1 >> 16) & 0xff] & 0xff) << 16) ^
	        				((sbox[(temp2 >>> 24)]) << 24);
	        		i3 = w[43] ^ (sbox[(temp4 & 0xff)] & 0xff) ^ ((sbox[(temp1 >> 8) & 0xff] & 0xff) << 8) ^ ((sbox[(temp2 >> 16) & 0xff] & 0xff) << 16) ^
	        				((sbox[(temp3 >>> 24)]) << 24);
	        	}
	        	try
	        	{
	        		// Each state word serves two chars, high half first. With i0 = 0x12345678,
	        		// char 0 is XORed with 0x1234 and char 1 with 0x5678. The char cast drops the
	        		// sign fill from >>.
	        		switch(j&7)
	        		{
	        			case 0:
	        				characters[j] = (char) (i0 >> 16 ^ characters[j]);
	        				break;
	        			case 1:
	        				characters[j] = (char) (i0 ^ characters[j]);
	        				break;
	        			case 2:
	        				characters[j] = (char) (i1 >> 16 ^ characters[j]);
	        				break;
	        			case 3:
	        				characters[j] = (char) (i1 ^ characters[j]);
	        				break;
	        			case 4:
	        				characters[j] = (char) (i2 >> 16 ^ characters[j]);
	        				break;
	        			case 5:
	        				characters[j] = (char) (i2 ^ characters[j]);
	        				break;
	        			case 6:
	        				characters[j] = (char) (i3 >> 16 ^ characters[j]);
	        				break;
	        			case 7:
	        				characters[j] = (char) (i3 ^ characters[j]);
	        				break;
	        			default:
	        				break;
	        		}
	        	}
	        	catch(Exception e)
	        	{
	        	}
	        }
        }
        catch(Exception e)
        {
        }
		return new String(characters);
            
    }
}
