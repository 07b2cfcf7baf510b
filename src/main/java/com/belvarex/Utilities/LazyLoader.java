/*
 * Shows remote images in ImageViews by trying three sources in order: a map keyed by base plus
 * url, a cache file named from that key's hash, and an HTTP download saved to that file before
 * decoding. Downloads run on a cached thread pool, while the map update and the setImageBitmap
 * call run on the UI thread. Recycle stops the pool and recycles every cached bitmap.
 */
package com.belvarex.Utilities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LazyLoader {

	private Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private ExecutorService executor = Executors.newCachedThreadPool();
	private File cacheDir;
	private String base = "";

	public LazyLoader(Activity activity, String base, boolean b) {
		this(activity);
		this.base = base;
	}

	public LazyLoader(Activity activity) {
		cacheDir = NextQuestionLoader.cacheDir(activity);
	}

	public void DisplayImage(String url, final Activity activity, final ImageView imageView) {
		final String path = base + url;
		Bitmap bitmap = cache.get(path);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final Bitmap b = getBitmap(path);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The isShutdown check keeps a download that finishes after Recycle
							// from refilling the map or showing a bitmap.
							if (b == null || executor.isShutdown())
								return;
							cache.put(path, b);
							imageView.setImageBitmap(b);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private Bitmap getBitmap(String url) throws IOException {
		// The file name is the decimal hashCode of the full path, so it may begin with a minus
		// sign.
		File f = new File(cacheDir, String.valueOf(url.hashCode()));
		if (f.exists()) {
			Bitmap b = BitmapFactory.decodeFile(f.getPath());
			// A file that fails to decode is ignored, and the image is downloaded again over it.
			if (b != null)
				return b;
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(f)) {
			byte[] bytes = new byte[1024];
			int count;
			while ((count = is.read(bytes)) != -1)
				os.write(bytes, 0, count);
		} catch (IOException e) {
			// a download cut short leaves no part of a picture in the cache
			f.delete();
			throw e;
		} finally {
			conn.disconnect();
		}
		// This returns null when the bytes are not an image, and DisplayImage then leaves the view
		// unchanged.
		return BitmapFactory.decodeFile(f.getPath());
	}

	public void Recycle() {
		executor.shutdownNow();
		for (Bitmap b : cache.values())
			b.recycle();
		cache.clear();
	}
}
