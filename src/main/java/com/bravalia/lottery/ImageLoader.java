package com.bravalia.lottery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the picture at a url in an ImageView: from memory when it was shown before, else from a
 * file under the cache directory that it downloads off the UI thread.
 */
public class ImageLoader {

	/**
	 * Shared by every ImageLoader and never emptied, so each bitmap shown stays in memory.
	 */
	private static final Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());
	// The url each view asks for last. A recycled list row asks for a new one, and a download
	// that arrives for its old url is dropped.
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());
	/**
	 * At most three downloads run at once; the rest wait in the pool's queue.
	 */
	private static final ExecutorService executorService = Executors
			.newFixedThreadPool(3);
	private final File cacheDir;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		cacheDir = context.getCacheDir();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded before the cache check, so a download still running for an earlier url can't
		// overwrite this view.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// Cleared so a recycled row doesn't show its previous picture while the new one loads.
		imageView.setImageDrawable(null);
		executorService.submit(new Runnable() {
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				if (bitmap == null) {
					return;
				}
				// Cached even when the view has moved on, so the next request for this url skips
				// the download.
				memoryCache.put(url, bitmap);
				handler.post(new Runnable() {
					public void run() {
						// Checked on the UI thread against the url the view asks for now.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// The file is named by url.hashCode(), so a url downloads once and later calls decode the
		// file.
		File file = new File(cacheDir, String.valueOf(url.hashCode()));
		try {
			if (!file.exists()) {
				try (InputStream is = new URL(url).openStream();
						OutputStream os = new FileOutputStream(file)) {
					Utils.CopyStream(is, os);
				}
			}
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap == null) {
				// A file that doesn't decode is removed, so the next call downloads it again.
				file.delete();
			}
			return bitmap;
		} catch (Exception e) {
			// A partly written file is removed too.
			file.delete();
			return null;
		}
	}
}
