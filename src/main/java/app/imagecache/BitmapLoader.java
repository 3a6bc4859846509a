package app.imagecache;

import kotlin.text.StringsKt;
import android.graphics.Bitmap;

import app.base.AppLifecycleState;
import app.icons.IconLoader;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.convert.LooseValueParser;
import app.directions.ActionInvoker;
import app.context.DisplayUtils;
import app.download.UrlBitmapLoadTask;
import app.graphics.BitmapHelper;
import app.graphics.IconBuilder;
import app.locus.util.AppHelpers;
import app.locus.util3.AppUtils;
import app.svg.SvgImage;

import com.caverock.androidsvg.SVG;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import weltatra.android.locus.R;



import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Objects;

public final class BitmapLoader {
    public static Bitmap decodeData2(int i, boolean isSvg, byte[] data) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        try {
            // Empty input is rejected before any parsing, with a warning logged only when CORE's
            // minimum priority is 5 or lower.
            if (data.length == 0) {
                LogCategory category = LogCategory.CORE;
                if (category.minPriority.getValue() <= 5) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = defaultLogger;
                    }
                    logger.warn(Logger.buildTag(category, null), "decodeData(" + data.length + ", " + i + "), invalid source data", null);
                }
                return null;
            }
            // For SVG, the width i goes into the ActionInvoker. The raster path below instead
            // scales the decoded bitmap to width i.
            if (isSvg) {
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
                ActionInvoker invoker = new ActionInvoker(i, 16);
                SVG svg = SVG.getFromInputStream(byteArrayInputStream);
                // A null parse result becomes an exception here, so the catch below logs it and
                // returns null.
                Objects.requireNonNull(svg);
                return AppUtils.renderSvgToBitmap(new SvgImage(svg, invoker));
            }
            Bitmap bitmap = BitmapHelper.INSTANCE.getBitmapFromBytes(data);
            // When getBitmapFromBytes cannot decode the data, the method returns null without
            // logging anything.
            if (bitmap != null) {
                return AppHelpers.scaleBitmapToWidth(bitmap, i);
            }
            return null;
        } catch (Exception e) {
            LogCategory category2 = LogCategory.CORE;
            if (category2.minPriority.getValue() <= 6) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = defaultLogger;
                }
                logger.error(Logger.buildTag(category2, null), "decodeData(" + data.length + ", " + i + ", " + isSvg + ")", e);
            }
            return null;
        }
    }

    public static Bitmap decodeFile2(int i, File file) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        Bitmap scaleBitmapToWidth;
        try {
            // A missing file returns null without logging.
            if (file.exists()) {
                // files below 1 GB are read whole and checked for SVG content
                if (file.length() < 1073741824L) {
                    byte[] data = kotlin.io.FilesKt.readBytes(file);
                    // The whole file is read as UTF-8 text only to search for "<svg ", ignoring
                    // case. A match sends the bytes down decodeData2's SVG path.
                    return decodeData2(i, StringsKt.contains(new String(data, kotlin.text.Charsets.UTF_8), "<svg ", true), data);
                }
                // Files of 1 GB or more are not read whole. getPreview gets 0 and i when i is
                // positive, and 2048 and -1 otherwise.
                if (i > 0) {
                    scaleBitmapToWidth = BitmapHelper.INSTANCE.getPreview(file, true, 0, i);
                } else {
                    scaleBitmapToWidth = BitmapHelper.INSTANCE.getPreview(file, true, 2048, -1);
                }
                // A null preview is logged as a warning and still returned as null.
                if (scaleBitmapToWidth == null) {
                    LogCategory category2 = LogCategory.CORE;
                    if (category2.minPriority.getValue() <= 5) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = defaultLogger;
                        }
                        logger.warn(Logger.buildTag(category2, null), "decodeFile(" + file + ", " + i + "), unable to load image", null);
                    }
                }
                return scaleBitmapToWidth;
            }
            return null;
        } catch (Exception e) {
            LogCategory category3 = LogCategory.CORE;
            if (category3.minPriority.getValue() <= 6) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = defaultLogger;
                }
                logger.error(Logger.buildTag(category3, null), "decodeFile(" + file + ", " + i + ")", e);
            }
            return null;
        }
    }

    public static Bitmap getBitmap2(int i, String path) {
        boolean initialized = AppLifecycleState.isPrimaryInitialized();
        Integer drawableId = null;
        // Nothing is tried before the app's primary initialization is done, and an empty path
        // returns null.
        if (initialized && path.length() != 0) {
            AppContextHolder.getApp();
            Bitmap bitmap;
            // remote and file URIs are not looked up in the cache
            if (!StringsKt.startsWith(path, "http", false) && !StringsKt.startsWith(path, "file:", false)) {
                bitmap = IconLoader.getIcon2(path, null, true);
            } else {
                bitmap = null;
            }
            if (bitmap != null) {
                return bitmap;
            }
            // A plain existing filesystem path is checked before any URI prefix.
            if (new File(path).exists()) {
                return decodeFile2(i, new File(path));
            }
            if (StringsKt.startsWith(path, "file://", false)) {
                return decodeFile2(i, new File(path.substring(7)));
            }
            if (StringsKt.startsWith(path, "assets://", false)) {
                String assetPath = StringsKt.removePrefix(path, "assets://");
                try {
                    byte[] data = app.map.draw.MapDrawHelpers.readAsset(assetPath);
                    // Assets count as SVG only by a ".svg" ending, ignoring case, whereas files
                    // are sniffed by their content.
                    return decodeData2(i, StringsKt.endsWith(assetPath, ".svg", true), data);
                } catch (Exception e) {
                    LogCategory category = LogCategory.CORE;
                    if (category.minPriority.getValue() <= 6) {
                        ILogger logger = Logger.instance;
                        (logger == null ? LoggerDefault.INSTANCE : logger)
                                .error(Logger.buildTag(category, null), "getBitmap(" + path + "), failed to load asset", e);
                    }
                    return null;
                }
            }
            // If parseInteger yields a value, the path is used as an image resource id.
            Integer resourceId = LooseValueParser.parseInteger(path);
            if (resourceId != null) {
                return BitmapHelper.getImageBitmap(resourceId);
            }
            // Otherwise the path is looked up as a drawable name, and only a positive id is built
            // into an icon bitmap.
            int iconId = ResourceUtils.getDrawableId(path);
            if (iconId > 0) {
                IconBuilder builder = new IconBuilder();
                builder.iconRes = -1;
                Integer boxedIconId = iconId;
                if (iconId != 0) {
                    drawableId = boxedIconId;
                }
                // iconId is positive in this branch, so iconRes always ends up as iconId here.
                builder.iconRes = drawableId != null ? drawableId.intValue() : R.drawable.var_empty;
                return builder.createBitmap();
            }
            if (app.connectivity.StringUtils.isUrl(path)) {
                UrlBitmapLoadTask task = new UrlBitmapLoadTask(path, null, 6);
                // The result of running UrlBitmapLoadTask through ScopeFactory.runBlocking is cast
                // to Bitmap and returned.
                return (Bitmap) app.scope.ScopeFactory.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE, task);
            }
        }
        return null;
    }
}
