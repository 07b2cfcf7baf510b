/*
 * Holds a permission name as a constant, set when the class loads from the result of
 * StringDecoder.decode.
 */
package com.belvarex.fourpicsonenumberarabic;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = StringDecoder.decode("");
    }
}
