/*
 * A WebView resource response that supplies an image from a local file and fills that file on
 * demand from the app's image cache. The constructor passes a null stream, so the data is only
 * produced when getData is called. If the file is missing, it is copied from the cache entry for
 * the key, and the image is loaded into the cache first when there is no entry. If the file still
 * does not exist or cannot be opened, getData returns null.
 */
package app.dialog2;

import android.webkit.WebResourceResponse;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.coroutines.ScopeFactory;
import app.files2.FileUtils;
import app.imagecache.ImageCache;
import app.imagecache.ImageLoader;
import app.imagecache.ImageLoaderHolder;
import app.imagecache.PrefetchCoroutine;
import app.iter.FileCopier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class CachedImageResponse extends WebResourceResponse {

    public final String key;
    public final File file;

    public CachedImageResponse(File file, String key) {
        super("image/*", "UTF-8", null);
        this.key = key;
        this.file = file;
    }

    @Override
    public final InputStream getData() {
        ILogger defaultLogger = LoggerDefault.a;
        try {
            if (!FileUtils.exists5(this.file)) {
                LogCategory category = LogCategory.f;
                if (category.b.a <= 3) {
                    ILogger logger = Logger.a;
                    (logger == null ? defaultLogger : logger)
                            .b(Logger.a(category, null), "getData(" + key + ", " + this.file + "), loading from Uri", null);
                }
                File target = this.file;
                if (target != null) {
                    ImageLoader loader = ImageLoaderHolder.getLoader();
                    String url = key;
                    // The loader is cast to ImageCache, and the cast throws if the holder returns
                    // another loader type.
                    ImageCache cache = (ImageCache) loader;
                    File cached = cache.getCachedFile(url);
                    if (cached != null) {
                        FileCopier.copy(cached, target);
                    } else {
                        // load image and check the cache again
                        ScopeFactory.runBlocking(new PrefetchCoroutine(url, cache, null));
                        File loaded = cache.getCachedFile(url);
                        if (loaded != null) {
                            FileCopier.copy(loaded, target);
                        }
                    }
                }
            } else {
                LogCategory category = LogCategory.f;
                if (category.b.a <= 3) {
                    ILogger logger = Logger.a;
                    (logger == null ? defaultLogger : logger)
                            .b(Logger.a(category, null), "getData(" + key + ", " + this.file + "), offline image exists", null);
                }
            }

            // Checked again because the copy above may not have created the file.
            if (FileUtils.exists5(this.file)) {
                return new FileInputStream(this.file);
            }

        } catch (FileNotFoundException e) {
            // A failure to open the file is logged, and the method then returns null.
            LogCategory category = LogCategory.f;
            if (category.b.a <= 6) {
                ILogger logger = Logger.a;
                (logger != null ? logger : defaultLogger).d(Logger.a(category, null), "getData()", e);
            }
        }

        return null;
    }
}
