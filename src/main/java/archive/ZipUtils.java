package archive;

import kotlin.text.StringsKt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.camera8.CameraRuntimeException;
import app.dispatch20.PathUtils;
import app.files2.FileUtils;
import app.measurement.OpResult;
import app.ui.common.CommonUtils;
import app.util15.MapUtils;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import kotlin.collections.ArraysKt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import lombok.SneakyThrows;


import app.streams.StreamUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ZipUtils {
    ///////////////////////////////////////////////////////////////////////////
    // PUBLIC methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Analyzes a zip archive and computes the total size of its entries.
     * <p>
     * When the archive cannot be read because of a charset-related error, the next charset
     * from {@link #charsets} is tried.
     *
     * @param file        Input file
     * @param charset     Suggested charset to open archive. If {@code null}, file is opened with the default choice
     *                    of the {@code ZipFile} library. For values for compatibility, pick one from {@link #charsets}
     * @param allowedExts Only entries with given extensions are counted. Case insensitive.
     *                    When left empty, all entries are included
     * @return Result of analyze operation that contains the used charset, the total size and
     *         (optionally) the error that occurred
     */
    @NonNull
    public static OpResult analyzeFile2(@NonNull final File file, @Nullable final Charset charset,
                                        @Nullable final String[] allowedExts) {
        try {
            // open zip and get total size of content before actual unpack
            final ZipFile zFile;
            // A null charset leaves the choice to ZipFile; an explicit one decides how entry names
            // are decoded.
            if (charset != null)
                zFile = new ZipFile(file, ZipFile.OPEN_READ, charset);
            else
                zFile = new ZipFile(file);
            try {
                final Enumeration<? extends ZipEntry> enumeration = zFile.entries();
                long totalSize = 0;
                while (enumeration.hasMoreElements()) {
                    ZipEntry entry = enumeration.nextElement();
                    // Directories are skipped; getSize() is -1 for an entry of unknown size, which
                    // lowers the total.
                    if (!entry.isDirectory() && matchesFilter(entry.getName(), allowedExts)) {
                        totalSize += entry.getSize();
                    }
                }
                // The charset returned is the one that opened the archive, possibly null.
                return new OpResult(charset, totalSize, null);
            } finally {
                MapUtils.closeZipQuietly(zFile);
            }

        } catch (Exception e) {
            // error level (6)
            if (LogCategory.CORE.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.e(Logger.createTag(LogCategory.CORE, null), "analyzeFile(" + file + ", " + charset + ")", e);
            }
            final long totalSize = 0;

            // Try to recover from charset error
            // ZipFile decodes entry names as UTF-8 when no charset is given.
            final int usedCharsetIdx = ArraysKt.indexOf(charsets, charset != null ? charset : StandardCharsets.UTF_8);
            // Retries only for a charset-related failure and only while a later element of
            // charsets exists; each retry passes the next element, so attempts move forward and
            // stop at the last one.
            return isRecoverableCharsetError(e) && usedCharsetIdx >= 0 && usedCharsetIdx < charsets.length - 1
                    ? analyzeFile2(file, charsets[usedCharsetIdx + 1], allowedExts)
                    : new OpResult(charset, totalSize, e);
        }
    }

    /** Set of charsets to try when opening a zip archive, in order of preference */
    public static final Charset[] charsets =
            {StandardCharsets.UTF_8, Charset.forName("CP437")};

    public static boolean isArchive3(final File f) {
        if (!FileUtils.exists5(f)) {
            return false;
        }

        // first check supported file /exts
        String ext = FileUtils.getExtension(f.getName()).toLowerCase(Locale.ROOT);
        // Known archive extensions are accepted without opening the file.
        switch (ext) {
            case "kmz", "gpz", "zip" -> {
                return true;
            }
        }
        try (FileInputStream fis = new FileInputStream(f)) {
            boolean ret = false;
            // Otherwise a file counts as an archive only if a first entry can be read, so an
            // archive with no entries gives false.
            try (ZipInputStream zis = new ZipInputStream(fis)) {
                ret = (zis.getNextEntry() != null);
            }
            return ret;
        } catch (Exception e) {
            // error level (6)
            if (LogCategory.CORE.minLevel.priority <= 6) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.e(Logger.createTag(LogCategory.CORE, null), "isArchive(" + f + "), checking zip", e);
            }
            return false;
        }
    }

    /**
     * Returns the stream positioned at the matching entry's data, or null; closing it also closes
     * inputStream.
     */
    public static ZipInputStream openEntryStream(FileInputStream inputStream, String fileName) throws IOException {
        // Return a new zip stream
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStream));

        // Names are compared without case and the first match wins; all entries before it are
        // skipped.
        ZipEntry zipEntry;
        do {
            zipEntry = zis.getNextEntry();
        } while (zipEntry != null && !zipEntry.getName().equalsIgnoreCase(fileName));

        if (zipEntry == null) {
            // On a miss the stream is closed here, so the caller has nothing to close.
            MapUtils.closeQuietly2(zis);
            // warning level (5)
            if (LogCategory.CORE.minLevel.priority <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.w(Logger.createTag(LogCategory.CORE, null),
                        "getEntryStream(" + inputStream + ", " + fileName + "), entry not found", null);
            }
            return null;
        }

        return zis;
    }

    public static void forEachEntry(File zipFile, Function2 itemAction) throws IOException {
        try (FileInputStream fis = new FileInputStream(zipFile)) {
            iterateEntries(fis, itemAction);
        }
    }

    @SneakyThrows
    public static void iterateEntries(FileInputStream fileStream, Function2 itemAction) {
        // Closing the zip stream at the end also closes fileStream.
        try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(fileStream))) {
            ZipEntry zipEntry = null;
            do {
                try {
                    zipEntry = zis.getNextEntry();
                } catch (Exception e) {
                    // error level (6)
                    if (LogCategory.CORE.minLevel.priority <= 6) {
                        ILogger logger = Logger.instance;
                        if (logger == null) {
                            logger = LoggerDefault.INSTANCE;
                        }
                        logger.e(Logger.createTag(LogCategory.CORE, null), "iterate(" + fileStream + ")", e);
                    }
                    // A read error ends iteration like the end of the archive, with no exception
                    // reaching the caller.
                    zipEntry = null;
                }

                if (zipEntry == null) {
                    break;
                }

                // The action gets the entry and the stream positioned at its data; returning false
                // stops iteration.
                boolean keepIterating = (Boolean) itemAction.invoke(zipEntry, zis);
                if (!keepIterating) {
                    break;
                }
            } while (true);
        }
    }

    //! Pack given files into given zip file using given namer
    public static void pack(List<File> files, File zip, Function1 namer) {
        if (files.isEmpty()) {
            throw new CameraRuntimeException("No files to pack");
        }

        try (ZipOutputStream os = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zip)))) {
            // Level 9 is the strongest Deflater compression.
            os.setLevel(9);
            addEntries(files, os, namer, "");

        } catch (IOException e) {
            throw new CameraRuntimeException(e);
        }
    }

    //! Pack the given directory into zip file
    public static void packDirectory(File directory, File zip) {
        File[] files = directory.listFiles();
        // listFiles() returns null both for a missing path and for a non-directory; exists() tells
        // them apart.
        if (files == null) {
            if (!directory.exists()) {
                throw new CameraRuntimeException("Given file '" + directory + "' does not exist");
            } else {
                throw new CameraRuntimeException("Given file '" + directory + "' is not a directory");
            }
        }

        if (files.length == 0) {
            throw new CameraRuntimeException("Given directory '" + directory + "' is empty");
        }

        // The directory itself gets no entry; its children become top-level entries, named by
        // their paths unchanged.
        pack(ArraysKt.toList(files), zip, (entry) -> entry);
    }

    public static void unpackEntry2(InputStream inputStream, String fileName, OutputStream outputStream) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStream));
        try {
            ZipEntry zipEntry;

            do {
                zipEntry = zis.getNextEntry();
            } while (zipEntry != null && !zipEntry.getName().equalsIgnoreCase(fileName));

            if (zipEntry == null) {
                // warning level (5)
                if (LogCategory.CORE.minLevel.priority <= 5) {
                    ILogger logger = Logger.instance;
                    if (logger == null) {
                        logger = LoggerDefault.INSTANCE;
                    }
                    logger.w(Logger.createTag(LogCategory.CORE, null),
                            "unpackEntry(" + inputStream + ", " + fileName + "), entry not found", null);
                }
                return;
            }

            StreamUtils.copy(zis, outputStream, null);

        } finally {
            MapUtils.closeQuietly2(zis);
            // The caller's outputStream is closed in every case, including when the entry is not
            // found.
            MapUtils.closeQuietly2(outputStream);
        }
    }

    /**
     * Returns {@code true} if the provided {@link Throwable} is an {@link IllegalArgumentException} or {@link ZipException}
     * with a message that indicates a non-UTF-8 encoding issue, such as {@code MALFORMED}.
     * These errors may be worked around by retrying with a different {@link Charset}.
     *
     * @param thr The throwable to check.
     * @return {@code true} if this is considered a charset-related error that may be recoverable.
     */
    public static boolean isRecoverableCharsetError(Throwable thr) {
        // Only these two exception types with these message texts count as recoverable; anything
        // else is final.
        if (thr instanceof IllegalArgumentException) {
            return thr.getMessage() != null && StringsKt.contains(thr.getMessage(), "MALFORMED", false);
        }

        if (thr instanceof ZipException) {
            return thr.getMessage() != null && StringsKt.contains(thr.getMessage(), "bad entry name", false);
        }

        return false;
    }

    public static boolean matchesFilter(String entryName, String[] allowedExts) {
        // Accept any file extension
        if (allowedExts == null || allowedExts.length == 0) {
            return true;
        }

        // Compared without case, so an allowed "KML" accepts "track.kml".
        String extension = FileUtils.getExtension(entryName);

        for (String allowedExt : allowedExts) {
            if (CommonUtils.isSameIgnoreCase(allowedExt, extension)) {
                return true;
            }
        }

        return false;
    }

    @SneakyThrows
    public static void addEntries(List<File> files, ZipOutputStream output, Function1 namer, String parentPath) {
        for (File file : files) {
            final boolean isDir = file.isDirectory();
            // Directory paths get a trailing "/", which ZipEntry.isDirectory() relies on when the
            // archive is read back.
            final String filePath = PathUtils.concat(parentPath, file.getName(), isDir ? "/" : "");
            // The namer sees the full path inside the archive and must return a String.
            final ZipEntry mapEntry = new ZipEntry((String) namer.invoke(filePath));
            // Size and time are set only for files; a directory entry carries no data.
            if (!isDir) {
                mapEntry.setSize(file.length());
                mapEntry.setTime(file.lastModified());
            }
            output.putNextEntry(mapEntry);
            if (!isDir) {
                FileUtils.copyFileToStream(file, output, null);
            }
            // The directory entry is closed before recursing, so it is written ahead of its
            // children.
            output.closeEntry();

            if (isDir) {
                File[] dirFiles = file.listFiles();
                // An empty directory still gets its own entry; only the recursion is skipped.
                if (dirFiles != null && dirFiles.length != 0) {
                    addEntries(ArraysKt.toList(dirFiles), output, namer, filePath);
                }
            }
        }
    }
}
