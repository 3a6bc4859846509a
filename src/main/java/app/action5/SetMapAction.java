/*
 * Applies a vector map or map theme chosen by a key and value pair. isCorrect accepts the pair
 * only when both strings are non-blank; otherwise it logs and can show a warning toast. openSource
 * picks its work from the key, compared without case. setMapVector loads the file as a map and
 * sets it as the normal map. setMapVectorTheme reads the first theme in the file and applies it to
 * the vector theme preference. Both resolve value to a file through findExistingFile, and only a
 * missing file produces an error result; every other path returns success.
 */
package app.action5;

import app.context.ResourceUtils;
import app.dispatch2.FileMap;
import app.dispatch2.MapUtils;
import app.files2.FileUtils;
import app.jobs.MapManager;
import app.locus.core.CollectionUtils;
import app.locus.lambda.MapTheme;
import app.locus.lambda.MapThemes;
import app.locus.util2.LocusUtils;
import app.logging.UtilUrl;
import app.resource.BackupResult;
import app.resource.BackupSuccess;
import app.tasks4.MapManagerViewModel;
import app.text.TextFormat;
import kotlin.text.StringsKt;
import app.toast.ToastBuilder;
import app.toast.ToastDuration;
import app.toast.MessageType;
import v1.HashUtils;
import app.util11.MultiRoleHelper;
import app.values.LazyValue;
import app.values.Unit2;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.maps.sources.styles.PrefMapVectorV4Theme;
import com.dradenia.locus.settings.Prefs;

import java.io.File;

import weltatra.android.locus.R;

/** Action that sets a vector map or a vector map theme from a file. */
public final class SetMapAction extends AbstractAction {
    // Key and value for event
    public String key;
    /**
     * value is a file path, tried first as given and then relative to the root path. Neither field
     * has an initializer, so both are null until assigned.
     */
    public String value;

    @Override
    public final boolean isCorrect(boolean showNotification) {
        // isBlank is true for empty and whitespace-only strings, so a key of " " fails the check.
        if (!StringsKt.isBlank(key) && !StringsKt.isBlank(value)) {
            return true;
        }
        LogCategory category = LogCategory.CORE;
        if (category.level.priority <= 5) {
            ILogger instance = Logger.instance;
            ILogger logger = instance == null ? LoggerDefault.INSTANCE : instance;
            String tag = Logger.buildTag(category, null);
            UtilUrl.logAppended(
                    new StringBuilder("isCorrect(").append(showNotification)
                            .append("), invalid parameters, key: ").append(key).append(", value: "),
                    value,
                    logger,
                    tag,
                    null
            );
        }
        // The toast appears only on request, while the log entry above depends only on the core
        // log level.
        if (showNotification) {
            ToastBuilder toast = new ToastBuilder(MessageType.WARNING, ToastDuration.SHORT, null, 4);
            toast.text = "T:Invalid parameters for 'Set' event.";
            toast.show(0L);
        }
        return false;
    }

    @Override
    public final void writeTo(MultiRoleHelper helper) {}

    @Override
    public final BackupResult openSource(MapManagerViewModel action) {
        // Any key other than the two handled here falls through to the success result and does
        // nothing.
        if (key.equalsIgnoreCase("setMapVector")) {
            File source = findExistingFile();
            if (source == null) {
                // The message is the problem-with-file string formatted with the raw value, not
                // the resolved path.
                String string = ResourceUtils.getStringFormat(new Object[]{value}, R.string.problem_with_file_X);
                return SyncCallbackHandler.newErrorResult(string);
            } else {
                kotlin.Lazy storageDirProvider = MapManager.storageDirProvider;
                FileMap map = MapManager.parseMap2(source, false, true);
                // A file that parseMap2 cannot turn into a map is skipped without a message, and
                // the call still ends in success.
                if (map != null) {
                    MapUtils.setMapNormal(LocusUtils.getMapContent(), map);
                }
            }
        } else if (this.key.equalsIgnoreCase("setMapVectorTheme")) {
            File source = findExistingFile();
            if (source == null) {
                String string = ResourceUtils.getStringFormat(new Object[]{value}, R.string.problem_with_file_X);
                return SyncCallbackHandler.newErrorResult(string);
            } else {
                MapThemes themes = MapThemes.INSTANCE;
                ILogger defaultLogger = LoggerDefault.INSTANCE;
                // A file that fails FileUtils.isValid is skipped without a log entry, and success
                // is still returned.
                if (FileUtils.isValid(source)) {
                    // Only the first theme found in the file is used; any further themes are
                    // ignored.
                    MapTheme theme = (MapTheme) CollectionUtils.firstOrNull(
                            MapThemes.getThemes2(source.getAbsolutePath(), false));
                    if (theme != null) {
                        // The version ordinal decides what happens. 2 or 3 applies the theme by
                        // its title to the vector theme preference, 0 or 1 only logs it as
                        // deprecated, and any other value logs it as unknown. None of these
                        // branches changes the success result.
                        switch (theme.version.ordinal()) {
                            case 2:
                            case 3:
                                PrefMapVectorV4Theme.applyTheme(Prefs.getVectorTheme(), theme.getTitle());
                                break;
                            case 0:
                            case 1:
                                LogCategory category = LogCategory.CORE;
                                if (category.level.priority <= 5) {
                                    ILogger instance = Logger.instance;
                                    (instance != null ? instance : defaultLogger).warn(
                                            Logger.buildTag(category, null),
                                            "setTheme(" + source + "), deprecated theme detected: " + theme, null);
                                }
                                break;
                            default:
                                LogCategory category2 = LogCategory.CORE;
                                if (category2.level.priority <= 5) {
                                    ILogger instance = Logger.instance;
                                    ILogger logger = instance != null ? instance : defaultLogger;
                                    String tag = Logger.buildTag(category2, null);
                                    StringBuilder sb = new StringBuilder("setTheme(");
                                    sb.append(source);
                                    sb.append("), unknown theme detected: ");
                                    sb.append(theme);
                                    logger.warn(tag, sb.toString(), null);
                                }
                                break;
                        }
                    } else {
                        LogCategory category = LogCategory.CORE;
                        if (category.level.priority <= 5) {
                            ILogger instance = Logger.instance;
                            (instance != null ? instance : defaultLogger).warn(
                                    Logger.buildTag(category, null),
                                    TextFormat.enclose(source, "setTheme(", "), not themes found in source file"),
                                    null);
                        }
                    }
                }
            }
        }

        Unit2 unit = Unit2.INSTANCE;
        return new BackupSuccess(unit);
    }

    /**
     * Resolves value to an existing file, or returns null. Take a value of "maps/city.map" that is
     * missing relative to the working directory: the second try is rootPath joined with
     * "maps/city.map". If that is missing too, a warning with its absolute path is logged and null
     * is returned.
     */
    public final File findExistingFile() {
        // check absolute path
        File source = new File(value);
        // File resolves a relative value against the process working directory first.
        if (!source.exists()) {
            // check relative path to root
            String rootPath = LocusUtils.rootPath;
            source = new File(rootPath, value);
        }
        if (!source.exists()) {
            LogCategory category = LogCategory.CORE;
            if (category.level.priority <= 5) {
                ILogger instance = Logger.instance;
                (instance == null ? LoggerDefault.INSTANCE : instance).warn(
                        Logger.buildTag(category, null),
                        HashUtils.concat(
                                "validAbsolutePath(), file '",
                                source.getAbsolutePath(),
                                "' do not exists"
                        ),
                        null
                );
            }
            source = null;
        }
        return source;
    }
}
