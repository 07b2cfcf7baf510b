/*
 * Checks the AES round trip for stored values, the switch of ASCII digits to Arabic-Indic ones,
 * and the picture loader's disk cache, all under Robolectric. The two loader tests place or watch
 * a cache file themselves. That file is named by the decimal hashCode of the full picture URL
 * inside NextQuestionLoader.cacheDir, so the tests only meet the loader's files while both classes
 * keep that naming.
 */
package com.belvarex.Utilities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import javax.crypto.BadPaddingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	private static final byte[] IV = new byte[16];
	private static final byte[] KEY = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.UTF_8);

	@Test
	public void storedValuesCipherGoesBothWaysAndRefusesAWrongKey() throws Exception {
		byte[] coins = "1050".getBytes(StandardCharsets.UTF_8);
		byte[] sealed = AES256Cipher.AES_Encode(IV, KEY, coins);
		// Four plaintext bytes come back as one 16-byte block, so the cipher pads up to the block
		// size.
		assertEquals(16, sealed.length);
		assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("1050"));
		assertArrayEquals(coins, AES256Cipher.AES_Decode(IV, KEY, sealed));

		byte[] wrong = "fedcba9876543210fedcba9876543210".getBytes(StandardCharsets.UTF_8);
		// Key, IV and ciphertext are all fixed, so whether the wrong key trips the padding check
		// is the same on every run.
		assertThrows(BadPaddingException.class, () -> AES256Cipher.AES_Decode(IV, wrong, sealed));
	}

	@Test
	public void digitsAreShownInArabic() {
		// Maps 1 to U+0661, 0 to U+0660 and 9 to U+0669, and passes the spaces and the slash
		// through; toString makes the returned value comparable with a String.
		assertEquals("\u0661\u0660 / \u0669", GlobalFuction.numberToArabic("10 / 9").toString());
		// a label formatted under an Arabic locale already holds Arabic-Indic digits
		assertEquals("\u0661\u0660 / \u0669", GlobalFuction.numberToArabic("\u0661\u0660 / 9").toString());
	}

	@Test
	public void lazyLoaderShowsAPrefetchedPictureFromTheSharedCacheWithoutADownload() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// nothing listens there: a download would fail and leave the view empty
		String base = "http://localhost:1/";
		Bitmap picture = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
		File cached = new File(NextQuestionLoader.cacheDir(activity), String.valueOf((base + "42.jpg").hashCode()));
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// PNG is lossless, so decoding gives back the 7 by 5 bitmap whose width is checked
			// below.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageView view = new ImageView(activity);
		LazyLoader loader = new LazyLoader(activity, base, true);
		loader.DisplayImage("42.jpg", activity, view);
		// Polls for up to 500 rounds of 10 ms, about five seconds, and idles the main looper each
		// round so that work the loader posts there runs and can set the drawable.
		for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(7, shown.getWidth());

		loader.Recycle();
		assertTrue(shown.isRecycled());
	}

	@Test
	public void lazyLoaderKeepsNoPartOfACutDownload() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			String base = "http://127.0.0.1:" + server.getLocalPort() + "/";
			File cached = new File(NextQuestionLoader.cacheDir(activity), String.valueOf((base + "7.jpg").hashCode()));
			cached.delete();
			LazyLoader loader = new LazyLoader(activity, base, true);
			loader.DisplayImage("7.jpg", activity, new ImageView(activity));
			try (Socket client = server.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.US_ASCII));
				for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine())
					;
				OutputStream response = client.getOutputStream();
				// a 5000-byte chunk of which only 100 bytes arrive
				response.write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n1388\r\n".getBytes(StandardCharsets.US_ASCII));
				response.write(new byte[100]);
				response.flush();
				// The file appears while the chunk is still incomplete, which shows the loader
				// writes into the cache entry as bytes arrive.
				for (int i = 0; i < 500 && !cached.exists(); i++)
					Thread.sleep(10);
				assertTrue(cached.exists());
			}
			// Leaving the try block closes the client socket and cuts the chunk short; the loader
			// must then delete the partial entry within about five seconds.
			for (int i = 0; i < 500 && cached.exists(); i++)
				Thread.sleep(10);
			assertFalse(cached.exists());
			loader.Recycle();
		}
	}
}
