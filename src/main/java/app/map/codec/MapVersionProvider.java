/*
 * Puts two deferred actions on one File behind a single Function0, chosen by kind. Kind 0 detects
 * the map file version through MapManager, logs it and returns the MapFileVersion; any other kind
 * returns a new BufferedFileReader over the file. The result type depends on kind, so a caller
 * must read it according to the kind it built.
 */
package app.map.codec;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import app.jobs.MapManager;
import app.values.LazyValue;
import app.dbfile.BufferedFileReader;

import kotlin.jvm.functions.Function0;

import java.io.File;

public final class MapVersionProvider implements Function0 {
    public final int kind;
    public final File file;

    public MapVersionProvider(int i, File file) {
        this.kind = i;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        File file = this.file;
        switch (kind) {
            case 0:
                MapFileVersion mapForgeVersion2 = MapManager.getMapsForgeVersion2(file);
                mapForgeVersion2.getClass();
                LogCategory logCategory = LogCategory.CORE;
                // The message is built only when the minimum priority of the CORE category is at
                // most 3, and a missing Logger.instance falls back to LoggerDefault.
                if (logCategory.minPriority.getValue() <= 3) {
                    ILogger iLogger = Logger.instance;
                    if (iLogger == null) {
                        iLogger = LoggerDefault.INSTANCE;
                    }
                    String buildTag = Logger.buildTag(logCategory, null);
                    String absolutePath = file.getAbsolutePath();
                    iLogger.debug(buildTag, "MapSourceMapsForgeV4, mfVersion: " + mapForgeVersion2 + ", file: " + absolutePath, (Throwable) null);
                }
                return mapForgeVersion2;
            default:
                return new BufferedFileReader(file);
        }
    }
}
