/*
 * Sets up application startup. createProcessInstance fills a ProcessInstance's task list with init
 * tasks plus a database init task. initializeSecondary then works in a fixed order: it sets the
 * language provider, runs the startup tasks and, if the feature is active, registers a recording
 * listener. Next it registers an Open Location Code coordinate format, moves projection ids from a
 * legacy config file into a preference, and installs the coordinate formats observer last.
 */
package app.init;

import app.dispatch3.AbstractPreference;

import app.jobs.SetupFactory;
import app.jobs.SourceActionFunction;

import app.settings.LambdaDispatcher;

import app.setup.StartupTasks;

import app.state.FeatureState;

import app.tracking.TrackRecordingController;

import app.locus.ui.CoordinateFormat;
import app.locus.ui.CoordinateFormats;

import app.coords.CoordinateConverter;

import com.dradenia.android.library.mapCore.settings.PrefsMco;

import process.ProcessInstance;

import app.locus.util2.LocusUtils;

import app.files2.FileUtils;

import kotlin.collections.CollectionsKt;

import app.camera8.LocusUtilKt;

import app.convert.LooseValueParser;

import kotlin.text.Charsets;
import app.text2.StringUtils2;

import app.runtime.AppBase;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.settings.Prefs;

import java.io.File;
import java.util.ArrayList;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Main application initializer.
 *
 * Initialize all structures needed for proper application flow.
 *
 */
public final class AppInitializer extends app.startup.AppInitializer {

    public AppInitializer(AppBase app) {
        super(app);
    }

    @Override
    public ProcessInstance createProcessInstance() {
        ProcessInstance processInstance = new ProcessInstance(25);
        // The task list is used as an ArrayList, which keeps insertion order, so moving any of
        // these add calls changes the order in which the process holds its tasks.
        ArrayList arrayList = (ArrayList) processInstance.tasks;
        arrayList.add(new InitTask(3));
        arrayList.add(new InitTask(2));
        arrayList.add(new InitTask(10));
        arrayList.add(new InitTask(4));
        arrayList.add(new InitTask(6));
        arrayList.add(new InitTask(9));
        arrayList.add(new InitTask(8));
        arrayList.add(new InitTask(7));
        arrayList.add(new InitDatabaseTask());
        arrayList.add(new InitTask(1));
        arrayList.add(new InitTask(5));
        arrayList.add(new InitTask(0));
        return processInstance;
    }

    @Override
    public void initializeSecondary() {
        // init languages' provider
        Prefs.appLanguageProvider = new SetupFactory(12);

        TrackRecordingController recordingController = TrackRecordingController.INSTANCE;
        StartupTasks.run();
        // The recording listener is registered only while the feature is active; otherwise the
        // controller is fetched but left untouched.
        if (FeatureState.INSTANCE.isActive()) {
            recordingController.registerListener2();
        }

        // initialise and register OLC coordinate format
        CoordinateFormats.loaded = true;
        CoordinateFormat openLocationCodeFormat = new CoordinateFormat(7, "Open Location Code",
                null, null, CoordinateConverter.INSTANCE, new LambdaDispatcher(22), 28);

        // The map key must match the id given to the format's constructor; putting another format
        // under the same key replaces this one.
        CoordinateFormats.formatsById.put(7, openLocationCodeFormat);

        File file = new File(LocusUtils.rootPath, "config_projections.cfg");
        if (file.exists()) {
            // the legacy file is removed only when it was loaded and processed without error
            boolean processed = false;
            try {
                // If loading returns null, processed stays false, so the legacy file is kept and
                // read again on the next start.
                byte[] bytesOrNull = FileUtils.INSTANCE.loadBytes3(-1, file);
                if (bytesOrNull != null) {
                    // The current ids are copied into a mutable set, so add reports whether an id
                    // is new and duplicates never mark the preference as changed.
                    Set projectionIds = CollectionsKt.toMutableSet((Iterable) PrefsMco.getPREF_CUSTOM_EPSG_CODES().getValue());
                    boolean changed = false;
                    // Lines are split on newline only; a trailing carriage return counts as
                    // whitespace (it is at most a space) and is removed by the trim below.
                    StringTokenizer stringTokenizer = new StringTokenizer(new String(bytesOrNull, Charsets.UTF_8), "\n");
                    while (stringTokenizer.hasMoreTokens()) {
                        String token = stringTokenizer.nextToken();
                        int length = token.length() - 1;
                        int i = 0;
                        boolean startFound = false;
                        // This is a manual trim: i moves forward past leading characters at most a
                        // space, then length moves back past trailing ones. For example, "  1|5 "
                        // gives i=2 and length=4, so the line is "1|5". A token made only of
                        // whitespace ends with i = length + 1 and yields an empty string.
                        while (i <= length) {
                            boolean isWhitespace = token.charAt(!startFound ? i : length) <= ' ';
                            if (!startFound) {
                                if (!isWhitespace) {
                                    startFound = true;
                                } else {
                                    i++;
                                }
                            } else if (!isWhitespace) {
                                break;
                            } else {
                                length--;
                            }
                        }
                        String line = token.subSequence(i, length + 1).toString();
                        if (line.length() != 0 && !StringUtils2.startsWith(line, "#", false)) {
                            ArrayList parts = LocusUtilKt.splitTrimmed(line, '|');
                            // Only lines with at least two '|' fields whose first field parses to
                            // 1 are used; "1|5" adds id 5, while "0|5" or "1" are skipped.
                            if (parts.size() >= 2 && LooseValueParser.parseIntOr(0, parts.get(0)) == 1) {
                                int projectionId = LooseValueParser.parseIntOr(0, parts.get(1));
                                // Ids that are zero or less are ignored, and ids already in the
                                // set leave changed false.
                                if (projectionId > 0 && projectionIds.add(Integer.valueOf(projectionId))) {
                                    changed = true;
                                }
                            }
                        }
                    }

                    // The preference is written only when at least one new id was added, so an
                    // unchanged file causes no write.
                    if (changed) {
                        AbstractPreference.setValueWithDefaults(PrefsMco.getPREF_CUSTOM_EPSG_CODES(), CollectionsKt.toList(projectionIds), false, false, 14);
                    }
                    // This flag is set only after the whole file has been parsed; an exception
                    // before it leaves the file in place.
                    processed = true;
                }
            } catch (Exception e1) {
                LogCategory category = LogCategory.CORE;
                // The error is logged only when the category allows priority 6. If no logger
                // instance is set, the default logger is used.
                if (category.minPriority.getValue() <= 6) {
                    ILogger logger = Logger.instance;
                    (logger == null ? LoggerDefault.INSTANCE : logger).error(Logger.buildTag(category, null), "migrateLegacyConfigFile()", e1);
                }
            }
            if (processed) {
                file.delete();
            }
        }

        // register coordinate formats observer
        CoordinateFormats.observer = new SourceActionFunction(8);
    }
}
