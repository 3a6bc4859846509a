package com.dradenia.android.library.core.utils.io.zip;

import com.dradenia.android.library.core.R;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import android.os.Build;
import android.text.TextUtils;

import app.callback.StreamCallback;
import app.context.ResourceUtils;
import app.files2.FileUtils;
import app.streams.StreamUtils;
import app.util15.MapUtils;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.LoggerDefault;

import o.FilterDefaults;
import o.NameFilter;
import o.Toaster;

/**
 * Few methods for cleaner work with zip archives.
 */
public class UtilsZip {

    /**
     * List of known charsets used when evaluating unpacked archive file names
     */
    private static Charset[] charsets;

    /**
     * Whether names that are not valid UTF-8 are read again as CP437: java.util.zip.ZipFile takes a
     * charset for entry names from Android 7 (API 24) on.
     */
    private static final boolean charsetFallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;

    static {
        // Order matters: UTF-8 is tried first, and analyzeZip moves to the next entry of this
        // array only after a malformed-name error.
        if (charsetFallback) {
            Charset cp437 = Charset.forName("CP437");
            charsets = new Charset[]{StandardCharsets.UTF_8, cp437};
        } else {
            charsets = new Charset[]{StandardCharsets.UTF_8};
        }
    }

    /**
     * Analyze zip file for future unpacking
     *
     * @param fileZip zip file
     * @param allowedFiles array of extensions of entries to be analyzed or null for all files
     * @return analyze ZipAnalysis object
     */
    private static ZipAnalysis analyze(File fileZip, String[] allowedFiles) {
        // Analysis always starts with the first charset; any fallback happens inside analyzeZip.
        return analyzeZip(fileZip, charsets[0], allowedFiles);
    }

    /**
     * Zip content of given directory into new zip file.
     *
     * @param inputDir path of directory to zip
     * @param outputZip path of zip file
     * @param compressionLevel compression level passed to {@link ZipOutputStream#setLevel(int)}
     */
    public static void zip(File inputDir, File outputZip, int compressionLevel) {
        zip(inputDir, outputZip, FilterDefaults.ACCEPT_ALL, compressionLevel);
    }

    /**
     * Zip content of given directory into new zip file with the best compression.
     *
     * @param inputDir path of directory to zip
     * @param outputZip path of zip file
     */
    public static void zip(File inputDir, File outputZip) {
        zip(inputDir, outputZip, Deflater.BEST_COMPRESSION);
    }

    /**
     * Zip content of given directory into new zip file.
     *
     * @param inputDir path of directory to zip
     * @param outputZip path of zip file
     * @param filter name filter
     * @param compressionLevel compression level passed to {@link ZipOutputStream#setLevel(int)}
     */
    public static void zip(File inputDir, File outputZip, NameFilter filter, int compressionLevel) {
        // check that input directory is a directory
        File[] filesTest = inputDir.listFiles();
        // listFiles returns null both for a missing path and for a plain file, so exists() is used
        // to tell the two apart.
        if (filesTest == null) {
            if (!inputDir.exists()) {
                throw new ZipException("Given file '" + inputDir + "' doesn't exist!");
            } else {
                throw new ZipException("Given file '" + inputDir + "' is not a directory!");
            }
        }
        // An empty directory is rejected rather than producing an archive with no entries.
        if (filesTest.length == 0) {
            throw new ZipException("Given directory '" + inputDir + "' doesn't contain any files!");
        }

        // start zipping
        ZipOutputStream zipOut = null;
        try {
            // open zip stream
            zipOut = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(outputZip)));
            zipOut.setLevel(compressionLevel);
            // Top-level entries get an empty prefix, so entry names are relative to inputDir.
            addDirectory(inputDir, zipOut, filter, "");
            // Closing writes the archive's central directory, so its errors must be reported.
            zipOut.close();

        } catch (IOException e) {
            // wrap always throws; the throw here only makes the exit explicit to the reader.
            throw wrap(e);
        } finally {
            if (zipOut != null) {
                // Closing again here runs after a failure so the file handle is released.
                MapUtils.closeQuietly(zipOut);
            }
        }
    }

    /**
     * Add files from given directory into zip output stream
     *
     * @param inputDir given input directory
     * @param zipOut output stream
     * @param filter filename filter
     * @param curFolder current level folder
     */
    private static void addDirectory(File inputDir, ZipOutputStream zipOut, NameFilter filter, String curFolder) {
        // gets files from directory
        File[] files = inputDir.listFiles();
        addFiles(files, zipOut, filter, curFolder);
    }

    /**
     * Method for unpacking just one entry from archive file.
     *
     * @param is Input stream, containing zip data
     * @param entryName name of entry to be unpacked
     * @param os optional output stream, where the data should be unpacked
     * @param listener optional interface to notify listener about processing progress
     * @return true if entry was found and unpacked, false otherwise
     */
    public static boolean unpackEntry(InputStream is, String entryName, OutputStream os, StreamCallback listener)
            throws IOException {
        LogCategory category = LogCategory.CORE;
        if (category.minPriority.getValue() <= 3) {
            ILogger logger = com.dradenia.kmp.logger.Logger.instance;
            (logger == null ? LoggerDefault.INSTANCE : logger).debug(com.dradenia.kmp.logger.Logger.buildTag(category, null),
                    "unpackEntry(" + is + ", " + entryName + ", " + os + ")", null);
        }

        boolean found = false;
        ZipInputStream zis = null;
        try {
            // open zip input stream from given input stream
            zis = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry ze;

            // iterate through all zip items
            while ((ze = zis.getNextEntry()) != null) {
                // check if correct entry is reached
                if (ze.getName().equalsIgnoreCase(entryName)) {
                    found = true;
                    break;
                }
            }

            // check if file was found
            if (!found) {
                Logger.logWarning("unpackEntry(" + zis + ", " + entryName + ", " + os + ")" + ", unable to find correct entry");
                return false;
            }

            // copy streams
            StreamUtils.copy(zis, os, listener);

        } finally {
            // close streams
            if (zis != null) {
                MapUtils.closeQuietly(zis);
            }
            if (os != null) {
                MapUtils.closeQuietly(os);
            }
        }
        return true;
    }

    /**
     * Wrap given IOException into ZipException and throw it.
     *
     * @param e IOException to wrap
     * @return never returns, always throws ZipException
     */
    private static ZipException wrap(IOException e) {
        // The declared return type lets callers write "throw wrap(e)" so the flow visibly ends
        // there.
        throw new ZipException(e);
    }

    /**
     * Unzip file to selected folder
     *
     * @param fileToUnzip path of zip file
     * @param outputDir path of output directory (without filename)
     * @return list of files defined by absolute path
     */
    public static List<String> unzip(File fileToUnzip, File outputDir, boolean withReplace) {
        return unzip(fileToUnzip, outputDir, null, withReplace);
    }

    /**
     * Open zip file with given value. In case that charset is not null and flag "charsetFallback" is set to true
     * special object extending "ZipFile" is returned.
     *
     * @param f file to be opened
     * @param charset charset to be used for entry names
     * @return standard ZipFile object or special object for unicode unpacking
     */
    private static ZipFile openZip(File f, Charset charset) throws IOException {
        // Without the flag the plain ZipFile is used, which decodes names as UTF-8 and ignores the
        // given charset.
        if (charsetFallback && charset != null) {
            return new ZipFile(f, ZipFile.OPEN_READ, charset);
        } else {
            return new ZipFile(f);
        }
    }

    /**
     * Add all files from array into zip output stream
     *
     * @param files given input files
     * @param zipOut output stream
     * @param filter filename filter
     * @param curFolderLogic current folder - logic position
     */
    private static void addFiles(File[] files, ZipOutputStream zipOut, NameFilter filter, String curFolderLogic) {
        try {
            // check that directory is correct
            if (files == null) {
                throw new IOException("Given file is not a directory");
            }

            for (File input : files) {
                // check logic filename
                boolean folder = input.isDirectory();
                // Entry names use '/' and a relative prefix, e.g. "maps/" + "a.txt" gives
                // "maps/a.txt"; folders get a trailing slash, which marks them as directory
                // entries.
                String name = curFolderLogic + input.getName();
                if (folder) {
                    name += "/";
                }

                // filter name if necessary
                String entryName = filter.filter(name);
                // The filter may rename an entry or return null to drop it; a dropped folder is
                // still recursed into below.
                if (entryName != null) {
                    ZipEntry zipEntry = new ZipEntry(entryName);
                    if (!folder) {
                        // Size and time are set only for files; folder entries carry no data.
                        zipEntry.setSize(input.length());
                        zipEntry.setTime(input.lastModified());
                    }
                    zipOut.putNextEntry(zipEntry);

                    // copy data if item is file
                    if (!folder) {
                        FileUtils.copyFileToStream(input, zipOut, null);
                    }

                    // close zip entry
                    zipOut.closeEntry();
                }

                // zip subfolder
                if (folder) {
                    // Recursion uses the unfiltered name as prefix, so the filter always sees the
                    // full path from the root.
                    addDirectory(input, zipOut, filter, name);
                }
            }

        } catch (IOException ie) {
            throw wrap(ie);
        }
    }

    /**
     * Analyze content of ZIP file, which should be unpacked.
     *
     * @param fZip ZIP file to analyze
     * @param cs charset, which should be used for filenames
     * @param filesArray extensions of files, which should be unpacked (or null for all entries)
     * @return ZipAnalysis object
     */
    private static ZipAnalysis analyzeZip(File fZip, Charset cs, String[] filesArray) {
        ZipFile zip = null;
        try {
            // prepare zip data
            zip = openZip(fZip, cs);

            Enumeration<? extends ZipEntry> entries = zip.entries();
            long zipSize = 0;
            while (entries.hasMoreElements()) {
                ZipEntry ze = entries.nextElement();

                // ensure that it's file, not a directory
                if (ze.isDirectory()) {
                    continue;
                }
                String ext = FileUtils.getExtension(ze.getName());

                // check if should be really unpacked or not
                if (filesArray != null) {
                    boolean skip = true;
                    for (String name : filesArray) {
                        if (ext.equalsIgnoreCase(name)) {
                            skip = false;
                            break;
                        }
                    }
                    if (skip) {
                        continue;
                    }
                }

                // add size of this entry
                zipSize += ze.getSize();
            }

            // close zip
            MapUtils.closeQuietly(zip);

            // return result
            return new ZipAnalysis(cs, zipSize, null);

        } catch (Exception e) {
            if (zip != null) {
                MapUtils.closeQuietly(zip);
            }
            Logger.logError(e, "analyzeFile(" + fZip + ", " + cs + ", " + Arrays.toString(filesArray) + ")");

            // check if exception is related to malformed exception
            int index = Arrays.binarySearch(charsets, cs);
            // Only the malformed-name error leads to a retry with the next charset; the last
            // charset has no successor, so its failure is returned.
            if (isMalformed(e) && charsetFallback && index >= 0 && index < charsets.length - 1) {
                return analyzeZip(fZip, charsets[index + 1], filesArray);
            }

            // return zip analysis exception
            return new ZipAnalysis(cs, 0, e);
        }
    }

    /**
     * Unzip file to selected folder
     *
     * @param fileToUnzip path of zip file
     * @param outputDir path of output directory (without filename)
     * @param allowedFiles array of allowed file extensions or null
     * @return list of files defined by absolute path
     */
    public static List<String> unzip(File fileToUnzip, File outputDir, String[] allowedFiles, boolean withReplace) {
        // initiate method synchronized
        synchronized (UtilsZip.class) {
            // create result list to hold all filenames
            final List<String> result = new ArrayList<>();

            // unzip file
            unzipInternal(fileToUnzip, outputDir, allowedFiles, withReplace, new ResultCallback() {
                @Override
                public void onResult(List<String> files) {
                    result.addAll(files);
                }

                @Override
                public void onError(CharSequence errorText) {
                    // Empty text shows nothing; it is used for failures that were only logged or
                    // need no user message.
                    if (errorText != null && !TextUtils.isEmpty(errorText)) {
                        Toaster.INSTANCE.show(errorText, Toaster.Duration.LONG);
                    }
                    // Any error empties the list, so callers get an empty result, never partial
                    // output; a missing file or non-archive input also yields an empty list.
                    result.clear();
                }
            });

            // return result
            return result;
        }
    }

    /**
     * Unzip file to selected folder
     *
     * @param fileToUnzip path of zip file
     * @param outputDir path of output directory (without filename)
     * @param allowedFiles array of allowed file extensions or null
     * @param resultCallback callback where output data is placed
     */
    private static void unzipInternal(File fileToUnzip, File outputDir, String[] allowedFiles, boolean withReplace, ResultCallback resultCallback) {
        // initiate result list
        final List<String> result = new ArrayList<>();

        // check if file to unzip exists
        if (!fileToUnzip.exists()) {
            // Empty text means the failure is silent for the user.
            resultCallback.onError("");
            return;
        }

        // manage special state when filename is not zip file
        if (!isArchive(fileToUnzip)) {
            String absolutePath = fileToUnzip.getAbsolutePath();
            result.add(absolutePath);
            resultCallback.onError("");
            return;
        }

        // prepare output folder
        if (withReplace) {
            FileUtils.deleteDirectory(outputDir, false);
        }
        FileUtils.ensureDirectory(outputDir);

        ZipFile zip = null;
        try {
            // prepare zip data
            ZipAnalysis za = analyze(fileToUnzip, allowedFiles);
            if (ZipAnalysis.getException(za) != null) {
                // A failed analysis is rethrown so the catch below reports it; a malformed name
                // here means every charset failed.
                throw ZipAnalysis.getException(za);
            }
            ZipAnalysis.getSize(za);
            // Reopens with the charset on which the analysis succeeded.
            zip = openZip(fileToUnzip, ZipAnalysis.getCharset(za));

            // The trailing separator keeps the prefix test exact: with root "/out/", a path
            // "/out2/x" does not match.
            String outputRoot = outputDir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                // get next entry
                ZipEntry ze = entries.nextElement();

                // skip entries that would end up outside of the output directory
                if (!new File(outputDir, ze.getName()).getCanonicalPath().startsWith(outputRoot)) {
                    // Entries that resolve outside outputDir, e.g. names with "../", are skipped
                    // without notice and not listed.
                    continue;
                }

                // ensure that it's file, not a directory
                if (ze.isDirectory()) {
                    // Directory entries are created even when allowedFiles would exclude every
                    // file inside them.
                    FileUtils.ensureDirectory(new File(outputDir, ze.getName()));
                    continue;

                } else {
                    String ext = FileUtils.getExtension(ze.getName());

                    // check if should be really unpacked or not
                    if (allowedFiles != null) {
                        boolean skip = true;
                        for (String name : allowedFiles) {
                            if (ext.equalsIgnoreCase(name)) {
                                skip = false;
                                break;
                            }
                        }
                        if (skip) {
                            continue;
                        }
                    }
                }

                // add entity into list
                String absolutePath = new File(outputDir, ze.getName()).getAbsolutePath();
                File file = new File(absolutePath);

                // unpack only if file does not exist yet or has different size
                long compSize = ze.getSize();
                // An existing file whose length equals the entry's uncompressed size is kept as is
                // and still listed in the result.
                if (!file.exists() || file.length() != compSize) {
                    // delete older file (if exists)
                    file.delete();

                    // try to create directory
                    file.getParentFile().mkdirs();

                    // create file
                    file.createNewFile();

                    // open streams
                    BufferedInputStream isr = null;
                    BufferedOutputStream fos = null;
                    try {
                        isr = new BufferedInputStream(zip.getInputStream(ze));
                        fos = new BufferedOutputStream(new FileOutputStream(file));
                        byte[] b = new byte[10240];
                        int read;
                        // read returns -1 at end of data; the loop also stops on a zero-length read.
                        while ((read = isr.read(b)) > 0) {
                            fos.write(b, 0, read);
                        }

                        fos.flush();
                    } finally {
                        // close streams
                        if (isr != null) {
                            MapUtils.closeQuietly(isr);
                        }
                        if (fos != null) {
                            MapUtils.closeQuietly(fos);
                        }
                    }

                    // fix correct modification time of this file
                    long lModified = ze.getTime();
                    file.setLastModified(lModified);
                }

                // add unpacked item into array
                result.add(absolutePath);
            }

            // publish result and return
            resultCallback.onResult(result);

        } catch (Exception e) {
            if (isMalformed(e)) {
                // The user sees an encoding message naming the archive; other failures are only
                // logged.
                CharSequence msg = ResourceUtils.getStringFormat(fileToUnzip.getName(), R.string.problem_zip_file_encoding);
                resultCallback.onError(msg);
            } else {
                Logger.logError(e, "compute() - unzipping data");
                resultCallback.onError("");
            }
        } finally {
            if (zip != null) {
                MapUtils.closeQuietly(zip);
            }
        }
    }

    /**
     * Check if file contains archive.
     *
     * @param file input file to check
     * @return {@code true} when given file is a valid zip file, {@code false} otherwise
     */
    public static boolean isArchive(File file) {
        // check that file can be read
        if (!file.canRead()) {
            return false;
        }

        // known archive extensions
        final String lcName = FileUtils.getExtension(file.getName()).toLowerCase();
        // These extensions are accepted as archives without opening the file.
        if (lcName.equals("gpz") || lcName.equals("kmz") || lcName.equals("zip")) {
            // file is auto. recognized as zip
            return true;
        }

        // standard file of unknown type
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(file));
            // there should be at least one entry in correct ZIP file
            if (zis.getNextEntry() != null) {
                return true;
            }

            return false;

        } catch (Exception e) {
            Logger.logError(e, "isArchive(" + file + "), checking zip");
            return false;
        } finally {
            if (zis != null) {
                MapUtils.closeQuietly(zis);
            }
        }
    }

    private static boolean isMalformed(Exception e) {
        // Matches the IllegalArgumentException raised when an entry name cannot be decoded with
        // the chosen charset.
        return (e instanceof IllegalArgumentException && e.getMessage().contains("MALFORMED[1]"));
    }

    /**
     * Class for data summarization needed for Zip archive analysis.
     */
    static class ZipAnalysis {
        private final Charset charset;
        private final long size;
        private final Exception exception;

        /**
         * A non-null exception marks a failed analysis; charset is the one that was last tried.
         */
        ZipAnalysis(Charset charset, long size, Exception exception) {
            this.charset = charset;
            this.size = size;
            this.exception = exception;
        }

        static long getSize(ZipAnalysis za) {
            return za.size;
        }

        static Exception getException(ZipAnalysis za) {
            return za.exception;
        }

        static Charset getCharset(ZipAnalysis za) {
            return za.charset;
        }
    }

    /**
     * onError may be called with empty text when there is nothing to show.
     */
    interface ResultCallback {
        void onResult(List<String> result);
        void onError(CharSequence errorText);
    }

    /**
     * A simple class to differentiate between UtilsZip exceptions and common runtime ones
     */
    public static class ZipException extends RuntimeException {
        public ZipException(Exception e) {
            super(e);
        }

        public ZipException(String e) {
            super(e);
        }
    }
}
