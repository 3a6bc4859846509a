package app.locus.util2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.actionlist.TrackActions;
import app.binary.ByteArrayReader;
import app.binary.ByteArrayWriter;
import app.collections.IntList;
import app.collections.LongList;
import app.connectivity.StringUtils;
import app.context.AppContextHolder;
import app.context.AppPrefs;
import app.context.ResourceUtils;
import app.convert.LooseValueParser;
import app.crypto.DeviceIds;
import app.directory.DirectoryUtilsKt;
import app.file.StorageFile;
import app.files2.FileUtils;
import app.graphics.ColorUtils;
import app.guide.GuidanceManager;
import app.locus.background.PaidStorage;
import app.locus.core.AppHelpers;
import app.locus.rootdir.RootDir;
import app.locus.rootdir.RootDirHelper;
import app.map.action.MapContent;
import app.map.style.AutoZoomController;
import app.overlay.ItemStore;
import app.dispatch20.PathUtils;
import app.runtime.AppBase;
import app.assets.AssetUtils;
import locus.api.objects.Storable;
import app.storage.StorageRoots;
import app.toast.MessageType;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.util15.MapUtils;
import app.coroutine.AppUtils;
import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import com.lyft.kronos.DefaultParam;
import com.lyft.kronos.KronosClock;
import com.lyft.kronos.KronosTime;
import com.lyft.kronos.SyncListener;
import com.lyft.kronos.internal.AndroidSystemClock;
import com.lyft.kronos.internal.KronosClockImpl;
import com.lyft.kronos.internal.SharedPreferenceSyncResponseCache;
import com.lyft.kronos.internal.ntp.DatagramFactoryImpl;
import com.lyft.kronos.internal.ntp.DnsResolverImpl;
import com.lyft.kronos.internal.ntp.SntpClient;
import com.lyft.kronos.internal.ntp.SntpResponseCacheImpl;
import com.lyft.kronos.internal.ntp.SntpServiceImpl;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;


import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


import weltatra.android.locus.R;

import org.jetbrains.annotations.NotNull;
import util.ThrowHelpers;

/**
 * Helper functions for the application root directory, item information files,
 * input fields and error messages.
 */
@SuppressWarnings("WeakerAccess, SameParameterValue, unused")
public abstract class LocusUtils {

    // CONSTANTS

    /**
     * Flag value if field is empty.
     */
    public static final int FIELD_ERROR_EMPTY = 0;

    /**
     * Flag value if field have invalid input format.
     */
    public static final int FIELD_ERROR_FORMAT = 1;

    /**
     * Flag value if field have invalid input format and will show given error message.
     */
    public static final int FIELD_ERROR_MESSAGE = 2;


    // VARIABLES

    /**
     * Cached root application directory.
     */
    public static String rootPath;

    /**
     * Reference to {@link ItemStore}.
     */
    public static volatile ItemStore settings;
    /**
     * This lock is used only by getSettings(), so two threads cannot each create an ItemStore.
     */
    public static final Object settingsLock = new Object();

    /**
     * The points shown on the map, read from the item store ({@link #getSettings()}).
     */
    public static final PointsProvider pointsProvider = PointsProvider.INSTANCE;

    /**
     * Reference to {@link GuidanceManager}.
     */
    public static GuidanceManager cache;

    /**
     * Cached content and setting of map.
     */
    public static volatile MapContent mapState;
    /**
     * This lock is used only by getMapContent(), so only one shared MapContent is created.
     */
    public static final Object mapStateLock = new Object();

    /**
     * Lazily created NTP clock.
     */
    public static KronosClock kronosClock;


    // FUNCTIONS

    /**
     * Helper method for showing field error message on {@link EditText} control in dialogs.
     *
     * @param field {@link EditText}
     * @param errorType type of error message to show, incoming from this class
     * @param formatInfo optional information to show inside of message
     */
    public static void setFieldErrorMessage(@NonNull EditText field, int errorType, @Nullable String formatInfo) {
        // first show empty
        if (errorType == FIELD_ERROR_EMPTY) {
            field.setError(ResourceUtils.getStringRes(R.string.field_cannot_be_empty));
            return;
        }

        // next format
        if (errorType == FIELD_ERROR_FORMAT) {
            // The field's non-empty hint names the field in the message. Without a hint, a generic
            // message is used.
            if (field.getHint() != null) {
                String hint = field.getHint().toString();
                if (hint.length() > 0) {
                    field.setError(ResourceUtils.getStringFormat(new Object[]{hint}, R.string.wrong_item_x));
                    return;
                }
            }
            field.setError(ResourceUtils.getStringRes(R.string.field_value_is_not_valid));
        }

        // in last case set text from input
        if (errorType == FIELD_ERROR_MESSAGE && formatInfo != null && !formatInfo.trim().isEmpty()) {
            // A null or blank message sets nothing, so any earlier error stays on the field.
            // Unknown errorType values are also ignored.
            field.setError(formatInfo);
        }
    }

    /**
     * Method for showing error messages rather with information.
     *
     * @param code error code
     * @param codeTitle short code information
     * @param message additional message
     */
    public static void showErrorMessage(int code, String codeTitle, String message) {
        // some codes show no message at all
        if (code != 1822 && code != 10600 && code != 10601) {
            // Codes 1822, 10600 and 10601 show nothing here, even though buildErrorMessage() has
            // text for 10601. Code 10099 uses the same text but is shown as an ALERT instead of a
            // WARNING.
            ToastDuration duration = ToastDuration.MEDIUM;
            if (code == 10099) {
                // use this as information message
                SpannableStringBuilder mess = buildErrorMessage(code, message, codeTitle, true);
                ToastBuilder toast = new ToastBuilder(MessageType.ALERT, duration, null, 4);
                toast.text = mess;
                toast.show(0L);
                return;
            }
            SpannableStringBuilder mess = buildErrorMessage(code, message, codeTitle, true);
            ToastBuilder toast = new ToastBuilder(MessageType.WARNING, duration, null, 4);
            toast.text = mess;
            toast.show(0L);
        }
    }

    /**
     * Store serialized object into intent.
     */
    public static void putToIntent(@NonNull Intent intent, String key, @NonNull Storable item) {
        // The intent holds getAsBytes() output, and readFromIntent() reads it back with
        // read(byte[]).
        intent.putExtra(key, item.getAsBytes());
    }

    /**
     * Store serialized object into bundle.
     */
    public static void putToBundle(@NonNull Bundle bundle, String key, @NonNull Storable item) {
        DataWriterBigEndian writer = new DataWriterBigEndian();
        item.write(writer);
        bundle.putByteArray(key, writer.toByteArray());
    }

    /**
     * Read serialized object of given class from reader.
     */
    public static final Storable readObject(@NotNull ByteArrayReader reader, @NotNull Class clazz) {
        // peek size of stored object, placed after its version
        long position = reader.position;
        // The reader is peeked here: the version int is skipped, the size int is read, and the
        // position is rewound. Reading size + 8 bytes then hands ObjectReader the two header ints
        // plus the body and leaves the reader just past the object. For example, a size of 100
        // consumes 108 bytes.
        reader.readInt();
        int size = reader.readInt();
        reader.position = position;
        DataReaderBigEndian objectReader = new DataReaderBigEndian(reader.readBytes(size + 8));
        return Storable.read(clazz, objectReader);
    }

    /**
     * Save information item next to base file.
     *
     * @param bf base file
     * @param info information to store
     * @return created information file or null in case of problem
     */
    @Nullable
    public static StorageFile saveItemInformation(@Nullable StorageFile bf, @Nullable ItemSerializer info) {
        ILogger defaultLogger = LoggerDefault.a;
        if (bf != null && bf.exists(false)) {
            if (info != null && info.item != null) {
                // A file's info lives beside it as "<name>.info". Any old one is deleted before
                // the new one is created. Every failure path returns null after logging.
                String infoName = bf.getName().concat(".info");
                app.file.FileUtils fileUtils = app.file.FileUtils.INSTANCE;
                fileUtils.deleteFile2(bf.getParent(), infoName);
                StorageFile parent = bf.getParent();
                StorageFile infoFile = DirectoryUtilsKt.getChildFile(parent, infoName);
                try {
                    byte[] bytes = info.toXml().getBytes(kotlin.text.Charsets.UTF_8);
                    fileUtils.saveBytes2(infoFile, bytes);
                    return infoFile;
                } catch (IOException ex) {
                    LogCategory category = LogCategory.f;
                    if (category.b.a <= 6) {
                        ILogger logger = Logger.a;
                        (logger != null ? logger : defaultLogger).d(Logger.a(category, null),
                                "saveItemInformation(" + bf + ", " + info + ")", ex);
                    }
                    return null;
                }
            }
            LogCategory category = LogCategory.f;
            if (category.b.a <= 6) {
                ILogger logger = Logger.a;
                (logger != null ? logger : defaultLogger).d(Logger.a(category, null),
                        "saveItemInformation(" + bf + ", " + info + "), invalid info item", null);
                return null;
            }
        } else {
            LogCategory category = LogCategory.f;
            if (category.b.a <= 6) {
                ILogger logger = Logger.a;
                (logger != null ? logger : defaultLogger).d(Logger.a(category, null),
                        "saveItemInformation(" + bf + ", " + info + "), base file do not exists", null);
            }
        }
        return null;
    }

    /**
     * Change length of file forth and back to refresh its modification time.
     *
     * @param file file to touch
     */
    public static void touchFile(File file) {
        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "rw");
            long length = raf.length();
            // Growing the file by one byte and shrinking it back leaves the content unchanged but
            // updates the modification time. Mode "rw" creates a missing file, and errors are only
            // printed.
            raf.setLength(1L + length);
            raf.setLength(length);
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (raf != null) {
                MapUtils.closeQuietly(raf);
            }
        }
    }

    /**
     * Auxiliary function for simple saving of array list
     * into defined preferences under defined key.
     */
    public static final void putIntArrayList(@NotNull PaidStorage storage, String key, @NotNull IntList list) {
        // Only the first list.size values are stored, each as a decimal string. getArray() reads
        // them back as longs, so int lists also come back as LongList.
        ArrayList<String> strArr = new ArrayList<String>();
        int size = list.size;
        for (int i = 0; i < size; i++) {
            strArr.add(String.valueOf(list.values[i]));
        }
        storage.putStringList(key, strArr);
    }

    /**
     * Auxiliary function for simple saving of array list
     * into defined preferences under defined key.
     */
    public static final void putLongArrayList(@NotNull PaidStorage storage, @NotNull String key, @NotNull LongList list) {
        ArrayList<String> strArr = new ArrayList<String>();
        int size = list.size;
        for (int i = 0; i < size; i++) {
            strArr.add(String.valueOf(list.values[i]));
        }
        storage.putStringList(key, strArr);
    }

    /**
     * Same as {@link #putLongArrayList}, under the name the sensors' reorder handler
     * (ReorderCoroutine) calls.
     */
    public static final void putLongList(@NotNull PaidStorage storage, @NotNull String key, @NotNull LongList list) {
        putLongArrayList(storage, key, list);
    }

    // SAVING

    /**
     * Set root directory which should be used as standard directory.
     * If file do not exists, it's automatically created!
     * If function end with success value, stored root directory variable
     * is changed accordingly.
     *
     * @param rootDirectory directory to be used as root directory
     * @return if function end with success
     */
    public static boolean setRootDirectory2(@NonNull File rootDirectory) {
        // force slash at file end
        String path = rootDirectory.getAbsolutePath();
        // The trailing slash is required because every later path is built by plain concatenation.
        // For example, "/storage/x" becomes "/storage/x/", and "/storage/x/" + "data/" gives
        // "/storage/x/data/".
        if (!path.endsWith("/")) {
            path = path.concat("/");
        }

        // check if new directory is not system directory
        List<File> systemRoots = StorageRoots.INSTANCE.getRoots(true);
        // The storage roots themselves are refused. File.equals compares normalized paths, so the
        // trailing slash added above does not affect this check.
        for (File file : systemRoots) {
            if (file.equals(rootDirectory)) {
                com.dradenia.android.library.logger.Logger.logError("setRootDirectory(" + rootDirectory +
                        "), unable to set root directory to system ROOT");
                return false;
            }
        }

        // try to create directory if not exist
        boolean isRootOK;
        try {
            FileUtils.createDirectory(rootDirectory);
            isRootOK = FileUtils.isWritableDirectory(rootDirectory);
        } catch (IOException ex) {
            com.dradenia.android.library.logger.Logger.logError(ex, "setRootDirectory(" + rootDirectory + ")");
            isRootOK = false;
        }

        // The cache and the stored preference change only after this check passes. Once they
        // change, they stay changed even if creating the folders, .nomedia files or the TTS copy
        // below fails.
        if (!isRootOK) {
            // root directory cannot be created
            com.dradenia.android.library.logger.Logger.logError(
                    "setRootDirectory(" + rootDirectory + "), " +
                            "unable to set root directory");
            return false;
        }

        // update cache
        rootPath = path;

        // save new root directory in Settings
        RootDirHelper.lastUsedDirectoryPref.set(path);

        // create basic file structure
        String appName = AppUtils.getAppName();
        String appVersion = AppUtils.getVersionName();
        SimpleDateFormat creationFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'",
                Locale.getDefault());
        creationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String creationDate = creationFormat.format(new Date());
        String deviceId = DeviceIds.getUserId();
        File info = new File(rootDirectory, "info");
        FileUtils.INSTANCE.saveBytesToFile(info, ("Application: " + appName + "\n"
                + "Version: " + appVersion + "\n"
                + "Started: " + creationDate + "\n"
                + "User ID: " + deviceId + "\n").getBytes());

        // verify if not empty
        if (rootPath != null && !rootPath.isEmpty()) {

            // basic directories of the application
            String[] dirs = {DirectoryUtilsKt.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_BACKUP"), "data/", "data/config/",
                    "data/customScreen/", "data/dashboard/", "data/database/", "data/geoNames/",
                    DirectoryUtilsKt.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_GEOCACHING_2"), "data/import/", "data/media/",
                    "data/media/audio/", "data/media/photo/", "data/media/video/", "data/media/screenshots/",
                    "data/media/others/", "data/nav_audio/", "data/nmea/",
                    DirectoryUtilsKt.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_SRTM"),
                    "data/tts/", DirectoryUtilsKt.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_EXPORT_2"), "icons/", "icons/cursors/",
                    "icons/navigation/", "logs/", DirectoryUtilsKt.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAP_ITEMS_2"),
                    DirectoryUtilsKt.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_ONLINE_2"),
                    DirectoryUtilsKt.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_ONLINE_2").concat("custom"),
                    DirectoryUtilsKt.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_PERSONAL_2"),
                    DirectoryUtilsKt.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_VECTOR"),
                    DirectoryUtilsKt.getDefaultFolderPrefix("KEY_S_DEFAULT_FOLDER_MAPS_VECTOR").concat("_themes")};

            // create directory for each item in DIRS list
            for (String dirName : dirs) {
                // create file and folder itself
                File folder = new File(rootPath + dirName);
                //noinspection ResultOfMethodCallIgnored
                folder.mkdirs();
            }

            // create library directories for media scanning
            try {
                // A failure here is only logged and does not fail the root change.
                FileUtils.createNoMediaFile3(new File(rootPath + "data/import/"));
                FileUtils.createNoMediaFile3(new File(rootPath + "data/nav_audio/"));
                FileUtils.createNoMediaFile3(new File(rootPath + "icons/"));
            } catch (Exception ex) {
                com.dradenia.android.library.logger.Logger.logError(ex, "createNoMediaFiles()");
            }

            // notify about new root directory
            File newRoot = getRootDirectory();
            // getRootDirectory() above sees the non-empty rootPath set earlier and returns it
            // directly, so it does not call back into setRootDirectory2().
            LogCategory category = LogCategory.f;
            if (category.b.a <= 2) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.INSTANCE : logger).verbose(Logger.buildTag(category, null),
                        "onRootDirectorySet(" + newRoot + ")");
            }

            // copy default TTS en pack (from assets to "data/tts/")
            File ttsFileDst = new File(PathUtils.join(rootPath, "data/tts/en_latest.tts"));
            // The copy happens when the file is missing or when AppPrefs.isAnyOptionEnabled() is
            // true. An empty asset writes nothing, so the deleted file stays absent.
            boolean doFileCopy = !FileUtils.exists5(ttsFileDst) || AppPrefs.isAnyOptionEnabled();
            if (doFileCopy) {
                // clean possible non completed file
                FileUtils.deleteQuietly3(ttsFileDst, true);

                // load bytes from assets
                byte[] bytes = null;
                byte[] loaded = AssetUtils.loadAsset("tts_commands/en.tts");
                if (loaded.length != 0) {
                    bytes = loaded;
                }
                if (bytes != null) {
                    // save bytes to file
                    FileUtils.INSTANCE.saveBytes3(bytes, ttsFileDst, false);
                }
            }
        } else {
            return false;
        }

        // success
        return true;
    }

    /**
     * This writes the same ObjectWriter form as putToBundle() straight into writer.
     */
    public static final void writeMessage(@NotNull ByteArrayWriter writer, @NotNull Storable item) {
        DataWriterBigEndian writer2 = new DataWriterBigEndian();
        item.write(writer2);
        writer.write(writer2.toByteArray());
    }

    public static void checkKeyNotEmpty(String key) {
        // A key that is blank after trimming is rejected. A null key fails at trim().
        if (key.trim().equals("")) {
            ThrowHelpers.illegalArgument("'Key' cannot be empty");
        }
    }

    @Nullable
    public static File chooseRootDirectory(@NonNull ArrayList<File> options) {
        // check incoming options size
        if (options.isEmpty()) {
            // An empty list gives null, and a single option is returned without checking its
            // contents.
            return null;
        } else if (options.size() == 1) {
            return options.get(0);
        }

        // check if there is already some root selected
        String lastRoot = (String) RootDirHelper.lastUsedDirectoryPref.get();
        // The stored root wins whenever it is among the options, regardless of how much data the
        // others hold.
        if (!lastRoot.isEmpty()) {
            File lastRootFile = new File(lastRoot);
            if (options.contains(lastRootFile)) {
                // return found last root directory
                return lastRootFile;
            }
        }

        // The option with the largest data/database/ folder is picked. Because the comparison is
        // strict, ties keep the earliest index, and if every option is empty the first one is
        // chosen.
        long maxStorageSize = Long.MIN_VALUE;
        int maxStorageSizeIndex = 0;

        for (int i = 0; i < options.size(); i++) {
            // measure size of saved data inside
            File fileDb = new File(options.get(i), "data/database/");
            long dirSize = AppHelpers.getDirectoryStats(fileDb).sizeBytes;

            // is it bigger than previous
            if (dirSize > maxStorageSize) {
                maxStorageSize = dirSize;
                maxStorageSizeIndex = i;
            }
        }

        // return option with biggest amount of data
        return options.get(maxStorageSizeIndex);
    }

    @Nullable
    public static String getRootDirectoryPath() {
        // The root is re-resolved when nothing is cached or the cached path no longer exists. Any
        // exception is only logged.
        if (rootPath == null || !FileUtils.isValidExistingPath(rootPath)) {
            try {
                // get list of all possible root directories
                ArrayList<File> rootAppDirs = RootDirHelper.getAppRootDirs(true);
                // With no candidates, the current cache is returned as is, even if it is null or
                // no longer exists.
                if (rootAppDirs.isEmpty()) {
                    return rootPath;
                }

                // generate options and try to choose root based on that
                ArrayList<File> options = RootDirHelper.getValidatedAppDirs(rootAppDirs);
                File chosenRoot = chooseRootDirectory(options);

                if (chosenRoot == null || !setRootDirectory2(chosenRoot)) {
                    // Within the first 60 000 ms of uptime, a failed choice returns the cached
                    // value unchanged, which may be null, and no fallback is tried.
                    if (SystemClock.elapsedRealtime() < 60000L) {
                        // sometimes Android incorrectly reports unmounted SDcard just after boot
                        return rootPath;
                    }
                    String lastRootPath = (String) RootDirHelper.lastUsedDirectoryPref.get();
                    // The fallback runs only when no root was ever stored. If one was stored,
                    // nothing changes and the old rootPath is returned. Otherwise the first
                    // possible directory that setRootDirectory2() accepts wins.
                    boolean isUnknownRootDir = !StringUtils.isNotEmpty(lastRootPath);
                    if (isUnknownRootDir) {
                        // no root directory used before, use first possible one
                        List<RootDir> apps7dirs = RootDirHelper.getPossibleAppRootDirs();
                        for (int i = 0; i < apps7dirs.size(); i++) {
                            File fd = apps7dirs.get(i).dir;
                            if (setRootDirectory2(fd)) {
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                com.dradenia.android.library.logger.Logger.logError(ex, "createRoot()");
            }
        }

        // return root directory
        return rootPath;
    }

    /**
     * Get current time based on NTP servers. Cached NTP response is used if available, otherwise
     * a new synchronization is requested and system time is returned.
     *
     * @return current time in milliseconds
     */
    public static long getNetworkTime() {
        // create Kronos clock if needed
        KronosClock clock = kronosClock;
        // The clock is built once and kept in kronosClock. Later calls reuse it without a lock.
        if (clock == null) {
            ArrayList<String> ntpHostPool = new ArrayList<String>();
            ntpHostPool.add("time.google.com");
            Context context = AppContextHolder.getApp();
            SyncListener syncListener = null;
            long maxResponseTime = DefaultParam.INSTANCE.getMAX_NTP_RESPONSE_TIME_MS();
            AndroidSystemClock deviceClock = new AndroidSystemClock();
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences("com.lyft.kronos.shared_preferences", 0);
            SharedPreferenceSyncResponseCache prefsCache = new SharedPreferenceSyncResponseCache(sharedPreferences);
            DnsResolverImpl dnsResolver = new DnsResolverImpl();
            DatagramFactoryImpl datagramFactory = new DatagramFactoryImpl();
            SntpClient ntpClient = new SntpClient(deviceClock, dnsResolver, datagramFactory);
            SntpResponseCacheImpl responseCache = new SntpResponseCacheImpl(prefsCache, deviceClock);
            SntpServiceImpl timeService = new SntpServiceImpl(ntpClient, deviceClock, responseCache, syncListener, ntpHostPool,
                    6000L, 900000L, 10800000L, maxResponseTime);
            clock = new KronosClockImpl(timeService, deviceClock);
            kronosClock = clock;
        }

        // read cached response: the NTP time if a valid sync is cached (a new sync is started in
        // the background when needed), else the system time
        KronosTime time = clock.getCurrentTime();
        return time.getPosixTimeMs();
    }

    /**
     * Check if map content was already created.
     *
     * @return {@code true} if map content exists
     */
    public static boolean isMapStateInitialized() {
        return mapState != null;
    }

    /**
     * Get instance of application context.
     *
     * @return instance of application context
     */
    public static AppBase getAppContext() {
        return (AppBase) AppContextHolder.getApp();
    }

    /** The application's store configuration, created on first use. */
    private static store.StoreConfig storeConfig;

    /**
     * Get the application's store configuration: the package name under which its purchases are
     * listed.
     *
     * @return the store configuration
     */
    public static synchronized store.StoreConfig getConfig() {
        if (storeConfig == null) {
            storeConfig = new store.StoreConfig(getAppContext().getPackageName());
        }
        return storeConfig;
    }

    /**
     * Get default data store.
     *
     * @return {@link TrackActions} object
     */
    public static TrackActions getDataStore() {
        return ((AppBase) AppContextHolder.getApp()).getSettings2();
    }

    /**
     * The app's handler of intents and tasks: the same object as {@link #getDataStore()} (the
     * application's IntentTaskHandler), under the name the key bindings use.
     *
     * @return {@link TrackActions} object
     */
    public static TrackActions getTaskHandler() {
        return getDataStore();
    }

    // ITEM MANAGEMENT

    @NonNull
    public static Vector<File> listFilesFiltered(@NonNull String folder, @NonNull FileFilter filter) {
        File[] files;
        try {
            // load files from selected folder
            File f = new File(folder);
            // This method never returns null. A missing folder, a null listFiles() result, or an
            // exception all give a new empty Vector.
            if (!f.exists()) {
                files = new File[0];
            } else {
                files = f.listFiles(filter);
                if (files == null) {
                    files = new File[0];
                }
            }
        } catch (Exception e) {
            com.dradenia.android.library.logger.Logger.logError("getFiles2(), folder: " + folder);
            files = new File[0];
        }

        // return results
        if (files.length == 0) {
            return new Vector<File>();
        }

        Vector<File> vector = new Vector<File>();
        Collections.addAll(vector, files);
        return vector;
    }

    /**
     * Get general application guidance cache. Only one instance of this type for application should
     * be used. If it does not exist yet, it's created automatically.
     *
     * @return instance of {@link GuidanceManager}
     */
    /**
     * The guidance manager under the name its Kotlin callers use: active state, current guide and
     * guidance listeners. Same instance as {@link #getCache()}.
     */
    @NonNull
    public static GuidanceManager getInstance() {
        return getCache();
    }

    @NonNull
    public static GuidanceManager getCache() {
        // The cache is created on first call, without a lock.
        if (cache == null) {
            cache = new GuidanceManager();
        }
        return cache;
    }

    /**
     * Get information file for given base file.
     *
     * @param bf base file
     * @return information file or null if base file does not exist
     */
    @Nullable
    public static StorageFile getInfoFile(@NonNull StorageFile bf) {
        // check items
        if (!bf.exists(false)) {
            return null;
        }

        // create info file, based on type is selected item file or folder
        if (bf.document.isDirectory()) {
            // folder
            return bf.findFile2("information.info");
        } else {
            // file
            return bf.getParent().findFile2(bf.getName().concat(".info"));
        }
    }

    /**
     * Load information item for selected base file.
     *
     * @param bf base file for which info item should be loaded
     * @return loaded item model
     */
    @Nullable
    public static ItemSerializer getInfoItem2(@NonNull File bf) {
        return readInfoItem(getInfoFile(new StorageFile(bf)));
    }

    @Nullable
    public static ItemSerializer readInfoItem(@Nullable StorageFile infoFile) {
        // verify it's info file
        if (infoFile == null
                || !FileUtils.getExtension(infoFile.getPath2()).equals("info")) {
            return null;
        }

        // try to load item model
        try {
            // The file is accepted only when its extension is "info" and the parsed model has an
            // item. The model then remembers its source file, and read errors are logged rather
            // than thrown.
            ItemSerializer model = new ItemSerializer(app.file.FileUtils.INSTANCE.loadBytes2(infoFile));

            // check if there is valid item
            if (model.item != null) {
                // set information file
                model.file = infoFile;

                // return valid model
                return model;
            }
        } catch (Exception ex) {
            // exception with reading data from info file
            LogCategory category = LogCategory.f;
            if (category.b.a <= 5) {
                ILogger logger = Logger.a;
                (logger == null ? LoggerDefault.a : logger).c(Logger.a(category, null),
                        "getInfoItem(" + infoFile + "), unable to read data from info: " + infoFile, ex);
            }
        }

        return null;
    }

    // SETTINGS

    /**
     * Auxiliary function for simple loading of array list
     * from defined preferences under defined key.
     */
    @SuppressWarnings("unchecked")
    public static final LongList getArray(@NotNull PaidStorage storage, @NotNull String key) {
        // The stored strings are parsed in order, so the result keeps the saved order.
        List<String> response = storage.getStringList(key);
        LongList values = new LongList((long[]) null);
        Iterator<String> iterator = response.iterator();

        while (iterator.hasNext()) {
            String vl = iterator.next();
            values.add(LooseValueParser.parseLong(vl));
        }
        return values;
    }

    /**
     * Same as {@link #getMapContent()}: the shared map content, created on first use (the name
     * most callers use).
     */
    @NonNull
    public static MapContent getMapState() {
        return getMapContent();
    }

    /**
     * Same as {@link #getMapContent()}: the shared map content, under the name the map settings
     * screen uses (it registers as a listener of the content's layer changes).
     */
    @NonNull
    public static MapContent get() {
        return getMapContent();
    }

    /**
     * Same as {@link #getMapContent()}: the shared map content, under the name the POI alert
     * service uses to refresh the map.
     */
    @NonNull
    public static MapContent getMapView() {
        return getMapContent();
    }

    /**
     * Get shared map content. If it does not exist yet, it's created.
     *
     * @return instance of {@link MapContent}
     */
    @NonNull
    public static MapContent getMapContent() {
        MapContent content = mapState;
        if (content == null) {
            // mapState is read once into a local and checked again under the lock, so a racing
            // thread reuses the instance already made.
            synchronized (mapStateLock) {
                content = mapState;
                if (content == null) {
                    content = new MapContent(true, 4);
                    // the main map shows the app's items (the library's visible points and tracks)
                    content.setItemManager(getSettings());
                    content.autoZoomController = new AutoZoomController(content);
                    content.isGlobalContent = true;
                    mapState = content;
                }
            }
        }
        return content;
    }

    /**
     * Get {@link ItemStore}. This will check existing item if it's created or
     * not. If not, a new one will be created.
     *
     * @return instance of {@link ItemStore}
     */
    @NonNull
    public static ItemStore getSettings() {
        if (settings == null) {
            synchronized (settingsLock) {
                if (settings == null) {
                    settings = new ItemStore();
                }
            }
        }

        return settings;
    }

    // UI MANAGEMENT

    public static SpannableStringBuilder buildMessage(int code, CharSequence message) {
        // The code name is empty, so the last line reads only "code: N".
        return buildErrorMessage(code, message, "", true);
    }

    public static SpannableStringBuilder buildErrorMessage(int code,
                                                           CharSequence operation, String codeName, boolean addErrorCodeToText) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // deal with possible "unknown error" which should have custom message
        if (code == 10099) {
            // The caller's operation text is replaced, so code 10099 always shows the connection
            // hint.
            sb.append(ResourceUtils.getStringRes(R.string.problem_with_internet_connection));
            operation = ResourceUtils.getStringRes(R.string.check_connection_or_try_again_later);
        } else if (code == 10601) {
            sb.append(ResourceUtils.getStringRes(R.string.process_aborted));
        } else {
            String rez;
            if (code == 5424) {
                rez = ResourceUtils.getStringRes(R.string.live_tracking_unable_to_enter_room);
            } else {
                rez = "";
            }
            if (StringUtils.isNotEmpty(rez)) {
                sb.append(rez);
            }
        }

        // deal without specification
        if (sb.length() == 0) {
            // This lookup runs only when no specific text was added above. Codes mapped to "" add
            // no text, leaving only the operation and the code line.
            String additionalSpace = null;
            switch (code) {
                case 92:
                    additionalSpace = "map_download_limit_reached_03";
                    break;
                case 14:
                    additionalSpace = "locus_store_under_maintenance";
                    break;
                case 121:
                    additionalSpace = "voucher_code_invalid";
                    break;
                case 122:
                    additionalSpace = "voucher_code_consumed";
                    break;
                case 3011:
                case 3012:
                case 3013:
                    additionalSpace = "";
                    break;
                case 3041:
                case 3042:
                    additionalSpace = "";
                    break;
                case 3021:
                case 3022:
                    additionalSpace = "";
                    break;
                case 3043:
                    additionalSpace = "device_still_used";
                    break;
                case 3023:
                    additionalSpace = "server_code_max_amount_of_devices_reached";
                    break;
                default:
                    additionalSpace = "unknown_problem";
                    break;
            }
            // translate
            if (StringUtils.isNotEmpty(additionalSpace) && !additionalSpace.equals("ONLY_CODE")) {
                sb.append(ResourceUtils.getStringByName(additionalSpace, additionalSpace));
            }
        }

        // append operation on new line
        if (StringUtils.isNotEmpty(operation)) {
            // When there is no other text, the operation becomes the main text. Otherwise it
            // follows a blank line in the reduced style.
            if (sb.length() == 0) {
                sb.append(operation);
            } else {
                sb.append("\n\n");
                ColorUtils.appendText(sb, operation, 0.8f, 0, 0, 96);
            }
        }

        // append original code
        if (addErrorCodeToText) {
            if (sb.length() > 0) {
                sb.append("\n\n");
            }

            // The code line always comes last. For example, codeName "sync" with code 92 ends with
            // "sync, code: 92".
            String cn =
                    StringUtils.isNotEmpty(codeName) ? codeName + ", " : "";
            cn += "code: " + code;
            ColorUtils.appendText(sb, cn, 0.8f, 0, 0, 96);
        }

        return sb;
    }

    // SETTINGS MANAGEMENT

    /**
     * Get current root directory of application. If there is no cached root directory,
     * last used directory from settings is tried.
     *
     * @return root directory as a {@link File} object
     */
    @Nullable
    public static File getRootDirectory() {
        AppContextHolder.getApp();
        return findRootDirectory();
    }

    /**
     * Helper method for finding root directory. This method never selects new
     * root directory of application, it only uses cached or last used directory.
     *
     * @return found root directory
     */
    @Nullable
    public static File findRootDirectory() {
        if ((rootPath != null) && (rootPath.length() > 0)) {
            return new File(rootPath);
        }

        // read last used directory
        String path = (String) RootDirHelper.lastUsedDirectoryPref.get();
        // The cached path is returned above without checking that it exists. The stored path goes
        // through setRootDirectory2(), which validates it again and rebuilds the folder structure.
        if (StringUtils.isNotEmpty(path)) {
            File rootDir = new File(path);
            if (rootDir.exists() && setRootDirectory2(rootDir)) {
                return rootDir;
            }
        }

        return null;
    }

    /**
     * Read serialized object from intent.
     *
     * @return loaded object or null if intent does not contain it
     */
    @Nullable
    public static Storable readFromIntent(@NonNull Intent intent, String key, Class clazz) {
        try {
            byte[] data = intent.getByteArrayExtra(key);
            if (data != null) {
                // clazz needs an accessible no-argument constructor. A missing key gives null, not
                // an exception.
                Storable item = (Storable) clazz.newInstance();
                item.read(data);
                return item;
            }
            return null;
        } catch (Throwable t) {
            // Any failure, including a checked one from reflection or item.read(), is rethrown
            // unchecked. It is never wrapped or swallowed.
            throw sneakyThrow(t);
        }
    }

    // AUXILIARY VALUES GETTERS

    /**
     * Get validated text from field using defined validation format. If
     * validation pattern fails, given text failure message is shown.
     *
     * @param field input field
     * @param patternText text used for pattern validation
     * @return validated text or null
     */
    @Nullable
    public static String getValidatedText(@NonNull EditText field, @Nullable String patternText) {
        String text = getText(field, true);
        if (text == null) {
            return null;
        }

        if (patternText != null && !patternText.isEmpty()) {
            // The whole trimmed text must match, not just a part of it. The pattern is compiled on
            // every call, and an invalid pattern throws.
            Pattern pattern = Pattern.compile(patternText);
            Matcher matcher = pattern.matcher(text);
            if (!matcher.matches()) {
                showFieldError(field, FIELD_ERROR_FORMAT);
                return null;
            }
        }

        // return valid text
        return text;
    }

    public static String getText(@NonNull EditText et, boolean showError) {
        // The text is trimmed, so whitespace-only input counts as empty, and the trimmed value is
        // what callers receive.
        String value = et.getText().toString().trim();

        // check for empty value
        if (value.length() == 0) {
            if (showError) {
                showFieldError(et, FIELD_ERROR_EMPTY);
            }
            return null;
        }

        return value;
    }

    /**
     * Load double value from given {@link EditText}. If text returned from
     * control is not valid, value is shown in UI.
     *
     * @param et field where value is set
     * @param canBeEmpty if given value for empty field is valid
     * @param showError if error should be shown
     * @return converted text from field or Double.NaN if not valid
     */
    public static double getDoubleValue(@NonNull EditText et, boolean canBeEmpty, boolean showError) {
        // load text from input field
        String sValue = getText(et, showError);
        if (sValue == null) {
            return Double.NaN;
        }

        // A parse failure and a typed "0" both give 0.0. With canBeEmpty false, "0" is therefore
        // rejected as a format error. With canBeEmpty true, unparsable text returns 0.0. An empty
        // field gives NaN in both cases.
        double value = LooseValueParser.parseDoubleOrZero(sValue);
        if (value != 0.0 || canBeEmpty) {
            return value;
        }

        // notify user about problem
        if (showError) {
            showFieldError(et, FIELD_ERROR_FORMAT);
        } else {
            // When errors are not shown, any earlier error on the field is cleared.
            et.setError(null);
        }
        return Double.NaN;
    }

    /**
     * Requests of zero or less always succeed. Available bytes are floored to whole MB and must be
     * strictly greater than the request, so 500 MB free with 500 requested gives false.
     */
    public static boolean isEnoughFreeSpace2(long sizeMbToStore, String dir) {
        // zero or minus means unlimited free space
        if (sizeMbToStore <= 0L)
            return true;

        // The directory must exist before its free space is measured. If it cannot be created, the
        // result is false.
        try {
            // we need folder which should be created if not exist
            FileUtils.createDirectory(new File(dir));
        } catch (IOException ex) {
            // failed to create dir
            com.dradenia.android.library.logger.Logger.logError(ex,
                    "isEnoughFreeSpace(" + dir + ", " + sizeMbToStore + ", false)");
            return false;
        }

        // available space is in bytes, convert to megabytes
        return (int) (AppHelpers.getAvailableSpace(new File(dir)) / 1048576L) > sizeMbToStore;
    }

    public static boolean isCacheInitialized() {
        return cache != null;
    }

    /**
     * Method used for showing error message for some field.
     *
     * @param field edit view for which error is set
     * @param errorType type of problem
     */
    public static void showFieldError(@NonNull EditText field, int errorType) {
        // Passing "" means only FIELD_ERROR_EMPTY and FIELD_ERROR_FORMAT have any effect through
        // this method.
        setFieldErrorMessage(field, errorType, "");
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The generic cast is erased, so a checked throwable propagates without being declared.
        // This method never returns. Its RuntimeException return type only lets callers write
        // "throw sneakyThrow(t)" so the compiler sees that the path ends.
        throw (T) thrown;
    }

    /**
     * The app's database-sync module (its settings and actions are in the sync package).
     */
    @NonNull
    public static modules.SyncModuleImpl getSyncModule() {
        return modules.SyncModuleImpl.INSTANCE;
    }

    /**
     * The app's core: the application object that owns the app's managers and settings. Before
     * the application is created there is none, and asking for it throws, as the init step's
     * check expects when the core is not there.
     */
    public static AppBase getCoreModule() {
        return getAppContext();
    }
}
