package weltatra.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Images loaded from the web by their URL and kept in memory. {@link #getB(String)} never blocks:
 * it returns the image when it is already loaded, otherwise it starts the download and returns
 * null, so the caller asks again later (a call only to prefetch is fine). A URL that failed is
 * tried again after a minute.
 */
public class UrlImageCache {

	private static final String TAG = "UrlImageCache";
	private static final int TIMEOUT = 15000;

	/** memory cache, sized by the bitmaps' bytes (1/16 of the heap) */
	private final LruCache<String, Bitmap> cache;
	/** URLs being downloaded right now */
	private final HashSet<String> loading = new HashSet<String>();
	/** a failed URL is tried again only after this time [ms] */
	private static final long RETRY_DELAY = 60000L;
	/** URLs that failed, with the time of the failure */
	private final HashMap<String, Long> failed = new HashMap<String, Long>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);

	public UrlImageCache() {
		int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 16);
		cache = new LruCache<String, Bitmap>(maxBytes) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
	}

	/**
	 * Image of the given URL, or null when it is not loaded yet (the load is started) or can't be
	 * loaded.
	 */
	public Bitmap getB(final String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		Bitmap bmp = cache.get(url);
		if (bmp != null) {
			return bmp;
		}
		synchronized (loading) {
			if (loading.contains(url)) {
				return null;
			}
			Long failTime = failed.get(url);
			if (failTime != null && System.currentTimeMillis() - failTime < RETRY_DELAY) {
				return null;
			}
			failed.remove(url);
			loading.add(url);
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap loaded = download(url);
				synchronized (loading) {
					loading.remove(url);
					if (loaded == null) {
						failed.put(url, System.currentTimeMillis());
					}
				}
				if (loaded != null) {
					cache.put(url, loaded);
				}
			}
		});
		return null;
	}

	/** The image at the given URL, downloaded now (blocks), or null when it can't be loaded. */
	public static Bitmap download(String url) {
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Logger.w(TAG, "download(" + url + "), response " + conn.getResponseCode());
				return null;
			}
			is = conn.getInputStream();
			return BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			Logger.w(TAG, "download(" + url + ")", e);
			return null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
