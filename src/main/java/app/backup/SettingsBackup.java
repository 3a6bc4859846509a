/*
 * Backs up and restores app settings in two parts: syncable shared preferences, serialized into a
 * single "_various/settings" zip entry, and a fixed list of config files. backup writes typed
 * records (an int tag, a UTF key, then the value) and ends them with tag 100. It then copies the
 * config files named by resolvePaths. restore first clears the syncable keys and then replays the
 * records, skipping secret keys unless the device-id record matches the local Android ID. Any
 * other entry is restored only if it equals one of the resolved config paths.
 */
package app.backup;

import android.content.ContextWrapper;
import android.content.SharedPreferences;

import com.dradenia.android.library.logger.Logger;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.services.Type;
import com.dradenia.locus.settings.SettingsKeys;

import app.runtime.AppBase;
import app.backup5.AnalysisFileContent;
import app.backup5.BackupCategory;
import app.backup5.BackupHandler;
import app.backup5.BackupType;
import app.ui.common.CommonUtils;
import app.context.AppContextHolder;
import app.context.ResourceUtils;
import app.convert.LooseValueParser;
import kotlin.coroutines.Continuation;
import app.crypto.UserCrypto;
import app.drive.ActionRunner;
import app.files2.FileUtils;
import app.util5.ConvertUtils;
import app.layout.compose.ProgressCallback;
import kotlin.collections.ArraysKt;
import app.nogo.NoGoPlaceManager;
import kotlin.io.FilesKt;
import app.screen.TrainingManager;
import app.streams.StreamUtils;
import app.text2.StringUtils2;
import app.toast.Toaster;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class SettingsBackup extends BackupHandler {
    /**
     * Returned as-is by getTypes, so settings take part in both USER and MIGRATE backups.
     */
    public final BackupType[] sourceTypes = {BackupType.USER, BackupType.MIGRATE};

    /**
     * Holds mostly paths relative to the base folder, plus one absolute path from
     * NoGoPlaceManager; resolvePaths turns these into the forms that backup and restore compare
     * against.
     */
    public final String[] configPaths;

    public SettingsBackup() {
        // Double-checked creation of the NoGoPlaceManager singleton, done before getStorageFile is
        // called below. The lock is a string literal, and Java interns literals, so every block
        // that synchronizes on "NoGoTools" shares one monitor.
        if (NoGoPlaceManager.instance == null) {
            synchronized ("NoGoTools") {
                if (NoGoPlaceManager.instance == null) {
                    NoGoPlaceManager.instance = new NoGoPlaceManager();
                }
            }
        }
        this.configPaths = new String[]{
                "data/config/config.db",
                "data/config/live_tracking2.lb",
                "data/config/quick_add_point.lb",
                "data/config/quick_bookmark.lb",
                "data/config/wms_maps.lb",
                "data/config/wmts_maps.lb",
                "data/config/wfs_maps.lb",
                "data/config/zenvaRioVisited.lb",
                "data/config/trainingManager.lb",
                NoGoPlaceManager.getStorageFile().getAbsolutePath(),
                "data/config/ntrip.db"
        };
    }

    @Override
    public BackupCategory getCategory() {
        return BackupCategory.SETTINGS;
    }

    @Override
    public String getTitle() {
        // A limit of -1 means joinToString never truncates, so the "..." argument is never used.
        // The trailing ellipsis in the title comes from the last array element.
        return ArraysKt.joinToString(new String[]{
                ResourceUtils.getStringRes(weltatra.android.locus.R.string.settings),
                ResourceUtils.getStringRes(weltatra.android.locus.R.string.live_tracking),
                ResourceUtils.getStringRes(weltatra.android.locus.R.string.quick_new_point),
                ResourceUtils.getStringRes(weltatra.android.locus.R.string.quick_www_bookmark),
                ResourceUtils.getStringRes(weltatra.android.locus.R.string.audio_coach),
                Type.WMS.getTitle(),
                Type.WMTS.getTitle(),
                "\u2026"
        }, ", ", "", "", -1, "...", null);
    }

    @Override
    public String getDescription() {
        return ResourceUtils.getStringRes(weltatra.android.locus.R.string.settings);
    }

    @Override
    public long getRequiredSpace() {
        return 1L;
    }

    @Override
    public BackupType[] getTypes() {
        return this.sourceTypes;
    }

    @Override
    public boolean shouldInclude(File baseFolder) {
        // Before reporting inclusion, this stops the TrainingManager and deletes every resolved
        // config file under baseFolder. It always returns true.
        TrainingManager.destroy();
        Iterator<String> it = resolvePaths(baseFolder).iterator();
        while (it.hasNext()) {
            FileUtils.deleteQuietly3(new File(baseFolder, it.next()), true);
        }
        return true;
    }

    @Override
    public boolean backup(ZipOutputStream out, File baseDir, ProgressCallback stream) throws IOException {
        ContextWrapper context = AppContextHolder.getContext();
        ByteArrayOutputStream buffer = null;
        DataOutputStream dataStream = null;
        byte[] payload;
        try {
            buffer = new ByteArrayOutputStream();
            dataStream = new DataOutputStream(buffer);
            // first entry identifies the device that created the backup
            dataStream.writeInt(0);
            // Written with tag 0, so restore reads it with readUTF like any string record. Its
            // reserved key carries the Android ID instead of a preference value.
            dataStream.writeUTF("KEY_S_TEMP_LAST_USED_MAP_ID");
            dataStream.writeUTF(UserCrypto.getAndroidId());
            // Only keys that pass isSyncableKey are written. A value of any type not handled below
            // is logged and left out, so the stream still contains only complete records.
            Map<String, ?> all = SettingsKeys.getPreferences(context).getAll();
            for (String key : all.keySet()) {
                Object value = all.get(key);
                if (!SettingsKeys.isSyncableKey(key)) {
                    continue;
                }
                // Tags: 0 String, 1 Boolean, 2 Integer, 4 Float, 5 Long, and 100 ends the stream.
                // Restore's switch relies on these same numbers. Example: a Boolean key "x" set to
                // true is written as int 1, UTF "x", then one boolean byte.
                if (value instanceof String) {
                    dataStream.writeInt(0);
                    dataStream.writeUTF(key);
                    dataStream.writeUTF(String.valueOf(value));
                } else if (value instanceof Boolean) {
                    dataStream.writeInt(1);
                    dataStream.writeUTF(key);
                    dataStream.writeBoolean((Boolean) value);
                } else if (value instanceof Integer) {
                    dataStream.writeInt(2);
                    dataStream.writeUTF(key);
                    dataStream.writeInt(LooseValueParser.parseIntOr(0, value));
                } else if (value instanceof Float) {
                    dataStream.writeInt(4);
                    dataStream.writeUTF(key);
                    dataStream.writeFloat(LooseValueParser.parseFloat(value));
                } else if (value instanceof Long) {
                    dataStream.writeInt(5);
                    dataStream.writeUTF(key);
                    dataStream.writeLong(LooseValueParser.parseLong(value));
                } else {
                    Logger.logWarning("getPreferences(), unknown value type:" + value + " for key:" + key);
                }
            }
            // end-of-data marker
            dataStream.writeInt(100);
            // writeUTF throws UTFDataFormatException for a string that encodes to more than 65535
            // bytes. The catch below turns that into a null payload.
            payload = buffer.toByteArray();
        } catch (Exception e) {
            Logger.logError(e, "getPreferences()");
            // Any failure during serialization leaves payload null, so backup returns false
            // without adding the settings entry or copying config files.
            payload = null;
        } finally {
            if (buffer != null) {
                ConvertUtils.INSTANCE.closeQuietly(buffer);
            }
            if (dataStream != null) {
                ConvertUtils.INSTANCE.closeQuietly(dataStream);
            }
        }
        // A successful payload always holds at least the device record and the terminator, so in
        // practice this test only rejects null.
        if (payload != null && payload.length != 0) {
            LogCategory category = LogCategory.GENERAL;
            // debug-level message, written only when the category allows it
            if (category.minLevel.priority <= 3) {
                ILogger logger = com.dradenia.kmp.logger.Logger.instance;
                (logger == null ? LoggerDefault.INSTANCE : logger)
                        .debug(com.dradenia.kmp.logger.Logger.createTag(category, null), "backupItem, backup settings", null);
            }
            // This entry name must match the one checked by matchesContent and restore.
            out.putNextEntry(new ZipEntry("_various/settings"));
            out.write(payload);
            out.closeEntry();
            TrainingManager trainingManager = TrainingManager.instance;
            if (trainingManager != null) {
                // The training state is saved before the config files are copied in the loop
                // below.
                trainingManager.saveToStorage();
            }
            for (String path : resolvePaths(baseDir)) {
                // Each resolved path is copied through the inherited backupFile, relative to
                // baseDir.
                backupFile(out, baseDir, path, false, stream);
            }
            return true;
        }
        return false;
    }

    @Override
    public Object computeData(File baseFolder, Continuation<? super Long> $completion) {
        // A fixed estimate of 1048576 bytes (1024 × 1024), returned at once without suspending.
        return new Long(1048576L);
    }

    @Override
    public boolean matchesContent(AnalysisFileContent content) {
        for (String file : content.files) {
            // A case-insensitive match on the settings entry alone is enough to claim the archive.
            if (CommonUtils.isSameIgnoreCase(file, "_various/settings")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean restore(File targetFolder, InputStream input, String entryName, ActionRunner messageSink) {
        if (entryName.equals("_various/settings")) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            // The whole entry is buffered in memory before parsing.
            StreamUtils.copy(input, buffer, null);
            byte[] payload = buffer.toByteArray();
            // An empty entry shows an unsuccessful toast but still returns true, so the entry
            // counts as handled.
            if (payload != null && payload.length != 0) {
                String localAndroidId = UserCrypto.getAndroidId();
                SharedPreferences.Editor prefEditor = SettingsKeys.getPreferences((AppBase) AppContextHolder.getApp()).edit();
                // Every syncable key now stored is removed and committed first. Syncable keys that
                // are missing from the backup therefore end up unset instead of keeping their
                // local values.
                for (String key : SettingsKeys.getPreferences(AppContextHolder.getFallbackActivity()).getAll().keySet()) {
                    if (SettingsKeys.isSyncableKey(key)) {
                        prefEditor.remove(key);
                    }
                }
                prefEditor.commit();
                DataInputStream dataStream = null;
                try {
                    ByteArrayInputStream memoryIn = new ByteArrayInputStream(payload);
                    dataStream = new DataInputStream(memoryIn);

                    // This starts false and is set only by the device record. Backup writes that
                    // record first, so every later secret key is judged against it, while any
                    // record read before it would be treated as coming from another device.
                    boolean sameDeviceId = false;
                    while (true) {
                        // The loop ends only on tag 100 or on an exception such as an
                        // EOFException. In both cases the edits gathered so far are committed
                        // after the try.
                        int mappingVersion = dataStream.readInt();
                        if (mappingVersion == 100) {
                            break;
                        }
                        String key = dataStream.readUTF();
                        if (key.equals("KEY_S_TEMP_LAST_USED_MAP_ID")) {
                            String otherDeviceId = dataStream.readUTF();
                            sameDeviceId = otherDeviceId.equals(localAndroidId);
                            Logger.logWarning("restorePreferences(), same device: " + sameDeviceId + " ( " + localAndroidId + " vs " + otherDeviceId + " )");
                        } else {
                            // Example: a secret key in a backup from another device gets allow =
                            // false, but its value is still read below so the stream stays
                            // aligned.
                            boolean allow = SettingsKeys.isSyncableKey(key);
                            // secret keys are restored only on the device that created the backup
                            if (allow && !sameDeviceId) {
                                // Secret keys are compared case-insensitively.
                                List<String> secrets = SettingsKeys.getSecretKeys();
                                Iterator<String> iter = secrets.iterator();
                                while (true) {
                                    if (!iter.hasNext()) {
                                        break;
                                    }
                                    if (iter.next().equalsIgnoreCase(key)) {
                                        allow = false;
                                        break;
                                    }
                                }
                            }
                            // The value is always consumed, even when it is not applied, so the
                            // next readInt lands on the next tag. An unrecognised tag consumes no
                            // value bytes.
                            switch (mappingVersion) {
                                case 0:
                                    String value = dataStream.readUTF();
                                    if (allow) prefEditor.putString(key, value);
                                    break;
                                case 1:
                                    boolean b = dataStream.readBoolean();
                                    if (allow) prefEditor.putBoolean(key, b);
                                    break;
                                case 2:
                                    int i = dataStream.readInt();
                                    if (allow) prefEditor.putInt(key, i);
                                    break;
                                case 4:
                                    float f = dataStream.readFloat();
                                    if (allow) prefEditor.putFloat(key, f);
                                    break;
                                case 5:
                                    long l = dataStream.readLong();
                                    if (allow) prefEditor.putLong(key, l);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.logError(e, "restorePreferences()");
                    if (dataStream != null) {
                        ConvertUtils.INSTANCE.closeQuietly(dataStream);
                    }
                }
                // The commit runs even when parsing stopped early, so the records read before the
                // failure are kept.
                prefEditor.commit();
            } else {
                Toaster.INSTANCE.showUnsuccessful();
            }
            return true;
        }
        // Other entries are restored only when they equal a resolved config path. For the NoGo
        // file this is its form relative to targetFolder whenever its absolute path starts with
        // targetFolder's path.
        for (String allowedPath : resolvePaths(targetFolder)) {
            if (StringUtils2.isEqual(allowedPath, entryName, true)) {
                restoreStreamToFile(input, new File(targetFolder, entryName), messageSink);
                return true;
            }
        }
        return false;
    }

    /**
     * Raw paths that start with base's absolute path are rewritten relative to base, and all
     * others are kept unchanged. Example: base "/sd/app" and raw "/sd/app/data/x.lb" give
     * "data/x.lb", while "data/config/config.db" passes through as it is. The result keeps the
     * order of configPaths.
     */
    public final ArrayList<String> resolvePaths(File base) {
        ArrayList<String> result = new ArrayList<>(this.configPaths.length);
        for (String raw : this.configPaths) {
            String absolute = base.getAbsolutePath();
            String resolved = StringUtils2.startsWith(raw, absolute, false)
                    ? FilesKt.toRelativeString(new File(raw), base)
                    : raw;
            result.add(resolved);
        }
        return result;
    }

}
