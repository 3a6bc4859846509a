/*
 * Drives the start flow's file-system page. shouldDisplay checks storage permission and the app's
 * root directory, stores its verdict in rootState, and Content renders whichever section that
 * state selects. The root path accepted last time is kept in the previousRootDirTest preference.
 * Comparing it with the current path separates a new install, an unchanged root, a move between
 * private areas and a real change. Each section method builds a page scaffold from remembered
 * callbacks and registers itself so it can be recomposed alone.
 */
package app.library.compose;

import runtime.ComposerUtils;
import android.content.Context;

import app.callbacks2.ActionDispatcher;
import strings.StringConcat;
import app.context.AppContextHolder;
import app.files2.FileUtils;
import app.locus.rootdir.RootDir;
import app.locus.rootdir.RootDirHelper;
import app.locus.util2.LocusUtils;
import app.maps.MapSourceAdapter;
import capture.CaptureSupport;
import app.dispatch3.AbstractPreference;
import app.storage.StorageSettings;
import app.system.AndroidVersion;
import app.ui4.AnalyticsParams;
import app.ui6.AnnotatedText;
import app.ui6.FullScreenMode;
import app.ui.components.Layouts;
import app.ui6.ResourceImage;
import app.ui6.RichTextComponents;
import app.weather.ui.ComposeContentLambda;
import app.dispatch.ScreenLambda;
import app.ui.startup.StartScreenPage;
import app.ui.common.CommonUtils;

import com.dradenia.android.library.androidCore.features.startScreen.StartScreen;
import com.dradenia.android.library.androidCore.settings.values.PrefString;
import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.ScopeUpdateScope;

import text.StringUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import weltatra.android.locus.R;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.platform.InspectionModeKt;


import kotlinx.coroutines.flow.MutableStateFlow;

public final class StorageRootPage extends StartScreenPage {

    /**
     * Alias of the shared preference holding the root path accepted on an earlier check. A blank
     * value means no path has been recorded yet.
     */
    public static final PrefString previousRootDirTest = RootDirPrefs.previousRootDirTest;

    /**
     * Written by shouldDisplay and observed by Content. Starting at ALL_READY makes the first
     * shouldDisplay call run the whole directory check.
     */
    public final MutableStateFlow rootState = kotlinx.coroutines.flow.StateFlowKt.MutableStateFlow(StorageSetupState.ALL_READY);

    public StorageRootPage() {
        super("CONTENT", new AnalyticsParams("Start, File system", "PageFileSystem", null, null));
    }

    @Override
    public final void Content(StartScreen startScreen, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(139997652);
        // startScreen occupies bits 1 to 3 (4 changed, 2 unchanged) and this occupies bits 4 to 6
        // (32 or 16). A dirty value of 18 with bit 0 clear lets the body be skipped.
        int dirty = (composerImpl.changed(startScreen) ? 4 : 2) | changed | (composerImpl.changed(this) ? 32 : 16);
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 19) != 18)) {
            // Collecting rootState recomposes the page whenever shouldDisplay writes a new value,
            // and the section is chosen by ordinal. Ordinal 0 shows nothing and advances straight
            // to the next page. Ordinal 1 shows the root-directory problem, 2 and 3 share the
            // storage list, and 4 shows the permission request. Any other ordinal throws.
            switch (((StorageSetupState) ComposerUtils.collectAsState(this.rootState, composerImpl, 0, 1).getValue()).ordinal()) {
                case 0:
                    // Each branch wraps its work in a replace group with its own key. This one
                    // stays empty and nextPage is called during composition.
                    composerImpl.startReplaceGroup(256972106);
                    composerImpl.endReplaceGroup();
                    startScreen.getViewModel().nextPage();
                    break;
                case 1:
                    composerImpl.startReplaceGroup(257095021);
                    // Forwards the startScreen slot (mask 14) and the this slot (mask 112) of
                    // dirty, and adds bit 8 to the flags passed on.
                    showRootDirProblem(startScreen, composerImpl, (dirty & 14) | 8 | (dirty & 112));
                    composerImpl.endReplaceGroup();
                    break;
                case 2:
                case 3:
                    composerImpl.startReplaceGroup(257262483);
                    showStorageList(startScreen, composerImpl, (dirty & 14) | 8 | (dirty & 112));
                    composerImpl.endReplaceGroup();
                    break;
                case 4:
                    composerImpl.startReplaceGroup(257376780);
                    showStoragePermission(startScreen, composerImpl, (dirty & 14) | 8 | (dirty & 112));
                    composerImpl.endReplaceGroup();
                    break;
                default:
                    throw StringUtils.unmatchedBranch(composerImpl, 1393761052, false);
            }
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            // Lets the runtime restart this group alone, re-entering with the same page, screen
            // and original changed flags.
            scope.updateScope(new StartScreenSectionLambda(this, startScreen, changed, 0));
        }
    }

    @Override
    public final boolean shouldDisplay(boolean firstStart, boolean restart) {
        boolean checkNeeded;
        // The directory check is redone only from ALL_READY or MISSING_PERMISSION. Any other
        // stored state keeps the page visible as it is, after the permission check below.
        if (this.rootState.getValue() == StorageSetupState.ALL_READY || this.rootState.getValue() == StorageSetupState.MISSING_PERMISSION) {
            checkNeeded = true;
        } else {
            checkNeeded = false;
        }
        boolean scopedStorage = AndroidVersion.isAndroid11;
        // Applies only when isAndroid11 is false and isDeclared reports WRITE_EXTERNAL_STORAGE for
        // the app. If checkSelfPermission then returns anything but 0 (PERMISSION_GRANTED), the
        // page is shown in the permission state whatever was stored before.
        if (!scopedStorage && CaptureSupport.isDeclared(AppContextHolder.getApp(), "android.permission.WRITE_EXTERNAL_STORAGE") && androidx.core.content.ContextCompat.checkSelfPermission(AppContextHolder.getApp(), "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            this.rootState.setValue(StorageSetupState.MISSING_PERMISSION);
            return true;
        }
        if (!checkNeeded) {
            return true;
        }
        String path;
        // On a first start the configured path is used directly. A null or empty path cannot be
        // checked and leads to CANNOT_CREATE_ROOT.
        if (firstStart) {
            path = LocusUtils.getRootDirectoryPath();
            if (path == null || path.length() == 0) {
                this.rootState.setValue(StorageSetupState.CANNOT_CREATE_ROOT);
                return true;
            }
        } else {
            // On later starts the located root directory wins. The configured path is only a
            // fallback when none is found, and it may still be null.
            AppContextHolder.getApp();
            File rootDirFile = LocusUtils.findRootDirectory();
            path = rootDirFile != null ? rootDirFile.getAbsolutePath() : null;
            if (path == null) {
                path = LocusUtils.getRootDirectoryPath();
            }
        }
        // A null path, or one that does not exist on disk, sends the user to choose a root through
        // ROOT_DIR_CHOOSE.
        if (path == null || !FileUtils.exists(path)) {
            // Warnings here are written when the category's minimum priority is 5 or lower, debug
            // lines when it is 3 or lower.
            LogCategory logCategory = LogCategory.CORE;
            if (logCategory.minPriority.getValue() <= 5) {
                ILogger logger = Logger.instance;
                if (logger == null) {
                    logger = LoggerDefault.INSTANCE;
                }
                logger.warn(Logger.buildTag(logCategory, null), "isRootDirectoryStateValid(), root directory '" + path + "', seems not to exists", null);
            }
            this.rootState.setValue(StorageSetupState.ROOT_DIR_CHOOSE);
            return true;
        }
        AbstractPreference previousRootDir = previousRootDirTest;
        // A blank stored value means no root was accepted before. The current path is stored and
        // the page is skipped.
        if (kotlin.text.StringsKt.isBlank((CharSequence) previousRootDir.getValue())) {
            LogCategory logCategory2 = LogCategory.CORE;
            if (logCategory2.minPriority.getValue() <= 3) {
                ILogger logger2 = Logger.instance;
                if (logger2 == null) {
                    logger2 = LoggerDefault.INSTANCE;
                }
                logger2.debug(Logger.buildTag(logCategory2, null), "isRootDirectoryStateValid(" + path + "), new init, ok", null);
            }
            AbstractPreference.setValueWithDefaults(previousRootDir, path, false, false, 14);
        } else {
            File file = new File((String) previousRootDir.getValue());
            File file2 = new File(path);
            // File.equals compares abstract pathnames, so two different spellings of one directory
            // count as a change.
            if (file.equals(file2)) {
                LogCategory logCategory3 = LogCategory.CORE;
                if (logCategory3.minPriority.getValue() <= 3) {
                    ILogger logger3 = Logger.instance;
                    if (logger3 == null) {
                        logger3 = LoggerDefault.INSTANCE;
                    }
                    logger3.debug(Logger.buildTag(logCategory3, null), "isRootDirectoryStateValid(" + path + "), same, ok", null);
                }
            } else {
                RootDir rootDir = new RootDir(file);
                RootDir rootDir2 = new RootDir(file2);
                String str2 = rootDir.path;
                // both roots inside the app's private "data" or "media" dirs count as a simple move
                if (!kotlin.text.StringsKt.contains(str2, "/android/data/", false) || !kotlin.text.StringsKt.contains(rootDir2.path, "/android/data/", false)) {
                    String str3 = rootDir.path;
                    if (!kotlin.text.StringsKt.contains(str3, "/android/media/", false) || !kotlin.text.StringsKt.contains(rootDir2.path, "/android/media/", false)) {
                        // Applies with scoped storage and without full access, when the old root
                        // is shared and not private. It is treated as lost access: the new path is
                        // accepted, tempRootDir becomes true, and the page is skipped without
                        // touching rootState.
                        if (scopedStorage && !RootDirHelper.INSTANCE.hasFullStorageAccess() && rootDir.isShared() && !rootDir.isPrivate()) {
                            LogCategory logCategory4 = LogCategory.CORE;
                            if (logCategory4.minPriority.getValue() <= 5) {
                                ILogger logger4 = Logger.instance;
                                if (logger4 == null) {
                                    logger4 = LoggerDefault.INSTANCE;
                                }
                                logger4.warn(Logger.buildTag(logCategory4, null),
                                        StringConcat.concat(new StringBuilder("isRootDirectoryStateValid(").append(path)
                                                .append("), lost access to previous root ").append(file)
                                                .append(" directory. New root "), path, " temporary set"), null);
                            }
                            AbstractPreference.setValueWithDefaults(previousRootDir, path, false, false, 14);
                            AbstractPreference.setValueWithDefaults(StorageSettings.tempRootDir, Boolean.TRUE, false, false, 14);
                            return false;
                        }
                        LogCategory logCategory5 = LogCategory.CORE;
                        if (logCategory5.minPriority.getValue() <= 3) {
                            ILogger logger5 = Logger.instance;
                            if (logger5 == null) {
                                logger5 = LoggerDefault.INSTANCE;
                            }
                            logger5.debug(Logger.buildTag(logCategory5, null), "isRootDirectoryStateValid(" + path + "), differ, fail", null);
                        }
                        // Any other difference keeps the page visible as ROOT_DIR_CHANGED. The
                        // stored previous path is not updated in this case, so the next check
                        // compares against it again.
                        this.rootState.setValue(StorageSetupState.ROOT_DIR_CHANGED);
                        return true;
                    } else {
                        LogCategory logCategory6 = LogCategory.CORE;
                        if (logCategory6.minPriority.getValue() <= 3) {
                            ILogger logger6 = Logger.instance;
                            if (logger6 == null) {
                                logger6 = LoggerDefault.INSTANCE;
                            }
                            logger6.debug(Logger.buildTag(logCategory6, null), "isRootDirectoryStateValid(" + path + "), just private dir movement", null);
                        }
                        AbstractPreference.setValueWithDefaults(previousRootDir, path, false, false, 14);
                    }
                } else {
                    LogCategory logCategory7 = LogCategory.CORE;
                    if (logCategory7.minPriority.getValue() <= 3) {
                        ILogger logger7 = Logger.instance;
                        if (logger7 == null) {
                            logger7 = LoggerDefault.INSTANCE;
                        }
                        logger7.debug(Logger.buildTag(logCategory7, null), "isRootDirectoryStateValid(" + path + "), just private dir movement", null);
                    }
                    AbstractPreference.setValueWithDefaults(previousRootDir, path, false, false, 14);
                }
            }
        }
        // Reached when the root was recorded fresh, found unchanged or moved between private
        // areas. The page is not needed.
        return false;
    }

    /**
     * Renders the root-directory problem section. The header is the column lambda with variant 1,
     * beside a dialog lambda and the fixed body content from AddMapsBackAction. startScreen is
     * compared with changedInstance here, while Content uses changed.
     */
    public final void showRootDirProblem(StartScreen startScreen, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-752066745);
        int dirty = (composerImpl.changedInstance(startScreen) ? 4 : 2) | changed | (composerImpl.changed(this) ? 32 : 16);
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 19) != 18)) {
            Layouts.pageScaffold(androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(701460948, true,
                            new StartScreenColumnLambda(this, startScreen, 1), composerImpl, 54),
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1716237453, true, new StartScreenDialogLambda(startScreen, 0), composerImpl, 54),
                    false, null, AddMapsBackAction.rootDirProblemContent, composerImpl, 196662, 28);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new StartScreenSectionLambda(this, startScreen, changed, 4));
        }
    }

    /**
     * Renders the permission section and wires a WRITE_EXTERNAL_STORAGE request. Its result is
     * delivered to a remembered ActionDispatcher built from this page and the screen.
     */
    public final void showStoragePermission(StartScreen startScreen, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(-1964292831);
        int dirty = (composerImpl.changedInstance(startScreen) ? 4 : 2) | changed | (composerImpl.changed(this) ? 32 : 16);
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 19) != 18)) {
            // ownerChanged is 1 when the this slot reads 32. invalid also becomes 1 when
            // startScreen changed, so the dispatcher is rebuilt when either owner differs.
            int ownerChanged = (dirty & 112) != 32 ? 0 : 1;
            int invalid = ((dirty & 14) != 4 && !composerImpl.changedInstance(startScreen) ? 0 : 1) | ownerChanged;
            Object remembered = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            if (invalid != 0 || remembered == empty) {
                remembered = new ActionDispatcher(21, this, startScreen);
                composerImpl.updateRememberedValue(remembered);
            }
            kotlin.jvm.functions.Function1 onResult = (kotlin.jvm.functions.Function1) remembered;
            // Two replace groups open here and are closed only after the branch, and the else
            // branch opens and closes one more. Every start must stay paired with an end when this
            // is edited.
            composerImpl.startReplaceGroup(923020361);
            composerImpl.startReplaceGroup(-1732095526);
            Object permissionState;
            // In inspection mode, as in tool previews, a fixed already-granted entry is used, so
            // no context, activity or launcher is touched.
            if ((Boolean) composerImpl.consume(InspectionModeKt.getLocalInspectionMode())) {
                permissionState = new permission.PermissionEntry("android.permission.WRITE_EXTERNAL_STORAGE", permission.Granted.INSTANCE);
            } else {
                composerImpl.startReplaceGroup(1424240517);
                Context context = (Context) composerImpl.consume(AndroidCompositionLocals_androidKt.getLocalContext());
                composerImpl.startReplaceGroup(1134374053);
                Object remembered2 = composerImpl.rememberedValue();
                // The request object is created once per slot and reused afterwards, even if the
                // context changes.
                if (remembered2 == empty) {
                    remembered2 = new permission.SinglePermissionRequest("android.permission.WRITE_EXTERNAL_STORAGE", context, uiutils.UiUtils.findActivity(context, true));
                    composerImpl.updateRememberedValue(remembered2);
                }
                permission.SinglePermissionRequest singlePermissionRequest = (permission.SinglePermissionRequest) remembered2;
                permissionState = singlePermissionRequest;
                composerImpl.endReplaceGroup();
                permission.PermissionEffects.PermissionLifecycleCheckerEffect(singlePermissionRequest, null, composerImpl, 0);
                androidx.activity.result.contract.ActivityResultContracts.RequestPermission contract = new androidx.activity.result.contract.ActivityResultContracts.RequestPermission();
                composerImpl.startReplaceGroup(1134386901);
                // The non-short-circuit | makes both changed calls run, so both values are
                // recorded in the slot table on every pass.
                boolean callbackChanged = composerImpl.changed(permissionState) | composerImpl.changed(onResult);
                Object remembered3 = composerImpl.rememberedValue();
                if (callbackChanged || remembered3 == empty) {
                    remembered3 = new permission.PermissionResultCallback(singlePermissionRequest, onResult);
                    composerImpl.updateRememberedValue(remembered3);
                }
                kotlin.jvm.functions.Function1 launcherCallback = (kotlin.jvm.functions.Function1) remembered3;
                composerImpl.endReplaceGroup();
                // The launcher uses the RequestPermission contract and the remembered callback,
                // which holds the request object and onResult.
                androidx.activity.compose.ManagedActivityResultLauncher rememberLauncher = androidx.activity.compose.ActivityResultRegistryKt.rememberLauncherForActivityResult(contract, launcherCallback, composerImpl, 0);
                composerImpl.startReplaceGroup(1134391322);
                boolean launcherChanged = composerImpl.changed(permissionState) | composerImpl.changedInstance(rememberLauncher);
                Object remembered4 = composerImpl.rememberedValue();
                if (launcherChanged || remembered4 == empty) {
                    remembered4 = new permission.LauncherCallbackBinder(singlePermissionRequest, rememberLauncher, 1);
                    composerImpl.updateRememberedValue(remembered4);
                }
                kotlin.jvm.functions.Function1 launcherBinder = (kotlin.jvm.functions.Function1) remembered4;
                composerImpl.endReplaceGroup();
                // The effect is keyed on the permission state and the launcher, with the binder as
                // its body.
                ComposerUtils.disposableEffect(permissionState, rememberLauncher, launcherBinder, composerImpl);
                composerImpl.endReplaceGroup();
            }
            composerImpl.endReplaceGroup();
            composerImpl.endReplaceGroup();
            // The bottom slot and the body lambda both receive the permission state, whether it is
            // the real request or the preview entry.
            Layouts.pageScaffold(androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(145392692, true,
                            new StartScreenColumnLambda(this, startScreen, 0), composerImpl, 54),
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1788813707, true, new ScreenLambda(permissionState, 25), composerImpl, 54),
                    false, null, androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-647484539, true, new ComposeContentLambda(permissionState, 13), composerImpl, 54), composerImpl, 196662, 28);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new StartScreenSectionLambda(this, startScreen, changed, 3));
        }
    }

    /**
     * Renders the candidate root directories with one selectable entry. The selection starts at
     * the preferred candidate, or at null when none is marked.
     */
    public final void showStorageList(StartScreen startScreen, androidx.compose.runtime.Composer composer, int changed) {
        Object obj;
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(510574397);
        int dirty = (composerImpl.changedInstance(startScreen) ? 4 : 2) | changed | (composerImpl.changed(this) ? 32 : 16);
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 19) != 18)) {
            Object remembered = composerImpl.rememberedValue();
            Object empty = androidx.compose.runtime.Composer.Companion.getEmpty();
            // The candidate list is read once, on first composition, and reused afterwards, so
            // later changes on disk are not picked up here.
            if (remembered == empty) {
                remembered = RootDirHelper.getPossibleAppRootDirs();
                composerImpl.updateRememberedValue(remembered);
            }
            List list = (List) remembered;
            // Takes the first entry whose preferred flag is set. This search runs on every pass
            // but only seeds the state below.
            Iterator it = list.iterator();
            while (true) {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                } else {
                    obj = it.next();
                    if (((RootDir) obj).preferred) {
                        break;
                    }
                }
            }
            Object remembered2 = composerImpl.rememberedValue();
            // The selection state is created once, so any value written to it later survives
            // recomposition. Structural equality means writing an equal RootDir does not trigger
            // recomposition.
            if (remembered2 == empty) {
                remembered2 = androidx.compose.runtime.SnapshotStateKt.mutableStateOf((RootDir) obj, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
                composerImpl.updateRememberedValue(remembered2);
            }
            MutableState mutableState = (MutableState) remembered2;
            // The body lambda gets the list, the screen and the selection state. The bottom lambda
            // gets the screen and the selection.
            Layouts.pageScaffold(androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(658636682, true,
                            new StartScreenColumnLambda(this, startScreen, 2), composerImpl, 54),
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-1279902615, true, new MapSourceAdapter(27, startScreen, mutableState), composerImpl, 54),
                    false, null,
                    androidx.compose.runtime.internal.ComposableLambdaKt.rememberComposableLambda(-520847015, true, new app.dialog.ComposeContentLambda(4, list, startScreen, mutableState), composerImpl, 54),
                    composerImpl, 196662, 28);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new StartScreenSectionLambda(this, startScreen, changed, 1));
        }
    }

    /**
     * Draws the page's title bar in full-screen mode with the R.string.filesystem text, the
     * ic_cross_2 drawable and a remembered action for the screen. Only startScreen is tracked, so
     * the skip test uses mask 3 and compares it with 2.
     */
    public final void showTitleBar(StartScreen startScreen, androidx.compose.runtime.Composer composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.startRestartGroup(591931222);
        int dirty = (composerImpl.changedInstance(startScreen) ? 4 : 2) | changed;
        int invalid = 1;
        if (ComposerUtils.shouldExecute(composerImpl, dirty & 1, (dirty & 3) != 2)) {
            FullScreenMode fullScreenMode = FullScreenMode.FULLSCREEN;
            AnnotatedText annotatedText = new AnnotatedText(R.string.filesystem, new AnnotatedText[0], 0L, 252);
            ResourceImage resourceImage = new ResourceImage(R.drawable.ic_cross_2, 6, null);
            // The action is rebuilt only when startScreen changed, that is when its slot reads 4
            // or changedInstance reports a change. Otherwise the remembered action is reused.
            if ((dirty & 14) != 4 && !composerImpl.changedInstance(startScreen)) {
                invalid = 0;
            }
            Object remembered = composerImpl.rememberedValue();
            if (invalid != 0 || remembered == androidx.compose.runtime.Composer.Companion.getEmpty()) {
                remembered = new StartScreenActionLambda(startScreen, 0);
                composerImpl.updateRememberedValue(remembered);
            }
            RichTextComponents.showRangeSlider(fullScreenMode, annotatedText, resourceImage, (kotlin.jvm.functions.Function0) remembered, null, 0L, 0L, null, composerImpl, 70, 240);
        } else {
            composerImpl.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composerImpl.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new StartScreenSectionLambda(this, startScreen, changed, 2));
        }
    }
}
