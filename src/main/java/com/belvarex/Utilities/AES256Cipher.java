/*
 * Encrypts or decrypts a byte array with AES in CBC mode and PKCS5 padding. Both public methods
 * pass their Cipher mode to one private helper, which builds a fresh Cipher on every call, so
 * calls share no state.
 */
package com.belvarex.Utilities;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES256Cipher {

	public static byte[] AES_Encode(byte[] ivBytes, byte[] keyBytes, byte[] textBytes)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		return AES(Cipher.ENCRYPT_MODE, ivBytes, keyBytes, textBytes);
	}

	public static byte[] AES_Decode(byte[] ivBytes, byte[] keyBytes, byte[] textBytes)
			throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
			BadPaddingException {
		return AES(Cipher.DECRYPT_MODE, ivBytes, keyBytes, textBytes);
	}

	// AES in CBC mode with the given IV and key
	private static byte[] AES(int mode, byte[] ivBytes, byte[] keyBytes, byte[] textBytes)
			throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
			InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key must be 16, 24 or 32 bytes and the IV 16 bytes, or init throws
		// InvalidKeyException or InvalidAlgorithmParameterException. Decryption needs the same IV
		// that encryption used.
		cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
		// Encryption pads to the next multiple of 16, so 20 input bytes give 32 and 16 bytes also
		// give 32. On decryption, a wrong key or altered input usually ends in
		// BadPaddingException.
		return cipher.doFinal(textBytes);
	}
}
