/*
 * Runs one of three callbacks, chosen by kind, over values captured at construction. Kind 3
 * composes a sensor row's tail: an optional divider, then a more-menu whose items come from the
 * screen model's toolbar and are remembered across recompositions. Kind 5 recomposes the changelog
 * update dialog with the captured state, flag and callback. Kind 7 is called once per ZIP entry:
 * entries judged to be xml are parsed as map themes, and each theme found is appended to the
 * captured list. For kinds 3 and 5, param1 must be a Composer; for kind 7 it must be a ZipEntry.
 */
package app.actions2;

import runtime.ComposerUtils;
import com.dradenia.android.sensors.SensorInfo;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerImpl;
import kotlin.Unit;
import app.lorlevik.ScreenContentLambda;
import app.files2.FileUtils;
import changelog.ChangelogContent;
import changelog.UpdateInfo;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import java.io.File;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import app.logging.LogCategories;
import app.geocaching.RoutePlannerHolder;
import app.geocaching.SensorScreenModel;
import app.locus.lambda.ItemLabel;
import app.locus.lambda.MapTheme;
import app.locus.lambda.MapThemes;
import app.locus.lambda.ThemeLambda;
import app.ui6.ComponentsKt;

/**
 * Two-argument callback whose behaviour is selected by {@link #kind}.
 */
public final class MultiLambda implements Function2 {
    /**
     * Selects the branch of invoke: 3 (the sensor row's trailing menu), 5 (the changelog dialog's
     * restart) and 7 (a map-theme ZIP entry) are built in this program; any other value throws.
     * The other first-commit kinds stand in MultiLambdaUnbuiltCases.java, out of the build.
     */
    public final int kind;
    /**
     * Per kind: whether to draw the divider (3), the dialog's enabled argument (5), or the strict
     * argument to the theme lookup (7).
     */
    public final boolean flag;
    /**
     * Cast per kind: SensorScreenModel (3), ChangelogContent (5), or the archive File (7).
     */
    public final Object value1;
    public final Object value2;
    public final Object value3;

    /**
     * Both constructors fill the same fields; only the argument order differs.
     */
    public MultiLambda(int kind, Object value1, Object value2, Object value3, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.value1 = value1;
        this.value2 = value2;
        this.value3 = value3;
    }

    public MultiLambda(Object value1, Object value2, boolean flag, Object value3, int unused, int kind) {
        this.kind = kind;
        this.value1 = value1;
        this.value2 = value2;
        this.flag = flag;
        this.value3 = value3;
    }

    @Override
    public final Object invoke(Object param1, Object param2) {
        switch (kind) {
            case 3:
                {
                    boolean showDivider = flag;
                    SensorScreenModel screenState = (SensorScreenModel) value1;
                    RoutePlannerHolder controller = (RoutePlannerHolder) value2;
                    SensorInfo sensorInfo = (SensorInfo) value3;
                    Composer composer = (Composer) param1;
                    int changed = (Integer) param2;
                    // Dirty unless the low two bits equal 2: changed = 2 gives 2 & 3 = 2, so not
                    // dirty; changed = 3 gives 3, so dirty.
                    boolean dirty = (changed & 3) != 2;
                    ComposerImpl impl = (ComposerImpl) composer;
                    // When execution is skipped, skipToGroupEnd reuses the previous output and
                    // keeps the composer's group structure consistent.
                    if (ComposerUtils.shouldExecute(impl, changed & 1, dirty)) {
                        if (showDivider) {
                            impl.startReplaceGroup(983262058);
                            ComponentsKt.Divider(0, 1, 0L, impl);
                            impl.endReplaceGroup();
                        } else {
                            // An empty group is still opened so that either branch leaves the same
                            // group nesting.
                            impl.startReplaceGroup(983306264);
                            impl.endReplaceGroup();
                        }
                        // The row's menu items (settings, remove) come from the screen's toolbar
                        // builder, given the planner and the sensor.
                        ScreenContentLambda device = screenState.toolbar;
                        if (device == null) {
                            impl.startReplaceGroup(983344827);
                            impl.endReplaceGroup();
                        } else {
                            impl.startReplaceGroup(983344828);
                            // Non-short-circuit | makes every changed check run, so each key is
                            // recorded on every pass.
                            boolean invalid = impl.changed(device) | impl.changedInstance(controller) | impl.changedInstance(sensorInfo);
                            Object onClick = impl.rememberedValue();
                            // The items are rebuilt only when a key changed or nothing has been
                            // stored yet (the Empty sentinel); otherwise the stored list is
                            // reused.
                            if (invalid || onClick == Composer.Companion.getEmpty()) {
                                onClick = device.invoke(controller, sensorInfo);
                                impl.updateRememberedValue(onClick);
                            }
                            // The three-dot button opens a dropdown with those items.
                            ComponentsKt.MoreMenu(null, null, null, (java.util.List) onClick, true, null, null, impl, 0, 0x67);
                            impl.endReplaceGroup();
                        }
                    } else {
                        impl.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 5:
                {
                    ChangelogContent view = (ChangelogContent) value1;
                    UpdateInfo state = (UpdateInfo) value2;
                    boolean enabled = flag;
                    Function1 callback = (Function1) value3;
                    Composer composer = (Composer) param1;
                    // param2 is ignored here; a fixed flags value goes through updateChangedFlags
                    // instead.
                    view.UpdateDialog(state, enabled, callback, composer, ComposerUtils.updateChangedFlags(3081));
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    boolean strict = flag;
                    File archiveFile = (File) value1;
                    File targetDir = (File) value2;
                    ArrayList themes = (ArrayList) value3;
                    ZipEntry entry = (ZipEntry) param1;
                    String name = entry.getName();
                    // Entries without an xml extension (case-insensitive) add nothing, but the
                    // callback still returns TRUE.
                    if (FileUtils.getExtension(name).equalsIgnoreCase("xml")) {
                        ThemeLambda source = new ThemeLambda(1, archiveFile, targetDir, entry);
                        // A ThemeLambda built from the archive, target directory and entry is
                        // wrapped and serialized, then looked up with the strict flag.
                        MapTheme theme = MapThemes.INSTANCE.getTheme2(new ItemLabel(source).serialize(false), strict);
                        // A null lookup result adds nothing to the list.
                        if (theme != null) {
                            LogCategory category = LogCategories.mapsCore;
                            // The message is built only when the category's minimum level is at
                            // most 3; with no Logger.instance set, LoggerDefault is used.
                            if (category.config.minLevel <= 3) {
                                ILogger current = Logger.instance;
                                ILogger logger = current == null ? LoggerDefault.INSTANCE : current;
                                String tag = Logger.tag(category, null);
                                logger.debug(tag, "getThemes(.), adding: " + theme.getTitle(), null);
                            }
                            themes.add(theme);
                        }
                    }
                    // TRUE is returned for every entry, whether or not a theme was added.
                    return Boolean.TRUE;
                }
            default:
                // Kinds other than 3, 5 and 7 fail here instead of returning a value.
                throw new IllegalArgumentException("MultiLambda: no kind " + kind);
        }
    }
}
