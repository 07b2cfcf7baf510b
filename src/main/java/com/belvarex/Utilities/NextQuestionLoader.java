/*
 * Downloads images in the background into a file cache, without showing them. DisplayImage pushes
 * a URL onto a shared stack and wakes one loader thread, which pops the newest request first. For
 * each request the thread skips the download if a cached file already decodes as a bitmap. The
 * thread starts on the first request and runs until stopThread interrupts it.
 */
package com.belvarex.Utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Stack;

public class NextQuestionLoader {

    
    class PhotosQueue {
        private Stack<PhotoToLoad> photosToLoad = new Stack<PhotoToLoad>();
    }

    PhotosQueue photosQueue = new PhotosQueue();
    PhotosLoader photoLoaderThread = new PhotosLoader();

    Context context;
    private File cacheDir;
    private int width;

    public NextQuestionLoader(Context context) {
        // The requested size comes from a quarter of the screen width. For example, a 1080 px
        // screen gives 270, and the request asks for 270*2.5, which is 675.0 in the string because
        // the product is a double.
        width = (int) (GlobalFuction.getScreenWidth(context) * 0.25f);
        // The loader thread runs one step below normal priority, so downloads yield to the UI
        // thread.
        photoLoaderThread.setPriority(Thread.NORM_PRIORITY - 1);

        cacheDir = cacheDir(context);
    }

    // Find the dir to save cached images (LazyLoader shows them from there)
    static File cacheDir(Context context) {
        File cacheDir;
        // External storage is used only when its state equals the decrypted string. Otherwise the
        // app's private cache directory is used.
        if (android.os.Environment.getExternalStorageState().equals(
                StringCipher.decryptString(""))) {
            cacheDir = new File(
                    android.os.Environment.getExternalStorageDirectory(),
                    StringCipher.decryptString(""));
        } else
            cacheDir = context.getCacheDir();
        // Creates the directory and its parents on first use, so later FileOutputStream calls have
        // somewhere to write.
        if (!cacheDir.exists())
            cacheDir.mkdirs();
        return cacheDir;
    }

    public void DisplayImage(String url) {
        queuePhoto(url);
    }

    private void queuePhoto(String url) {
        PhotoToLoad p = new PhotoToLoad(url);
        // Pushing and notifying under the stack's own monitor wakes a loader that is blocked in
        // wait inside run.
        synchronized (photosQueue.photosToLoad) {
            photosQueue.photosToLoad.push(p);
            photosQueue.photosToLoad.notifyAll();
        }

        // start thread if it's not started yet
        if (photoLoaderThread.getState() == Thread.State.NEW){
            photoLoaderThread.start();
        }
    }

    private void getBitmap(String url) {
        try {
          // The file name is the URL's hash code in decimal, so the same URL always maps to the
          // same file.
          String filename=String.valueOf(url.hashCode());

            File f = new File(cacheDir, filename);

            // from SD cache
            Bitmap b = decodeFile(f);

            // A missing file makes decodeFile return null through FileNotFoundException, so the
            // code falls through to the download.
            if (b != null)
            	// From cache
            	return;

            // from web
            try {
                URL imageUrl = new URL(
                		StringDecryptor.decrypt("") 
                		+ url
                		+ StringDecryptor.decrypt("")
                		+ (width*2.5) 
                		+ StringDecryptor.decrypt("") 
                		+ (width*2.5));

                InputStream is = imageUrl.openStream();
                // FileOutputStream truncates the file, so a stale file that does not decode is
                // overwritten.
                OutputStream os = new FileOutputStream(f);
                try {
                    CopyStream(is, os);
                } finally {
                    // Both streams are closed even when the copy throws.
                    os.close();
                    is.close();
                }
                return;
            } catch (Exception ex) {
               // a download cut short leaves no part of a picture in the cache
               f.delete();
               ex.printStackTrace();
               return;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    // decodes the cached image file
    private Bitmap decodeFile(File f) {
        try {
            FileInputStream stream = new FileInputStream(f);
            try {
                // decodeStream returns null when the bytes are not an image.
                return BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
        }
        return null;
    }

    // Task for the queue
    private class PhotoToLoad {
        public String url;

        public PhotoToLoad(String u) {
            url = u;
        }
    }

    class PhotosLoader extends Thread {
        @Override
        public void run() {
            try {

                while (true) {
                    synchronized (photosQueue.photosToLoad) {
                        // The thread waits only when the stack is empty and resumes on notifyAll
                        // from queuePhoto.
                        if (photosQueue.photosToLoad.size() == 0) 
                        	photosQueue.photosToLoad.wait();
                    }


                    if (photosQueue.photosToLoad.size() != 0) {
                        PhotoToLoad photoToLoad;
                        synchronized (photosQueue.photosToLoad) {
                            // Popping the stack serves the most recently queued URL first.
                            photoToLoad = photosQueue.photosToLoad.pop();
                        }

                        getBitmap(photoToLoad.url);
                    }
                    // Thread.interrupted clears the flag as it checks it. An interrupt that
                    // arrives during wait instead throws, and the catch ends run.
                    if(Thread.interrupted())
                    	break;
                }
            } catch (InterruptedException e) {
                
            }
        }
    }
    public void stopThread()
    {
    	photoLoaderThread.interrupt();
    }

    //Copy input stream to output stream
    private void CopyStream(InputStream is, OutputStream os) throws IOException {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			for (;;) {
				// Only count bytes are written, because a read can fill less than the whole
				// buffer.
				int count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;

				os.write(bytes, 0, count);

			}
    }

}
