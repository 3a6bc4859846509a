/*
 * Opens an icon-pack zip archive, indexes its entries, reads single entries by case-insensitive
 * name, and derives pack metadata from its info.xml. The constructor fills zipFile, allEntries and
 * iconEntries once, and every reader depends on them. If the file is missing or fails to open,
 * these fields stay null, and the readers then return null, zero or false. Metadata is parsed
 * lazily on the first getMetadata call. It is shared across instances through a static cache keyed
 * by path and modification time. close releases the archive handle.
 */
package app.icons;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import app.locus.util2.MapFileInfo;

import app.context.ResourceUtils;
import app.files2.FileTypes;
import kotlin.jvm.functions.Function0;
import app.streams.StreamUtils;
import app.locus.util2.ItemSerializer;
import app.locus.util2.LocusUtils;
import app.locus.util2.StringPrefMap;
import app.text2.StringUtils2;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.util15.MapUtils;
import app.values.LazyValue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import weltatra.android.locus.R;

/**
 * Source of icons stored in a zip file.
 */
public final class ZippedIconSource {
    // paths of missing files that were already reported
    public static final ArrayList reportedMissingFiles = new ArrayList<>();
    /**
     * The archive on disk; its path and modification time also form the metadata cache key.
     */
    public final File file;
    /**
     * Deferred so that loadMetadata runs only after the constructor has filled iconEntries, which
     * it needs to build the default group.
     */
    public final LazyValue metadata;
    public static WeakReference instanceReference;
    /**
     * Parsed info.xml of the icon packs, by archive path and modification time, so that listing the
     * packs again (the icon chooser, the map-cursor settings) parses each archive's metadata once.
     * A changed archive gets a new key and is parsed anew.
     */
    public static final java.util.concurrent.ConcurrentHashMap<String, ItemSerializer> metadataCache = new java.util.concurrent.ConcurrentHashMap<>();
    /**
     * Null when the file was missing or the archive could not be opened.
     */
    public ZipFile zipFile;
    /**
     * Every entry of the archive in its own order, including folders and info.xml; openEntryStream
     * and hasAnyEntry scan this list.
     */
    public ArrayList<ZipEntry> allEntries;
    /**
     * Only the entries whose names FileTypes.isImageUrl accepts, in archive order; getEntryName
     * indexes into this list.
     */
    public ArrayList iconEntries;

    public ZippedIconSource(File file) {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        this.file = file;
        this.metadata = new LazyValue((Function0<ItemSerializer>) this::loadMetadata);
        try {
            if (!file.exists()) {
                ArrayList reported = reportedMissingFiles;
                // The list is static, so each missing path is warned about and toasted only once
                // per process. Later constructions for the same path do nothing and leave all
                // archive fields null.
                if (!reported.contains(file.getAbsolutePath())) {
                    Exception exception = new Exception();
                    LogCategory category = LogCategory.DEFAULT;
                    // The warning is logged only when the category's minimum level allows it.
                    if (category.minLevel.priority <= 5) {
                        ILogger logger = Logger.customLogger;
                        (logger == null ? defaultLogger : logger)
                                .warn(Logger.getTag(category, null), "init(" + file.getAbsolutePath() + "), file is missing", exception);
                    }
                    reported.add(file.getAbsolutePath());
                    String text = ResourceUtils.getStringFormat(new Object[]{file.getAbsolutePath()}, R.string.unable_to_find_custom_icon);
                    ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.MEDIUM, null, 4);
                    toast.text = text;
                    toast.show(0L);
                    return;
                }
            } else {
                // Mode 1 is ZipFile.OPEN_READ.
                this.zipFile = new ZipFile(file, 1);
                this.allEntries = new ArrayList<>();
                this.iconEntries = new ArrayList<>();
                Enumeration<? extends ZipEntry> entries = this.zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    this.allEntries.add(entry);
                    // Images are detected by entry name only; the content is not inspected.
                    if (FileTypes.isImageUrl(entry.getName())) {
                        this.iconEntries.add(entry);
                    }
                }
            }
        } catch (IllegalArgumentException e) {
            // ZipFile raises this for entry names it cannot decode. If it happens mid-enumeration,
            // both lists keep the entries read so far.
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.customLogger;
                (logger != null ? logger : defaultLogger).error(Logger.getTag(category, null), "init()", e);
            }
            // Unlike the IOException branch below, this case also shows the user an error message.
            LocusUtils.showErrorMessage(11209, "ZippedIcons", "Zip file '" + this.file.getName() + "' cannot be loaded, filenames probably not in UTF-8");
        } catch (IOException e) {
            // Other open failures are only logged, and the archive fields stay null.
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.customLogger;
                (logger != null ? logger : defaultLogger).error(Logger.getTag(category, null), "init()", e);
            }
        }
    }

    public final void close() {
        ZipFile zipFile2 = this.zipFile;
        // Does nothing when the archive never opened.
        if (zipFile2 != null) {
            MapUtils.closeZipQuietly(zipFile2);
        }
    }

    /**
     * Returns the raw bytes of info.xml, or null when the entry is absent or unreadable; the
     * stream is closed on every path through the finally block.
     */
    public final byte[] readInfoXml() {
        InputStream stream = null;
        try {
            String name = "info.xml".toLowerCase(Locale.ROOT);
            stream = openEntryStream(name);
            if (stream == null) {
                return null;
            }
            return StreamUtils.readLimited(0, stream);
        } catch (Exception e) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.customLogger;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.getTag(category, null), "getData(info.xml)", e);
            }
            return null;
        } finally {
            if (stream != null) {
                MapUtils.closeQuietly(stream);
            }
        }
    }

    /**
     * Decodes the named entry as a bitmap; null when the entry is absent, cannot be read, or
     * BitmapFactory cannot decode it.
     */
    public final Bitmap readIcon(final String name) {
        InputStream stream = null;
        try {
            String lowerName = name.toLowerCase(Locale.ROOT);
            stream = openEntryStream(lowerName);
            if (stream == null) {
                return null;
            }
            return BitmapFactory.decodeStream(stream);
        } catch (Exception e) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.customLogger;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.getTag(category, null), "getIcon(" + name + ")", e);
            }
            return null;
        } finally {
            if (stream != null) {
                MapUtils.closeQuietly(stream);
            }
        }
    }

    /**
     * The index must be below getEntryCount(); it counts only image entries, not allEntries.
     */
    public final String getEntryName(int index) {
        return ((ZipEntry) this.iconEntries.get(index)).getName();
    }

    /**
     * Zero when the archive never opened, so callers can loop over getEntryName without a null
     * check.
     */
    public final int getEntryCount() {
        ArrayList entries = this.iconEntries;
        if (entries != null) {
            return entries.size();
        }
        return 0;
    }

    /**
     * The archive's metadata from {@link #metadataCache}, parsed from its info.xml when the cache
     * has none for this archive and modification time.
     */
    private ItemSerializer loadMetadata() {
        // For example, "/icons/pack.zip:12345". Rewriting the archive changes its modification
        // time and therefore its key, so a changed pack is parsed anew.
        String key = file.getAbsolutePath() + ':' + file.lastModified();
        ItemSerializer cached = metadataCache.get(key);
        if (cached != null) {
            return cached;
        }
        // readInfoXml returns null when the pack has no info.xml.
        ItemSerializer parsed = new ItemSerializer(readInfoXml());
        // from its callers (ZippedIconSet.createAdapter): no file of this version gives an info.xml
        // element for groups, so the pack's grouping is its own images: one group under the pack's
        // name, in the archive's file order (IconCatalog's default sort order keeps that order).
        if (parsed.catalog.isEmpty() && this.iconEntries != null && !this.iconEntries.isEmpty()) {
            ArrayList<String> names = new ArrayList<>();
            for (Object entry : this.iconEntries) {
                names.add(((ZipEntry) entry).getName());
            }
            MapFileInfo item = parsed.item;
            // The group is named after the info.xml item when there is one, otherwise after the
            // archive file, for example "pack.zip".
            parsed.catalog.addGroup(item != null ? ((StringPrefMap) item.name).getValue() : this.file.getName(), names);
        }
        metadataCache.put(key, parsed);
        return parsed;
    }

    /**
     * The value comes from loadMetadata through the LazyValue built in the constructor.
     */
    public final ItemSerializer getMetadata() {
        return (ItemSerializer) this.metadata.getValue();
    }

    /**
     * Prefers the name from info.xml, then the ZipFile path, then an empty string when the archive
     * never opened.
     */
    public final String getName() {
        MapFileInfo item = getMetadata().item;
        if (item != null) {
            return ((StringPrefMap) item.name).getValue();
        }
        ZipFile zipFile2 = this.zipFile;
        String name = zipFile2 != null ? zipFile2.getName() : null;
        return name == null ? "" : name;
    }

    /**
     * Linear scan in archive order that returns an open stream for the first full entry name,
     * folders included, that matches. The caller must close it, as readInfoXml and readIcon do.
     * Any exception, including the null lists of an unopened archive, is logged and yields null.
     */
    public final InputStream openEntryStream(String name) {
        String lowerName = name.toLowerCase(Locale.ROOT);
        try {
            int size = this.allEntries.size();
            for (int i = 0; i < size; i++) {
                if (StringUtils2.matchesText(((ZipEntry) this.allEntries.get(i)).getName(), lowerName, true)) {
                    return this.zipFile.getInputStream((ZipEntry) this.allEntries.get(i));
                }
            }
        } catch (Exception e) {
            LogCategory category = LogCategory.DEFAULT;
            if (category.minLevel.priority <= 6) {
                ILogger logger = Logger.customLogger;
                (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.getTag(category, null), "getStream(" + name + ")", e);
            }
        }
        return null;
    }

    /** Images that a pack of map cursors holds (PrefMapIconPack shows the first one found). */
    private static final String[] CURSOR_ICONS = {"ic_location_cross.png", "ic_location_gps.png",
            "ic_location_network.png", "ic_location_move.png"};
    /** Images that a pack of navigation cursors holds. */
    private static final String[] NAVIGATION_ICONS = {"ic_navig_car.png", "ic_navig_cycle.png",
            "ic_navig_foot.png"};

    /**
     * Whether this pack is of the icon category: 1 map cursors and 2 navigation cursors when it
     * holds one of their images, 0 point icons when it holds neither (the folders of
     * IconPacks.getIconsDir). False when the archive never opened.
     */
    public final boolean matchesIconCategory(int category) {
        // An archive that never opened matches no category, not even category 0.
        if (this.allEntries == null) {
            return false;
        }
        switch (category) {
            case 0:
                // A point-icon pack is recognized by the absence of every cursor image.
                return !hasAnyEntry(CURSOR_ICONS) && !hasAnyEntry(NAVIGATION_ICONS);
            case 1:
                return hasAnyEntry(CURSOR_ICONS);
            case 2:
                return hasAnyEntry(NAVIGATION_ICONS);
            default:
                return false;
        }
    }

    /** Whether an entry of the archive (in any folder) has one of the names, case ignored. */
    private boolean hasAnyEntry(String[] names) {
        for (ZipEntry entry : this.allEntries) {
            String entryName = entry.getName();
            // Matching is done on the bare file name, so "icons/ic_navig_car.png" counts. A folder
            // entry ending in '/' leaves an empty name that never matches.
            int slash = entryName.lastIndexOf('/');
            String fileName = slash < 0 ? entryName : entryName.substring(slash + 1);
            for (String name : names) {
                if (fileName.equalsIgnoreCase(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
